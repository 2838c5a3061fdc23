package com.vellador.soft2breathe.data;

import java.io.Serializable;

/**
 * Current breath direction, starting at INHALE, the duration of that phase, starting at 0, and the
 * breath level from 0 (empty) to 1 (full).
 */
public class BreathState implements Serializable {
    public enum BreathDirection {
        INHALE, EXHALE
    }

    private double duration;
    private BreathDirection direction = BreathDirection.INHALE;
    private int cycles = 0;
    private int position = 0;
    private double level;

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

    public double getLevel() {
        return level;
    }

    public void setLevel(double level) {
        this.level = level;
    }
}
