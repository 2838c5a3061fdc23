/*
 * Exercises the main screen under Robolectric: the weekly mindful-minutes rings, the offline
 * fallback, and which screen each button opens. The result depends on the user's details, the Hawk
 * flags and back-end rows. Tests set this state through the Backend helpers, UserDetails and Hawk
 * before calling launch. launch keeps the controller so close can tear the activity down after
 * each test. Screens opened by a tap are read from the shadow's started-activity queue through
 * clickAndWait, which also waits out any back-end answer the tap depends on.
 */
package com.vellador.soft2breathe.screens;

import static com.vellador.soft2breathe.Backend.newUser;
import static com.vellador.soft2breathe.Backend.saveRow;
import static com.vellador.soft2breathe.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.orhanobut.hawk.Hawk;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.DiaryReportActivity;
import com.vellador.soft2breathe.activities.FindBreathingPattern;
import com.vellador.soft2breathe.activities.MainScreen;
import com.vellador.soft2breathe.activities.MenuActivity;
import com.vellador.soft2breathe.activities.SavedSessionParams;
import com.vellador.soft2breathe.activities.SessionIntroActivity;
import com.vellador.soft2breathe.activities.SessionSummery;
import com.vellador.soft2breathe.activities.SleepDiaryActivity;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.data.BreathTimingSnapshot;
import com.vellador.soft2breathe.data.UserDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by launch; a test that never launches leaves it null, and close then does nothing.
     */
    private ActivityController<MainScreen> controller;

    /** Each screen unsubscribes from the event hub when destroyed. */
    @After
    public void close() {
        // Tearing down through the controller leaves no live screen behind to receive the next
        // test's hub posts.
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainScreen launch() {
        controller = Robolectric.buildActivity(MainScreen.class).setup();
        return controller.get();
    }

    private static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.mindfulMinutesCount)).getText().toString();
    }

    /** Clicks a view and waits for the screen it opens (a back-end answer may come first). */
    private static Intent clickAndWait(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        // Polls because the next activity may start only after an asynchronous answer; the array
        // lets the lambda hand back the intent it dequeued.
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theWeeksMinutesFillTheRingAndPastTheGoalTheOverflowRing() throws Exception {
        newUser("--signed");
        // 10 + 15 + 20 = 45 minutes of sessions for this user.
        for (int minutes : new int[]{10, 15, 20}) saveRow("TBSessionSummary", "user", "sessionDurationInMinutes", minutes);
        MainScreen activity = launch();
        // The text is filled only once the back end answers, hence the wait; the goal shown is 40,
        // so 45 overshoots it.
        waitUntil(() -> "45/40".equals(count(activity)));
        CircularProgressBar ring = activity.findViewById(R.id.progress);
        CircularProgressBar overflow = activity.findViewById(R.id.progress2);
        assertEquals(40f, ring.getProgressMax(), 0);
        assertEquals(View.VISIBLE, overflow.getVisibility());
        // The overflow ring holds the 5 minutes past the goal: 45 - 40.
        assertEquals(5f, overflow.getProgress(), 0);
        // The count is also stored under the Hawk key that the offline test seeds by hand.
        assertEquals(45, (int) Hawk.get("SESSION_MINUTES_COUNT"));

        // The preferences screen changes the goal: {session length, weekly goal}.
        EventHub.getHub(EventType.SessionValuesChanged).post(new int[]{20, 60});
        assertEquals("45/60", count(activity));
        // With a goal of 60 the main ring holds all 45 minutes and the overflow ring is hidden.
        assertEquals(45f, ring.getProgress(), 0);
        assertEquals(View.GONE, overflow.getVisibility());
    }

    @Test
    public void offlineTheStoredCountIsShownAndTheDiaryReportRefused() {
        // Details are set directly rather than through newUser, and the count comes from Hawk
        // because the screen has no network to ask.
        UserDetails.setInstance(new UserDetails());
        UserDetails.getInstance().put("breatheWeeklyGoal", 30);
        Hawk.put("SESSION_MINUTES_COUNT", 25);
        // Removing the active network is what makes the screen fall back to stored values and
        // refuse the report.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        MainScreen activity = launch();
        assertEquals("25/30", count(activity));

        activity.findViewById(R.id.analysis).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.TurnOnNetworkError),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The refusal is only a dialog: no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startFindsThePatternFirstThenShowsTheSavedParamsOnceThenTheIntro() throws Exception {
        UserDetails details = newUser();
        MainScreen activity = launch();
        // For this user the preset button starts disabled; it becomes enabled only after the
        // resume below.
        assertFalse(activity.findViewById(R.id.sessionPreset).isEnabled());
        // With the new user's details as created, the first start goes to the pattern finder.
        assertEquals(FindBreathingPattern.class.getName(), target(clickAndWait(activity, R.id.StartSession)));

        details.put("firstTimeLogin", false);
        details.put("s2b_inhale_min", 4); // a whole number comes back from the server as an Integer
        details.put("s2b_exhale_min", 5.5);
        details.put("s2b_inhale_max", 6.5);
        details.put("s2b_exhale_max", 7.5);
        details.put("elongation_mins", 2.5);
        // The saved seconds are passed on in ms, so 4 becomes 4000 and 5.5 becomes 5500, while 2.5
        // elongation minutes become 150.0 under ELONGATION_TIME.
        Intent params = clickAndWait(activity, R.id.StartSession);
        assertEquals(SavedSessionParams.class.getName(), target(params));
        BreathTimingSnapshot cycle = (BreathTimingSnapshot) params.getSerializableExtra("BREATH_CYCLE");
        assertEquals(4000, cycle.getInhaleMin());
        assertEquals(5500, cycle.getExhaleMin());
        assertEquals(6500, cycle.getInhaleMax());
        assertEquals(7500, cycle.getExhaleMax());
        assertEquals(150.0, params.getDoubleExtra("ELONGATION_TIME", 0), 1e-9);

        Hawk.put("DONT_SHOW_SESSION_PARAMS", true);
        // Once the params screen is flagged as seen, start goes straight to the intro.
        assertEquals(SessionIntroActivity.class.getName(), target(clickAndWait(activity, R.id.StartSession)));

        // Past the first session the preset editor opens with the same timings.
        controller.pause().resume();
        // Only after the resume does the screen reflect the changed details and enable the preset
        // button.
        assertTrue(activity.findViewById(R.id.sessionPreset).isEnabled());
        Intent preset = clickAndWait(activity, R.id.sessionPreset);
        assertEquals(SessionSummery.class.getName(), target(preset));
        // The exhale maximum of 7500 shows the preset editor receives the same timings as the
        // params screen.
        assertTrue(preset.getBooleanExtra("IS_PRESET", false));
        assertEquals(7500, ((BreathTimingSnapshot) preset.getSerializableExtra("BREATH_CYCLE")).getExhaleMax());
    }

    @Test
    public void theSleepDiaryComesBeforeASessionUntilTheNightIsEntered() throws Exception {
        UserDetails details = newUser("--signed");
        details.put("enableSleepDiary", true);
        Hawk.put("DONT_SHOW_SESSION_PARAMS", true);
        MainScreen activity = launch();
        // With the diary enabled and no diary summary for the user yet, start opens the diary
        // first.
        assertEquals(SleepDiaryActivity.class.getName(), target(clickAndWait(activity, R.id.StartSession)));

        // Only the existence of a summary row for the user matters here, not its values.
        saveRow("TBSleepDiarySummary", "userId", "sleepQualityLevel", 3);
        assertEquals(SessionIntroActivity.class.getName(), target(clickAndWait(activity, R.id.StartSession)));
    }

    @Test
    public void theMenuAndTheDiaryReportOpenTheirScreens() throws Exception {
        newUser("--signed");
        MainScreen activity = launch();
        assertEquals(MenuActivity.class.getName(), target(clickAndWait(activity, R.id.menu)));
        // The report opens here because the test environment has a network, unlike the offline
        // test.
        assertEquals(DiaryReportActivity.class.getName(), target(clickAndWait(activity, R.id.analysis)));
    }
}
