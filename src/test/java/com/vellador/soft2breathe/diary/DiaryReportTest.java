/*
 * Checks the diary report: 14 days of cells for sleep quality, daytime bother, sleeping pills and
 * session results, coloured from the user's TBSleepDiarySummary and TBSessionSummary rows. Each
 * test saves rows through Backend, then calls load, which builds or resumes the report and waits
 * for its loading dialog to close. assertToday and assertColor then compare cell backgrounds with
 * resolved colour resources. Column 0 of each row is not a day; columns 1 to 14 run from 13 days
 * back to today.
 */
package com.vellador.soft2breathe.diary;

import static com.vellador.soft2breathe.Backend.await;
import static com.vellador.soft2breathe.Backend.newUser;
import static com.vellador.soft2breathe.Backend.saveRow;
import static com.vellador.soft2breathe.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseObject;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.DiaryReportActivity;
import com.vellador.soft2breathe.activities.SleepDiaryActivity;
import com.vellador.soft2breathe.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DiaryReportTest {
    /**
     * A quality segment with no level gets EMPTY; a bother or pill cell with no value is
     * transparent.
     */
    private static final int EMPTY = R.color.quality_empty;
    private static final int CLEAR = android.R.color.transparent;
    /**
     * Kept across load calls so a second load resumes the same activity instead of building a new
     * one.
     */
    private ActivityController<DiaryReportActivity> controller;

    /** Opens (or resumes again) the report and waits until both queries have answered. */
    private DiaryReportActivity load() throws Exception {
        if (controller == null) controller = Robolectric.buildActivity(DiaryReportActivity.class).setup();
        else controller.pause().resume();
        // The latest dialog is taken as the loading dialog of this load, shown on setup or resume.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return controller.get();
    }

    private static ParseObject saveSession(Integer minutes) throws Exception {
        // A null duration saves a session row without sessionDurationInMinutes at all.
        return minutes == null ? saveRow("TBSessionSummary", "user") : saveRow("TBSessionSummary", "user", "sessionDurationInMinutes", minutes);
    }

    private static ViewGroup row(DiaryReportActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void assertColor(DiaryReportActivity activity, int color, View view) {
        // Cell backgrounds must be plain ColorDrawables; the cast fails otherwise.
        assertEquals(activity.getColor(color), ((ColorDrawable) view.getBackground()).getColor());
    }

    /** Today's cells: the quality bar's four segments top down, the bothered cell and the pill cell. */
    private static void assertToday(DiaryReportActivity activity, int[] colors) {
        // Child 14 is today's column; the four segments run from v100 at the top to v25.
        View bar = row(activity, R.id.sleep_quality_contianer).getChildAt(14);
        int[] segments = {R.id.v100, R.id.v75, R.id.v50, R.id.v25};
        for (int i = 0; i < 4; i++) assertColor(activity, colors[i], bar.findViewById(segments[i]));
        assertColor(activity, colors[4], row(activity, R.id.botheredDuringDay).getChildAt(14));
        assertColor(activity, colors[5], row(activity, R.id.UsedSleepingPill).getChildAt(14));
    }

    private static String day(long daysBack) {
        // Steps back whole days of 86400000 ms and keeps the two-digit day of the month.
        return DateFormat.format("dd", new Date(System.currentTimeMillis() - daysBack * 86400000L)).toString();
    }

    @Test
    public void reportShowsTheLastFourteenDaysAndAddEntryOpensTheQuestionnaire() throws Exception {
        // The --signed flag and the rows saved next belong to the test user, so the report's
        // queries find them.
        newUser("Dee", "Ary", "--signed");
        saveRow("TBSleepDiarySummary", "userId", "sleepingPill", 1, "botheringLevel", 3, "sleepQualityLevel", 75);
        saveSession(7);
        saveSession(6);
        saveSession(null);
        DiaryReportActivity activity = load();

        ViewGroup days = row(activity, R.id.daysInMonth);
        // A leading column plus 14 days gives 15 children; child 1 is 13 days back and child 14 is
        // today.
        assertEquals(15, days.getChildCount());
        assertEquals(day(13), ((TextView) days.getChildAt(1).findViewById(R.id.dayInMonth)).getText().toString());
        assertEquals(day(0), ((TextView) days.getChildAt(14).findViewById(R.id.dayInMonth)).getText().toString());
        assertEquals(DateUtils.formatMonth(new Date()), ((TextView) activity.findViewById(R.id.month)).getText().toString());
        // Quality 75 fills v75, v50 and v25 and leaves v100 empty; bothering level 3 is orange and
        // pill 1 green.
        assertToday(activity, new int[]{EMPTY, R.color.simi_orange, R.color.simi_orange, R.color.simi_orange, R.color.orange, R.color.green});
        // Yesterday had no summary, so its bar is empty and its bother cell clear.
        assertColor(activity, EMPTY, row(activity, R.id.sleep_quality_contianer).getChildAt(13).findViewById(R.id.v25));
        assertColor(activity, CLEAR, row(activity, R.id.botheredDuringDay).getChildAt(13));

        ViewGroup sessions = row(activity, R.id.sessionPerformance);
        assertEquals(15, sessions.getChildCount());
        // Yesterday has no session cells; today has one for each of the three sessions.
        assertEquals(0, ((ViewGroup) sessions.getChildAt(13)).getChildCount());
        ViewGroup today = (ViewGroup) sessions.getChildAt(14);
        // Durations of 7 and 6 minutes and a missing duration give green, red and green.
        assertEquals(3, today.getChildCount());
        assertColor(activity, R.color.green, today.getChildAt(0));
        assertColor(activity, R.color.red, today.getChildAt(1));
        assertColor(activity, R.color.green, today.getChildAt(2));

        // Resuming reloads the data, and the counts stay at 15, so old cells are replaced and not
        // appended to.
        load();
        assertEquals(15, days.getChildCount());
        assertEquals(15, sessions.getChildCount());

        activity.findViewById(R.id.addEntry).performClick();
        assertEquals(SleepDiaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cellColoursFollowTheLevels() throws Exception {
        newUser("Dee", "Ary", "--signed");
        // One summary row is reused; each case overwrites its three fields.
        ParseObject summary = saveRow("TBSleepDiarySummary", "userId");
        int[][] cases = {
                // sleepQualityLevel, botheringLevel, sleepingPill, then v100, v75, v50, v25, bothered, pill
                {25, 1, 2, EMPTY, EMPTY, EMPTY, R.color.red, R.color.green, R.color.red},
                {50, 2, 3, EMPTY, EMPTY, R.color.orange, R.color.orange, R.color.simi_orange, CLEAR},
                {100, 4, 0, R.color.green, R.color.green, R.color.green, R.color.green, R.color.red, CLEAR},
                {60, 0, 0, EMPTY, EMPTY, EMPTY, EMPTY, CLEAR, CLEAR},
        };
        // Quality 25, 50 and 100 fill one, two and four segments in red, orange and green, while
        // 60 fills none. Bothering 1, 2 and 4 give green, light orange and red, and 0 stays clear.
        // Pill values 2 gives red; 3 and 0 stay clear.
        for (int[] c : cases) {
            summary.put("sleepQualityLevel", c[0]);
            summary.put("botheringLevel", c[1]);
            summary.put("sleepingPill", c[2]);
            await(summary.saveInBackground());
            // Each reload of the same activity must show the new values, and the last six numbers
            // of a case are the expected colours.
            assertToday(load(), java.util.Arrays.copyOfRange(c, 3, 9));
        }
    }

    @Test
    public void moreThanFourteenSummariesKeepTheNewest() throws Exception {
        newUser("Dee", "Ary", "--signed");
        // The oldest row: if it were kept, today's bar would show only a red v25.
        saveRow("TBSleepDiarySummary", "userId", "sleepingPill", 0, "botheringLevel", 0, "sleepQualityLevel", 25);
        for (int i = 0; i < 14; i++) {
            saveRow("TBSleepDiarySummary", "userId", "sleepingPill", 0, "botheringLevel", 0, "sleepQualityLevel", 100);
        }
        // Today shows the first of the newest fourteen, not the oldest one.
        assertToday(load(), new int[]{R.color.green, R.color.green, R.color.green, R.color.green, CLEAR, CLEAR});
    }

    @Test
    public void addEntryOfflineShowsTheNetworkError() throws Exception {
        newUser("Dee", "Ary", "--signed");
        DiaryReportActivity activity = load();
        // The network is cut after loading, so only the add-entry click meets it.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.addEntry).performClick();

        // No questionnaire starts; the network error is shown in a dialog's message view.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.TurnOnNetworkError), message.getText().toString());
    }
}
