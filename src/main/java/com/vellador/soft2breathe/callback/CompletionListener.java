/*
 * Single callback that carries a success flag and an untyped payload.
 */
package com.vellador.soft2breathe.callback;

public interface CompletionListener {
    void onComplete(boolean result, Object userData);
}
