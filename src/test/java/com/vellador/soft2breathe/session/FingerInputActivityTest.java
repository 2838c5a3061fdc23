/*
 * Drives FingerInputActivity with a simulated finger on its touch area, moving real time and the
 * looper's time together so the measured breath timings match the holds. Each test starts after
 * the two-second teaching prompts, once the screen accepts touches. Steady breaths earn a hint to
 * release the finger, releasing starts elongation, and a yes to the comfort question hands the
 * found and the elongated timings to the summary. Unsteady or too quick breaths must leave the
 * screen short of that path. The default time zone is reset after every test because one test
 * changes it.
 */
package com.vellador.soft2breathe.session;

import static com.vellador.soft2breathe.session.Screens.breathe;
import static com.vellador.soft2breathe.session.Screens.cycles;
import static com.vellador.soft2breathe.session.Screens.idleSeconds;
import static com.vellador.soft2breathe.session.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.FingerInputActivity;
import com.vellador.soft2breathe.activities.SessionSummery;
import com.vellador.soft2breathe.data.BreathTimingSnapshot;
import com.vellador.soft2breathe.state.SessionStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FingerInputActivityTest {
    private FingerInputActivity activity;
    private View area;

    @Before
    public void open() {
        Screens.prepare();
        activity = Robolectric.buildActivity(FingerInputActivity.class).setup().get();
        area = activity.findViewById(R.id.touchable_view);
        // The teaching prompt, then "up to inhale" and "down to exhale".
        idleSeconds(2);
    }

    @After
    public void close() {
        Screens.stopMusic();
        // Passing null restores the JVM's own default zone, which undoes the zone set in the first
        // test.
        TimeZone.setDefault(null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fingerRunReachesSummaryWithMeasuredTimings() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertTrue(activity.canInteract);
        // Four breaths of 1 s in and 1.5 s out take 2.5 s each, 24 a minute. That is steady enough
        // to earn the release hint while the finger is still at the top.
        breathe(area, cycles(4, 1000, 1500));
        assertEquals(activity.getString(R.string.ReleaseFingerToSet), text(R.id.statusText));
        touch(area, MotionEvent.ACTION_UP, 0.9f);
        assertEquals(SessionStage.ReleaseFinger, activity.getState());

        // One breath at the found pace, the "breathe along" prompt, then two minutes of elongation.
        idleSeconds(4);
        assertEquals(SessionStage.Elongation, activity.getState());
        idleSeconds(90);
        // A step a breath: the pace is still above the target, and the time left reads as
        // minutes and seconds in a zone half an hour off the hour too.
        assertTrue(Double.parseDouble(text(R.id.bpmValue)) > 7.3);
        assertTrue(text(R.id.timer), text(R.id.timer).matches("00:[0-5]\\d"));
        idleSeconds(31);
        assertEquals(SessionStage.ComfortableRateQuestion, activity.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comfortableRateQuestion).getVisibility());
        activity.findViewById(R.id.yes).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionSummery.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("IS_PRESET", true));
        // 120 s is the two minutes of elongation. This is why the 4 + 90 + 31 s of waits after the
        // release pass it just before the question is checked.
        assertEquals(120, next.getDoubleExtra("ELONGATION_TIME", 0), 0.001);
        BreathTimingSnapshot timing = (BreathTimingSnapshot) next.getSerializableExtra("BREATH_CYCLE");
        // The found timings come from real holds made in 10 ms slices, so they are given 200 ms of
        // slack.
        assertEquals(1000, timing.getInhaleMin(), 200);
        assertEquals(1500, timing.getExhaleMin(), 200);
        // Elongated towards 7 breaths a minute, the exhale twice the inhale.
        assertEquals(7, 60000.0 / (timing.getInhaleMax() + timing.getExhaleMax()), 0.3);
        assertEquals(2, (double) timing.getExhaleMax() / timing.getInhaleMax(), 0.05);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsteadyRhythmGetsNoReleaseHint() throws Exception {
        breathe(area, new long[][]{{1000, 1500}, {1000, 1500}, {1000, 1500}, {800, 1000}});
        // Each breath is valid and shown, but the last is 23% off the others' rate.
        assertEquals(33.3, Double.parseDouble(text(R.id.bpmValue)), 3);
        assertEquals("", text(R.id.statusText));
        assertEquals(SessionStage.FingerInput, activity.getState());
    }

    @Test
    public void tooQuickBreathsCountNothingAndStartOver() throws Exception {
        // Phases under 0.7 s make no breath.
        breathe(area, cycles(3, 300, 300));
        assertEquals(activity.getString(R.string.bpm_placeholder), text(R.id.bpmValue));
        // Releasing after breaths that counted nothing sends the screen back to its initial stage.
        // It locks touches until the prompts replay.
        touch(area, MotionEvent.ACTION_UP, 0.9f);
        assertEquals(SessionStage.Initial, activity.getState());
        assertFalse(activity.canInteract);
        // "Continue with your finger", then the two instructions again.
        idleSeconds(2);
        assertTrue(activity.canInteract);
    }
}
