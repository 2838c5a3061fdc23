package com.vellador.soft2breathe.callback;

/**
 * Reports whether a time was picked, with its id, start and duration.
 */
public interface TimePickedListener {
    void onTimePicked(boolean isPick, String id, long startTime, long duration);
}
