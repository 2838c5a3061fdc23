package com.vellador.soft2breathe.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer-keyed options: key 0 scales session length, key 1 is pace level, key 2 is step count.
 */
public class SessionSettings {
    Map<Integer, Integer> settings = new HashMap<>();
    boolean hintsEnabled;
    boolean reminderEnabled;
    boolean locked = false;

    public SessionSettings() {
        hintsEnabled = false;
        reminderEnabled = false;
    }

    public void putSetting(int key, int value) {
        settings.put(key, value);
    }

    /**
     * Ignored while locked. The reminder flag is not affected by the lock.
     */
    public void setHintsEnabled(boolean flag) {
        if (locked) {
            return;
        }
        hintsEnabled = flag;
    }

    public boolean isHintsEnabled() {
        return hintsEnabled;
    }

    public void setReminderEnabled(boolean flag) {
        reminderEnabled = flag;
    }

    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    /**
     * Defaults to 3 steps when key 2 is unset.
     */
    public int getStepCount() {
        if (settings.get(2) == null) {
            return 3;
        }

        return settings.get(2);
    }

    /**
     * Key 1 must be put first, because unboxing an unset key throws.
     */
    public int getPaceLevel() {
        return settings.get(1);
    }

    /**
     * Key 0 times 25, e.g. 2 gives 50. The same unset-key rule applies.
     */
    public int getSessionLength() {
        return 25 * settings.get(0);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }
}
