package com.vellador.soft2breathe.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Diary answers keyed by question: key 0 is the sleep quality, key 1 the bothering level, key 2
 * the sleeping pill answer.
 */
public class SessionSettings {
    Map<Integer, Integer> settings = new HashMap<>();
    boolean medicineUsed;
    boolean takingPills;
    boolean locked = false;

    public SessionSettings() {
        medicineUsed = false;
        takingPills = false;
    }

    public void putSetting(int key, int value) {
        settings.put(key, value);
    }

    /**
     * Ignored while locked. The taking-pills flag is not affected by the lock.
     */
    public void setMedicineUsed(boolean flag) {
        if (locked) {
            return;
        }
        medicineUsed = flag;
    }

    public boolean isMedicineUsed() {
        return medicineUsed;
    }

    public void setTakingPills(boolean flag) {
        takingPills = flag;
    }

    public boolean isTakingPills() {
        return takingPills;
    }

    /**
     * Defaults to 3 when key 2 is unset.
     */
    public int getSleepingPill() {
        if (settings.get(2) == null) {
            return 3;
        }

        return settings.get(2);
    }

    /**
     * Key 1 must be put first, because unboxing an unset key throws.
     */
    public int getBotheringLevel() {
        return settings.get(1);
    }

    /**
     * Key 0 times 25, e.g. 2 gives 50. The same unset-key rule applies.
     */
    public int getSleepQualityLevel() {
        return 25 * settings.get(0);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }
}
