/*
 * Plays the session intro under Robolectric with recorded clips and checks its voice, times, seek
 * controls and hand-over to the session screen. recordClips fixes every clip's length and records
 * what is played. open builds the screen and makes its voice player fail on calls made in the
 * wrong state. The Rx error handler installed before each test collects anything the progress
 * ticker throws, and close requires that list to be empty. Time moves both on the scheduler
 * through idle and on the real clock through tick, because the ticker runs on real time.
 */
package com.vellador.soft2breathe.screens;

import static com.vellador.soft2breathe.Backend.clip;
import static com.vellador.soft2breathe.Backend.idle;
import static com.vellador.soft2breathe.Backend.recordClips;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.SessionActivity;
import com.vellador.soft2breathe.activities.SessionIntroActivity;
import com.vellador.soft2breathe.managers.AudioPlayer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionIntroTest {
    private ActivityController<SessionIntroActivity> controller;
    /** What would end the app: errors the progress ticker does not handle. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void catchCrashes() {
        // Collecting Rx errors here keeps them from being rethrown, so close can assert on them
        // instead.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void close() {
        // Destroying before the reset means an error thrown during teardown still reaches the
        // list.
        controller.destroy();
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<>(), crashes);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.playPause)).getDrawable()).getCreatedFromResId();
    }

    /** The progress ticker runs on real time (every 100 ms after the first second). */
    private static void tick(long ms) throws InterruptedException {
        Thread.sleep(ms);
        // idle(0) then runs whatever the ticker posted during the sleep.
        idle(0);
    }

    /** The session opened and the intro closed; neither the voice's end nor skip opens another. */
    private static void assertSessionOpenedOnce(Activity a) throws InterruptedException {
        assertEquals(SessionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // 1100 ms of real time plus 80 s of scheduler time carry past the end of a 75 s voice, so
        // a late completion would start a second activity here.
        tick(1100);
        idle(80000);
        a.findViewById(R.id.skip).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static MediaPlayer player(String field) throws Exception {
        // The players are private fields of the AudioPlayer instance, so they are read by
        // reflection.
        Field player = AudioPlayer.class.getDeclaredField(field);
        player.setAccessible(true);
        return (MediaPlayer) player.get(AudioPlayer.getInstance());
    }

    /** Opens the intro, its voice player failing as a device's does when used in the wrong state. */
    private ActivityController<SessionIntroActivity> open() throws Exception {
        controller = Robolectric.buildActivity(SessionIntroActivity.class).setup();
        idle(0);
        // Set after the first idle so it applies to the player the screen has already created;
        // EMULATE makes a call in the wrong state fail as on a device.
        shadowOf(player("voicePlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return controller;
    }

    @Test
    public void theIntroPlaysOverTheAmbientWithItsTimesAndControlsAndSkipOpensTheSessionOnce() throws Exception {
        // Every clip reports 75000 ms, which is the intro's 1:15 total.
        List<DataSource> played = recordClips(75000);
        SessionIntroActivity activity = open().get();
        // The ambient track starts before the voice.
        assertEquals(Arrays.asList(clip("voice/Night_Nature_Sounds.mp3"), clip("voice/Sleep_Mindset.mp3")), played);
        assertEquals("1:15", text(activity, R.id.allTime));

        idle(15000);
        tick(1100);
        assertEquals("0:15", text(activity, R.id.currentTime));
        SeekBar progress = activity.findViewById(R.id.progress);
        // 15 s of 75 s is 20 on the bar, and 40 later maps to 30 s, so the bar counts percent.
        assertEquals(20, progress.getProgress());

        // Forward jumps 10 s, from 0:15 to 0:25; each backward jumps 10 s back, so two reach 0:05.
        activity.findViewById(R.id.forward).performClick();
        tick(250);
        assertEquals("0:25", text(activity, R.id.currentTime));
        activity.findViewById(R.id.backward).performClick();
        idle(0);
        activity.findViewById(R.id.backward).performClick();
        tick(250);
        assertEquals("0:05", text(activity, R.id.currentTime));
        // Dragging to 40 seeks to 40% of 75 s, which is 0:30.
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 40, true);
        tick(250);
        assertEquals("0:30", text(activity, R.id.currentTime));

        activity.findViewById(R.id.playPause).performClick();
        assertEquals(R.drawable.ic_play, icon(activity));
        // While paused, 3 s pass on the scheduler and the time stays 0:30; after play, 2 s more
        // give 0:32.
        idle(3000);
        tick(250);
        assertEquals("0:30", text(activity, R.id.currentTime));
        activity.findViewById(R.id.playPause).performClick();
        assertEquals(R.drawable.ic_pause, icon(activity));
        idle(2000);
        tick(250);
        assertEquals("0:32", text(activity, R.id.currentTime));

        activity.findViewById(R.id.skip).performClick();
        assertSessionOpenedOnce(activity);
    }

    @Test
    public void theEndOfTheVoiceOpensTheSession() throws Exception {
        // A 3 s voice ends within idle(3100), and its completion alone opens the session.
        recordClips(3000);
        SessionIntroActivity activity = open().get();
        idle(3100);
        assertSessionOpenedOnce(activity);
    }

    @Test
    public void closeLeavesTheIntroAndItsAmbientSound() throws Exception {
        recordClips(75000);
        SessionIntroActivity activity = open().get();
        MediaPlayer player = player("ambientPlayer");
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After 3 s of scheduler time the ambient player is released while the activity is only
        // finishing, not destroyed, so the release does not wait for onDestroy.
        idle(3000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(activity.isDestroyed());
    }

    @Test
    public void inTheBackgroundTheVoiceStopsAndTheProgressWithIt() throws Exception {
        recordClips(75000);
        open();
        MediaPlayer voice = player("voicePlayer");
        // Pause and stop without destroy: the voice player is released in the background, and the
        // ticker must not touch it afterwards or close finds a crash.
        controller.pause().stop();
        tick(1100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice).getState());
    }
}
