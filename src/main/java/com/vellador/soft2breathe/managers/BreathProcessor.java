/*
 * A synchronized singleton that the touch handlers feed and that process() reads. onFingerMoved
 * updates the level and flips the phase once the threshold is passed, onFingerLifted clears the
 * touch, and resetPhase restarts from an inhale. Every method holds the instance lock, so a reader
 * on another thread sees the fields consistent with each other.
 */
package com.vellador.soft2breathe.managers;

import com.vellador.soft2breathe.data.BreathState;

/**
 * Turns the finger's movement on a session screen's touch area into a breath signal: the level is
 * the finger's height on the area (0 at the bottom, 1 at the top), moving up is an inhale and
 * moving down an exhale. A turn counts only once the finger has gone a threshold distance back
 * from the furthest point of the phase, so a trembling finger does not flip the phase.
 */
public class BreathProcessor {
    private static BreathProcessor instance;

    /**
     * Starts as INHALE, so after the very first touch the finger's movement is judged as an
     * inhale.
     */
    private BreathState.BreathDirection direction = BreathState.BreathDirection.INHALE;
    /** Turn distance in pixels. */
    private int threshold = 30;
    private boolean touching = false;
    /** Finger height above the bottom of the area, in pixels. */
    private float position;
    /** The highest point of an inhale, or the lowest of an exhale, so far. */
    private float turnPoint;
    /**
     * Clamped to 0..1, so a finger dragged above or below the area still reads 1 or 0.
     */
    private double level;
    /**
     * Updated only when the finger's height changes, not when a move repeats the same height;
     * process() uses it for the idle timeout.
     */
    private long lastMoveMillis;
    /**
     * Set at construction, so the first phase's duration counts from when the singleton was
     * created.
     */
    private long phaseStartMillis = System.currentTimeMillis();

    public static synchronized BreathProcessor getInstance() {
        if (instance == null) {
            instance = new BreathProcessor();
        }
        return instance;
    }

    /**
     * The finger is at y pixels from the top of a touch area height pixels high. Its first touch
     * sets the level only; later moves also decide the direction.
     */
    public synchronized void onFingerMoved(float y, int height) {
        long now = System.currentTimeMillis();
        float fromBottom = height - y;
        // In a 600 px area, y = 150 gives 450 px from the bottom and level 0.75; y = -20 gives 620
        // px and level 1.
        level = Math.max(0, Math.min(1, fromBottom / height));
        if (!touching || fromBottom != position) {
            lastMoveMillis = now;
        }
        // A new touch only records its height as both position and turnPoint; the direction is
        // kept, so a finger put down during an exhale continues the exhale.
        if (!touching) {
            touching = true;
            position = fromBottom;
            turnPoint = fromBottom;
            return;
        }
        position = fromBottom;
        // With threshold 30, an inhale that peaks at 400 px turns to an exhale when the finger
        // reaches 370 px, but not at 380 px.
        if (direction == BreathState.BreathDirection.INHALE) {
            if (position > turnPoint) {
                turnPoint = position;
            } else if (turnPoint - position >= threshold) {
                startPhase(BreathState.BreathDirection.EXHALE, now);
            }
        } else {
            if (position < turnPoint) {
                turnPoint = position;
            } else if (position - turnPoint >= threshold) {
                startPhase(BreathState.BreathDirection.INHALE, now);
            }
        }
    }

    /** The finger left the touch area: the level drops to 0, the direction stays. */
    public synchronized void onFingerLifted() {
        touching = false;
        level = 0;
    }

    /**
     * The breath now. A finger that has not moved for more than timeoutMs (when above 0) counts as
     * gone, so the level is 0.
     */
    public synchronized BreathState process(int timeoutMs) {
        long now = System.currentTimeMillis();
        BreathState state = new BreathState();
        state.setDirection(direction);
        // The duration is in seconds since the current phase began, so 3250 ms gives 3.25.
        state.setDuration((now - phaseStartMillis) / 1000.0);
        // With timeoutMs at 0 or below, the idle check is off; with 2000, a finger held still for
        // over 2 s reads level 0 while still touching.
        boolean idle = timeoutMs > 0 && now - lastMoveMillis > timeoutMs;
        state.setLevel(touching && !idle ? level : 0);
        return state;
    }

    /**
     * Starts over with an inhale from where the finger is, and sets the turn distance in pixels.
     */
    public synchronized void resetPhase(int threshold) {
        this.threshold = threshold;
        startPhase(BreathState.BreathDirection.INHALE, System.currentTimeMillis());
    }

    private void startPhase(BreathState.BreathDirection newDirection, long now) {
        direction = newDirection;
        // turnPoint restarts at the current position, so the next turn is measured from where the
        // phase began.
        turnPoint = position;
        phaseStartMillis = now;
    }
}
