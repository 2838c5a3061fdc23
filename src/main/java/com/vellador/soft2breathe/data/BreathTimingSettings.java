/*
 * Holds the minimum and maximum inhale and exhale durations in milliseconds, with defaults of
 * 2000, 3000, 3600 and 5000. The max setters clamp their value into 2000..15000 and then raise it
 * to the matching current minimum, so minimums should be set before maximums. The min setters do
 * no checking. The seconds getters divide the stored value by 1000.
 */
package com.vellador.soft2breathe.data;

import java.io.Serializable;

public class BreathTimingSettings implements Serializable {
    private long inhaleMin = 2000;
    private long exhaleMin = 3000;
    private long inhaleMax = 3600;
    private long exhaleMax = 5000;

    public BreathTimingSettings() {
    }

    public void setExhaleMin(long exhaleMin) {
        this.exhaleMin = exhaleMin;
    }

    public void setInhaleMin(long inhaleMin) {
        this.inhaleMin = inhaleMin;
    }

    /**
     * Example: with inhaleMin at 4000, a call with 1000 is clamped to 2000 and then raised to
     * 4000. A minimum above 15000 still wins over the upper clamp.
     */
    public void setInhaleMax(long inhaleMax) {
        if (inhaleMax > 15000) {
            inhaleMax = 15000;
        } else if (inhaleMax < 2000) {
            inhaleMax = 2000;
        }
        if (inhaleMax < inhaleMin) {
            inhaleMax = inhaleMin;
        }
        this.inhaleMax = inhaleMax;
    }

    public void setExhaleMax(long exhaleMax) {
        if (exhaleMax > 15000) {
            exhaleMax = 15000;
        } else if (exhaleMax < 2000) {
            exhaleMax = 2000;
        }

        if (exhaleMax < exhaleMin) {
            exhaleMax = exhaleMin;
        }
        this.exhaleMax = exhaleMax;
    }

    public long getInhaleMin() {
        return inhaleMin;
    }

    public long getExhaleMin() {
        return exhaleMin;
    }

    public double getInhaleMinSeconds() {
        return inhaleMin / 1000d;
    }

    public double getExhaleMinSeconds() {
        return exhaleMin / 1000d;
    }

    public double getInhaleMaxSeconds() {
        return inhaleMax / 1000d;
    }

    public double getExhaleMaxSeconds() {
        return exhaleMax / 1000d;
    }

    public long getInhaleMax() {
        return inhaleMax;
    }

    public long getExhaleMax() {
        return exhaleMax;
    }
}
