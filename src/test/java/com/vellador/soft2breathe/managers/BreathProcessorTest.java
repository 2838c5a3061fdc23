/*
 * Checks how BreathProcessor turns finger positions on a 1000 px touch area into a level and a
 * breath direction. The object from getInstance keeps its state between tests. So before each test
 * the setup lifts the finger, places it at y 900 and sets the turn threshold to 30 px.
 * process(timeout) then reads the current state.
 */
package com.vellador.soft2breathe.managers;

import static org.junit.Assert.assertEquals;

import com.vellador.soft2breathe.data.BreathState.BreathDirection;

import org.junit.Before;
import org.junit.Test;

/** The finger on a 1000 px high touch area: its height is the level, its way the direction. */
public class BreathProcessorTest {
    private final BreathProcessor processor = BreathProcessor.getInstance();

    @Before
    public void fingerAtTheBottom() {
        processor.onFingerLifted();
        processor.onFingerMoved(900, 1000);
        // The resetPhase argument is how far in px the finger must travel back before the
        // direction turns, as the second test shows.
        processor.resetPhase(30);
    }

    private void moveTo(float y) {
        processor.onFingerMoved(y, 1000);
    }

    @Test
    public void levelIsTheFingerHeightAndDropsWhenLifted() {
        // Level is 1 - y / 1000 clamped to 0..1: y 900 gives 0.1, 250 gives 0.75, -40 clamps to 1
        // and 1100 clamps to 0.
        assertEquals(0.1, processor.process(5000).getLevel(), 1e-6);
        moveTo(250);
        assertEquals(0.75, processor.process(5000).getLevel(), 1e-6);
        moveTo(-40);
        assertEquals(1, processor.process(5000).getLevel(), 1e-6);
        moveTo(1100);
        assertEquals(0, processor.process(5000).getLevel(), 1e-6);
        moveTo(500);
        processor.onFingerLifted();
        assertEquals(0, processor.process(5000).getLevel(), 1e-6);
    }

    @Test
    public void directionTurnsOnceTheFingerGoesThresholdBack() {
        moveTo(400);
        assertEquals(BreathDirection.INHALE, processor.process(0).getDirection());
        // From the highest point, y 400, 29 px back stays below the 30 px threshold; 30 px back,
        // at y 430, turns the direction to exhale.
        moveTo(429);
        assertEquals(BreathDirection.INHALE, processor.process(0).getDirection());
        moveTo(430);
        assertEquals(BreathDirection.EXHALE, processor.process(0).getDirection());
        moveTo(800);
        moveTo(771);
        assertEquals(BreathDirection.EXHALE, processor.process(0).getDirection());
        moveTo(770);
        assertEquals(BreathDirection.INHALE, processor.process(0).getDirection());

        // With a 100 px threshold, 90 px down from 770 keeps inhale, and 100 px down at 870 turns
        // it.
        processor.resetPhase(100);
        moveTo(860);
        assertEquals(BreathDirection.INHALE, processor.process(0).getDirection());
        moveTo(870);
        assertEquals(BreathDirection.EXHALE, processor.process(0).getDirection());
    }

    @Test
    public void stillFingerCountsAsGoneAfterTheTimeout() throws Exception {
        moveTo(300);
        Thread.sleep(80);
        assertEquals(0.7, processor.process(5000).getLevel(), 1e-6);
        // The finger has been still for 80 ms, longer than 50 ms, so it counts as gone and the
        // level is 0.
        assertEquals(0, processor.process(50).getLevel(), 1e-6);
        // A timeout of 0 never runs out.
        assertEquals(0.7, processor.process(0).getLevel(), 1e-6);
        moveTo(310);
        // A new move restarts the still time, so y 310 gives 0.69 even with the 50 ms timeout.
        assertEquals(0.69, processor.process(50).getLevel(), 1e-6);
    }
}
