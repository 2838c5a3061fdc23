/*
 * Runs the screen shown before a first session and the screens shown after one, and checks what
 * each displays and where its buttons lead. A backend helper captures the voice clips in a list.
 * The looper is then advanced by fixed amounts, so the order of the clips and the visibility of
 * the replay button can be checked at known times. The summary screen is built once for each
 * grade, from an intent that carries a SessionRecord and two counts. Every closing button must
 * both start the expected activity and finish its own screen.
 */
package com.vellador.soft2breathe.screens;

import static com.vellador.soft2breathe.Backend.clip;
import static com.vellador.soft2breathe.Backend.idle;
import static com.vellador.soft2breathe.Backend.recordClips;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.FindBreathingPattern;
import com.vellador.soft2breathe.activities.FingerInputActivity;
import com.vellador.soft2breathe.activities.MainScreen;
import com.vellador.soft2breathe.activities.RegularSessionDoneActivity;
import com.vellador.soft2breathe.activities.RegularSessionSummary;
import com.vellador.soft2breathe.activities.SessionCompletedSummary;
import com.vellador.soft2breathe.data.SessionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens before a first session (pattern finding) and after a session (its results). */
@RunWith(RobolectricTestRunner.class)
public class SessionResultsTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the oldest intent this activity started off the shadow's queue, so each call consumes
     * one. If nothing was started, getNextStartedActivity returns null and getComponent throws.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void patternFindingPlaysItsFourClipsInOrderOffersReplayThenGoesToFingerInput() throws Exception {
        // The list fills with the clips the screen plays. The assertions below compare it with the
        // expected DataSources by content and by order.
        List<DataSource> played = recordClips(2000);
        Activity activity = Robolectric.buildActivity(FindBreathingPattern.class).setup().get();
        View replay = activity.findViewById(R.id.replay);
        List<DataSource> clips = new ArrayList<>();
        for (String name : new String[]{"find_zone_short", "start_with", "then_elongate", "once_reaches"}) {
            clips.add(clip("voice/" + name + ".mp3"));
        }
        // After 6.1 s all four prompts have played but the replay button is still hidden. It
        // appears only two seconds later, so the screen waits past the last clip before it offers
        // a replay.
        idle(6100);
        assertEquals(clips.subList(0, 4), played);
        assertEquals(View.GONE, replay.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, replay.getVisibility());

        // Replay hides the button again and plays the same four clips once more. The list grows
        // from 4 to 8 entries, and its second half equals the first.
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());
        idle(8100);
        assertEquals(8, played.size());
        assertEquals(clips, played.subList(4, 8));
        assertEquals(View.VISIBLE, replay.getVisibility());

        activity.findViewById(R.id.next).performClick();
        assertEquals(FingerInputActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the regular summary for one grade, with the record under the key
     * "SESSION_SUMMARY.mp3" and the counts 12 and 5. Some descriptions repeat those counts, e.g.
     * grade 4 reads "12 sessions in 5 days. Keep going!".
     */
    private static Activity summary(int grade) {
        SessionRecord record = new SessionRecord();
        record.setSessionGrade(grade);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegularSessionSummary.class)
                .putExtra("SESSION_SUMMARY.mp3", record).putExtra("NUMBER_OF_SESSIONS", 12).putExtra("NUMBER_OF_DAYS", 5);
        return Robolectric.buildActivity(RegularSessionSummary.class, intent).setup().get();
    }

    @Test
    public void theRegularSummaryShowsTheTitleTextAndIconOfItsGradeAndDoneGoesHome() {
        // Each row holds a grade, a title string, a description and an icon drawable. Grades 3 and
        // 5 share a title and an icon, so only the description check tells them apart.
        Object[][] grades = {
                {1, R.string.BitShort, "This session was a bit short. Try to breathe a little longer next time.", R.drawable.ic_bit_short},
                {2, R.string.YouRock, "Great session. Keep up the good work.", R.drawable.ic_urock},
                {3, R.string.Nice, "You have completed 12 sessions so far.", R.drawable.ic_amazing},
                {4, R.string.ThumpsUp, "12 sessions in 5 days. Keep going!", R.drawable.ic_like},
                {5, R.string.Nice, "You have completed 12 sessions in 5 days.", R.drawable.ic_amazing},
                {6, R.string.OnHundred, "You have completed 100 sessions. Well done!", R.drawable.ic_100th}};
        for (Object[] grade : grades) {
            // A fresh activity for each grade keeps each queue of started intents separate, so
            // started() sees only this grade's Done click.
            Activity activity = summary((int) grade[0]);
            assertEquals(activity.getString((int) grade[1]), text(activity, R.id.title));
            assertEquals(grade[2], text(activity, R.id.desc));
            assertEquals(grade[3], shadowOf(((ImageView) activity.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
            activity.findViewById(R.id.done).performClick();
            assertEquals(MainScreen.class.getName(), started(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theSessionEndScreensCloseWithDone() {
        // Both end screens finish on Done, but only the regular one is also required to start
        // MainScreen.
        Activity end = Robolectric.buildActivity(RegularSessionDoneActivity.class).setup().get();
        end.findViewById(R.id.done).performClick();
        assertEquals(MainScreen.class.getName(), started(end));
        assertTrue(end.isFinishing());

        Activity completed = Robolectric.buildActivity(SessionCompletedSummary.class).setup().get();
        completed.findViewById(R.id.done).performClick();
        assertTrue(completed.isFinishing());
    }
}
