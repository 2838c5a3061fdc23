package com.vellador.soft2breathe.callback;

/**
 * Reports whether a time was picked, with its label, hours and minutes.
 */
public interface TimePickedListener {
    void onTimePicked(boolean isPick, String label, long hours, long minutes);
}
