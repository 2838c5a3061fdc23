/*
 * Serializable holder of four breath timing values, in whatever units the caller passes. The
 * constructor sets all four at once, and each can then be changed on its own. Unlike
 * BreathTimingSettings, the setters do no clamping or ordering checks, so a minimum may exceed its
 * maximum. The field initializers are always replaced by the constructor's arguments.
 */
package com.vellador.soft2breathe.data;

import java.io.Serializable;

public class BreathTimingSnapshot implements Serializable {
    private long inhaleMin = 2000;
    private long exhaleMin = 3000;
    private long inhaleMax = 3600;
    private long exhaleMax = 5000;

    public BreathTimingSnapshot(long inhaleMin, long exhaleMin, long inhaleMax, long exhaleMax ) {
        this.inhaleMin = inhaleMin;
        this.exhaleMin = exhaleMin;
        this.inhaleMax = inhaleMax;
        this.exhaleMax = exhaleMax;
    }

    public void setInhaleMin(long inhaleMin) {
        this.inhaleMin = inhaleMin;
    }

    public void setExhaleMin(long exhaleMin) {
        this.exhaleMin = exhaleMin;
    }

    public void setInhaleMax(long inhaleMax) {
        this.inhaleMax = inhaleMax;
    }

    public void setExhaleMax(long exhaleMax) {
        this.exhaleMax = exhaleMax;
    }

    public long getInhaleMin() {
        return inhaleMin;
    }

    public long getExhaleMin() {
        return exhaleMin;
    }

    public long getInhaleMax() {
        return inhaleMax;
    }

    public long getExhaleMax() {
        return exhaleMax;
    }
}
