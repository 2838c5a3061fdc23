/*
 * Callback that passes one chosen integer to whoever registered it.
 */
package com.vellador.soft2breathe.callback;

public interface NumberSelectedListener {
    void onNumberSelected(final int number);
}
