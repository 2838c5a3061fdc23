package com.vellador.soft2breathe.data;

import java.io.Serializable;

/**
 * Current breath direction, starting at INHALE, and the duration of that phase, starting at 0.
 */
public class BreathState implements Serializable {
    public enum BreathDirection {
        INHALE, EXHALE
    }

    private double duration;
    private BreathDirection direction = BreathDirection.INHALE;
    private int cycles = 0;
    private int position = 0;

    public BreathState() {
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setDirection(BreathDirection direction) {
        this.direction = direction;
    }

    public BreathDirection getDirection() {
        return direction;
    }
}
