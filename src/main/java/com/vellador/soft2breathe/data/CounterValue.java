/*
 * Mutable int holder that starts at 0 and can be passed around and changed in place.
 */
package com.vellador.soft2breathe.data;

public class CounterValue {
    int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
