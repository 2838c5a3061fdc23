/*
 * Pins the grade gradeFor returns from how a session ended, the user's session count and the days
 * their sessions span. Each test covers one rule, in the order the rules take precedence.
 */
package com.vellador.soft2breathe.activities;

import static com.vellador.soft2breathe.activities.SessionActivity.END_BY_TIMER;
import static com.vellador.soft2breathe.activities.SessionActivity.END_BY_USER;
import static com.vellador.soft2breathe.activities.SessionActivity.gradeFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grade of a session, from how it ended, the user's session count and the days they span. */
@RunWith(RobolectricTestRunner.class)
public class SessionGradeTest {

    @Test
    public void endedBeforeItsTimeIsABitShortWhateverTheCount() {
        // A session the user stopped grades 1 even at count 100, which would otherwise be a
        // milestone.
        assertEquals(1, gradeFor(END_BY_USER, 100, 30));
        assertEquals(1, gradeFor(END_BY_USER, 1, 1));
    }

    @Test
    public void milestonesComeBeforeTheDailyRhythm() {
        // Count 100 gives 6 though 20 days would otherwise decide; counts 20 and 110 give 3.
        assertEquals(6, gradeFor(END_BY_TIMER, 100, 20));
        assertEquals(3, gradeFor(END_BY_TIMER, 20, 20));
        assertEquals(3, gradeFor(END_BY_TIMER, 110, 200));
    }

    @Test
    public void daysWithASessionEachGetAThumbsUp() {
        // Here the grade follows count against days: 7 over 5 gives 4, 3 over 5 gives 5, 2 over 1
        // gives 2.
        assertEquals(4, gradeFor(END_BY_TIMER, 7, 5));
        assertEquals(5, gradeFor(END_BY_TIMER, 3, 5));
        assertEquals(2, gradeFor(END_BY_TIMER, 2, 1));
        // No count from the back end (offline).
        assertEquals(2, gradeFor(END_BY_TIMER, 0, 0));
    }
}
