/*
 * Runs whole music-paced sessions on SessionActivity for a newly signed-up user. The user's
 * settings are written into the UserDetails singleton, and tests that change them do so before
 * open(). The music runs in real time, so the tests use waitUntil until a stage or a started
 * activity appears, then move the looper's clock past the timed parts. They check the grade, end
 * method and counts the summary receives, and the row saved for the user. They also check how
 * elongation steps both phases towards their targets, the comfort question that holds the timer,
 * the finger input that follows a no, and the melody choice.
 */
package com.vellador.soft2breathe.session;

import static com.vellador.soft2breathe.Backend.rows;
import static com.vellador.soft2breathe.session.Screens.idleSeconds;
import static com.vellador.soft2breathe.session.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.vellador.audio.AudioEngine;
import com.vellador.audio.MusicPlayer;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.RegularSessionSummary;
import com.vellador.soft2breathe.activities.SessionActivity;
import com.vellador.soft2breathe.data.SessionRecord;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.state.SessionStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {
    private ActivityController<SessionActivity> screen;
    private SessionActivity activity;

    /** A new user whose stored pattern (0.7 s in, 0.8 s out) makes quick breaths, for one minute. */
    @Before
    public void setUp() throws Exception {
        Screens.prepare();
        Screens.signUp();
        UserDetails details = UserDetails.getInstance();
        details.put("s2b_inhale_min", 0.7);
        details.put("s2b_exhale_min", 0.8);
        details.put("durationLong", 1);
        details.put("therapeuticZoneRequired", false);
        details.put("melody", 1);
    }

    @After
    public void tearDown() {
        Screens.stopMusic();
    }

    private void open() {
        // setup drives create, start and resume. The controller is kept so that a test can later
        // drive pause, stop and destroy.
        screen = Robolectric.buildActivity(SessionActivity.class).setup();
        activity = screen.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The guiding voice takes three breaths; the fourth inhale of the music starts the elongation. */
    private void waitForElongation() throws InterruptedException {
        waitUntil(() -> activity.getState() == SessionStage.Elongation);
        assertEquals(activity.getString(R.string.Elongation), text(R.id.title));
        assertEquals(activity.getString(R.string.FollowTheTones), text(R.id.statusText));
    }

    private Intent summary() throws InterruptedException {
        // Peeking leaves the intent queued, so the following getNextStartedActivity still finds
        // it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegularSessionSummary.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void sessionPacedByMusicEndsSavedWithGrade() throws Exception {
        open();
        waitForElongation();
        // 61 s passes the one-minute session set in setUp by one second.
        idleSeconds(61);

        Intent next = summary();
        assertFalse(AudioEngine.getInstance().getMusicPlayer().isPlaying());
        SessionRecord record = (SessionRecord) next.getSerializableExtra("SESSION_SUMMARY.mp3");
        assertEquals(1, record.getSessionEndMethod());
        // Grade 2 is the grade whose summary shows the YouRock title. The end of this test checks
        // that by building the summary from the same intent.
        assertEquals(2, record.getSessionGrade());
        assertEquals(1, next.getIntExtra("NUMBER_OF_SESSIONS", 0));
        assertEquals(1, next.getIntExtra("NUMBER_OF_DAYS", 0));
        // Exactly one summary row is saved for the user, with the one-minute duration and the same
        // end method as the record.
        List<ParseObject> rows = rows("TBSessionSummary", "user");
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getInt("sessionDurationInMinutes"));
        assertEquals(1, rows.get(0).getInt("sessionEndMethod"));

        RegularSessionSummary shown = Robolectric.buildActivity(RegularSessionSummary.class, next).setup().get();
        assertEquals(shown.getString(R.string.YouRock), ((TextView) shown.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void elongationBringsInhaleAndExhaleToTheirTargetsTogether() throws Exception {
        UserDetails details = UserDetails.getInstance();
        details.put("s2b_inhale_min", 1.0);
        details.put("s2b_exhale_min", 1.5);
        // The target is the comfortable pace, 60 / (3 + 6) breaths a minute, with the exhale
        // twice the inhale: 3 s in, 6 s out.
        details.put("s2b_inhale_max", 3.0);
        details.put("s2b_exhale_max", 6.0);
        details.put("durationLong", 5);
        details.put("elongation_mins", 0.5);
        open();
        waitForElongation();
        // 35 s passes the half minute of elongation, and the title then shows the therapeutic
        // zone.
        idleSeconds(35);
        assertEquals(activity.getString(R.string.TherapeuticZoneTitle), text(R.id.title));

        // The music takes the last step's timings at its next inhale and exhale.
        MusicPlayer music = AudioEngine.getInstance().getMusicPlayer();
        waitUntil(() -> music.getInhaleSeconds() >= 3 && music.getExhaleSeconds() >= 6);
        // Both have gone the same share of the way from the pattern to their targets.
        assertEquals((music.getInhaleSeconds() - 1.0) / 2.0, (music.getExhaleSeconds() - 1.5) / 4.5, 0.001);
    }

    @Test
    public void endButtonEndsTheSessionABitShort() throws Exception {
        open();
        idleSeconds(3);
        // Ending after 3 s, before elongation, gives end method 2 and grade 1, the grade whose
        // summary reads as a bit short.
        activity.findViewById(R.id.end).performClick();

        SessionRecord record = (SessionRecord) summary().getSerializableExtra("SESSION_SUMMARY.mp3");
        assertEquals(2, record.getSessionEndMethod());
        assertEquals(1, record.getSessionGrade());
        assertEquals(2, rows("TBSessionSummary", "user").get(0).getInt("sessionEndMethod"));
    }

    /** A five-minute session that asks about the therapeutic zone after half a minute of elongation. */
    private void openUntilTheZoneQuestion() throws InterruptedException {
        UserDetails.getInstance().put("therapeuticZoneRequired", true);
        UserDetails.getInstance().put("durationLong", 5);
        UserDetails.getInstance().put("elongation_mins", 0.5);
        open();
        waitForElongation();
        // Each breath a step slower, down to 7 breaths a minute within the half minute of elongation.
        idleSeconds(40);
    }

    @Test
    public void therapeuticZoneQuestionHoldsTheTimerUntilAnswered() throws Exception {
        openUntilTheZoneQuestion();
        assertEquals(SessionStage.ComfortableRateQuestion, activity.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comfortableRateQuestion).getVisibility());
        // The question comes once the shown pace is at or below 7 breaths a minute.
        assertTrue(Double.parseDouble(text(R.id.bpmValue)) <= 7);
        // While the question shows, the timer must not move for 5 s. After yes, it must move again
        // within 3 s.
        String held = text(R.id.timer);
        idleSeconds(5);
        assertEquals(held, text(R.id.timer));

        activity.findViewById(R.id.yes).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.comfortableRateQuestion).getVisibility());
        idleSeconds(3);
        assertNotEquals(held, text(R.id.timer));
    }

    @Test
    public void notComfortableAsksForTheFingerAndAnUnsteadyRhythmGetsNoReleaseHint() throws Exception {
        openUntilTheZoneQuestion();
        // No asks for the finger again, in a stage of its own, instead of ending the session.
        activity.findViewById(R.id.no).performClick();
        assertEquals(SessionStage.FingerInputForFinal, activity.getState());

        // Each breath is valid and no shorter than the stored limits, but the last is 23% off the
        // others' rate.
        Screens.breathe(activity.findViewById(R.id.touchable_view), new long[][]{{2000, 3000}, {2000, 3000}, {2000, 3000}, {2600, 3900}});
        assertEquals(activity.getString(R.string.FingerForFinal), text(R.id.statusText));
    }

    @Test
    public void melodyChosenInSettingsIsStoredAndPlayed() throws Exception {
        open();
        activity.findViewById(R.id.settings).performClick();
        // Picking a melody closes the dialog, stores its number and writes its sound font into the
        // app's files, and the music keeps playing.
        ShadowDialog.getLatestDialog().findViewById(R.id.melody3).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, UserDetails.getInstance().getInt("melody"));
        assertTrue(new File(activity.getFilesDir(), "melody3.sf2").exists());
        assertTrue(AudioEngine.getInstance().getMusicPlayer().isPlaying());

        // Leaving the screen stops the music.
        activity.findViewById(R.id.back).performClick();
        // Robolectric runs no lifecycle on its own after back, so the controller drives pause,
        // stop and destroy. The music must be off once destroy has run.
        screen.pause().stop().destroy();
        assertFalse(AudioEngine.getInstance().getMusicPlayer().isPlaying());
    }
}
