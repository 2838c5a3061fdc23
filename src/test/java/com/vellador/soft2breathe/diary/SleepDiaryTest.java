/*
 * Drives the sleep diary screen under Robolectric against the test back end. It checks which
 * questions the screen asks, how taps, skip and back move its pager, and which diary rows it
 * leaves behind. Each test creates a new user through newUser, may save an earlier summary, opens
 * the screen with open and answers through answer or click. It then waits for the activity to
 * finish before reading rows. The events list is filled only by the hub subscription made before
 * each test and removed after it, so each test counts only its own DiaryQuestionAdded posts.
 */
package com.vellador.soft2breathe.diary;

import static com.vellador.soft2breathe.Backend.idle;
import static com.vellador.soft2breathe.Backend.newUser;
import static com.vellador.soft2breathe.Backend.rows;
import static com.vellador.soft2breathe.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.parse.ParseObject;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.SleepDiaryActivity;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.data.SleepDiarySummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class SleepDiaryTest {
    /**
     * Payloads of every DiaryQuestionAdded post seen while a test runs; the completed flows expect
     * exactly one.
     */
    private final List<Object> events = new ArrayList<>();
    private final Observer observer = (hub, payload) -> events.add(payload);

    @Before
    public void listen() {
        // Subscribing before the activity is built means a post made during setup or after the
        // last answer is still caught.
        EventHub.subscribe(observer, EventType.DiaryQuestionAdded);
    }

    @After
    public void stopListening() {
        // Unsubscribing stops the observer from outliving the test, so later posts never land in
        // this list.
        EventHub.unsubscribe(observer, EventType.DiaryQuestionAdded);
    }

    private static SleepDiaryActivity open() throws Exception {
        SleepDiaryActivity activity = Robolectric.buildActivity(SleepDiaryActivity.class).setup().get();
        // The adapter may be attached only after setup returns, so no page can be found until this
        // holds; idle(100) then runs the work posted meanwhile.
        waitUntil(() -> pager(activity).getAdapter() != null);
        idle(100);
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.diaryQuestions);
    }

    /** The pager's page that shows this question. */
    private static View page(Activity activity, int question) {
        ViewPager pager = pager(activity);
        // Only pages the pager has already created are its children, so a question not yet built
        // is not found and the AssertionError below is thrown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Matches by the shown question text, so callers name a question by its string
            // resource rather than by a page index.
            if (((TextView) page.findViewById(R.id.question)).getText().toString().equals(activity.getString(question))) {
                return page;
            }
        }
        throw new AssertionError("no page for " + activity.getString(question));
    }

    /** Taps an answer and lets the tick show, the answer reach the activity and the pager move. */
    private static void answer(Activity activity, int question, int answer) {
        page(activity, question).findViewById(answer).performClick();
        // 900 ms covers the tick, delivery and page move; a shorter wait would let the next page
        // lookup or pager assertion run before the move.
        idle(900);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 400 ms is long enough for skip and back to move the pager in these tests.
        idle(400);
    }

    /** An earlier entry saved as the app saves a new one. */
    private static void saveEarlierEntry(int sleepingPill) throws Exception {
        // One-element array so the callback lambda can write the result; it stays null until the
        // save answers.
        Object[] saved = {null};
        new SleepDiarySummary(sleepingPill, 1, 25).save((ok, result) -> saved[0] = ok);
        // Blocks until the save succeeds, so the screen opened next already sees this entry.
        waitUntil(() -> Boolean.TRUE.equals(saved[0]));
    }

    private static ParseObject onlySummary() throws Exception {
        List<ParseObject> summaries = rows("TBSleepDiarySummary", "userId");
        // Every test expects exactly one summary for the user, whether the screen created it or
        // updated the earlier one.
        assertEquals(1, summaries.size());
        return summaries.get(0);
    }

    private static void assertLevels(ParseObject summary, int quality, int bothering, int pill) {
        assertEquals(quality, summary.getInt("sleepQualityLevel"));
        assertEquals(bothering, summary.getInt("botheringLevel"));
        assertEquals(pill, summary.getInt("sleepingPill"));
    }

    @Test
    public void tickedBoxSkipsTheMedicineQuestionAndUpdatesTheLatestEntry() throws Exception {
        newUser("Dee", "Ary", "--signed");
        // The earlier entry records sleepingPill 3, which ticks the box and later survives into
        // the updated row.
        saveEarlierEntry(3);
        SleepDiaryActivity activity = open();
        View first = page(activity, R.string.FirstQuestion);
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkbox).getVisibility());
        // With an earlier entry the box is shown and already ticked.
        assertTrue(((CheckBox) first.findViewById(R.id.didUseSleepedicine)).isChecked());

        // answer2 on the first question becomes sleepQualityLevel 75, and the pager moves straight
        // to page 1.
        answer(activity, R.string.FirstQuestion, R.id.answer2);
        assertEquals(1, pager(activity).getCurrentItem());
        // With the box ticked the medicine question is never asked, so this second answer is the
        // last and the activity finishes.
        answer(activity, R.string.SecondQuestion, R.id.answer2);

        waitUntil(activity::isFinishing);
        // 75 from the first answer, 2 from answer2 on the second question, and 3 kept from the
        // earlier entry, all in the single existing row.
        assertLevels(onlySummary(), 75, 2, 3);
        assertEquals(1, events.size());
    }

    @Test
    public void withoutEarlierEntryThreeAnswersMakeSummaryAndDataRow() throws Exception {
        newUser("Dee", "Ary", "--signed");
        SleepDiaryActivity activity = open();
        // Without an earlier entry the checkbox is hidden and the medicine question stays in the
        // flow.
        assertEquals(View.GONE, page(activity, R.string.FirstQuestion).findViewById(R.id.checkbox).getVisibility());

        // answer1 gives quality 100, answer4 gives bothering 4, and answer2 on the third question
        // gives sleepingPill 2, as checked below.
        answer(activity, R.string.FirstQuestion, R.id.answer1);
        answer(activity, R.string.SecondQuestion, R.id.answer4);
        assertEquals(2, pager(activity).getCurrentItem());
        answer(activity, R.string.ThirdQuestion, R.id.answer2);

        waitUntil(activity::isFinishing);
        ParseObject summary = onlySummary();
        assertLevels(summary, 100, 4, 2);
        // The summary's objectUUID repeats its own objectId, which the data row then points to.
        assertEquals(summary.getObjectId(), summary.getString("objectUUID"));
        List<ParseObject> data = new ArrayList<>();
        // The data row is saved after the summary, so this polls up to 100 queries until it
        // appears; data.get(0) below fails if it never does.
        for (int i = 0; i < 100 && data.isEmpty(); i++) data = rows("TBSleepDiaryData", "user");
        assertEquals(summary.getObjectId(), data.get(0).getString("sessionSummaryUUID"));
        assertEquals(1, data.get(0).getInt("lastPFFileSavedIdentifier"));
        assertEquals(1, events.size());
    }

    @Test
    public void untickedBoxAsksAboutMedicineAndSkipLeavesAPageUnanswered() throws Exception {
        newUser("Dee", "Ary", "--signed");
        saveEarlierEntry(3);
        SleepDiaryActivity activity = open();
        CheckBox box = page(activity, R.string.FirstQuestion).findViewById(R.id.didUseSleepedicine);
        // Unticking the box puts the medicine question back into the flow even though an earlier
        // entry exists.
        box.performClick();

        // Skip moves to page 1 without answering the first question.
        click(activity, R.id.skip);
        assertEquals(1, pager(activity).getCurrentItem());
        // Building the next pages keeps the answer.
        assertFalse(box.isChecked());
        click(activity, R.id.back);
        // Back returns to the first page; skipping again leaves that question unanswered.
        assertEquals(0, pager(activity).getCurrentItem());
        click(activity, R.id.skip);
        answer(activity, R.string.SecondQuestion, R.id.answer1);
        assertEquals(2, pager(activity).getCurrentItem());
        answer(activity, R.string.ThirdQuestion, R.id.answer1);

        waitUntil(activity::isFinishing);
        // The never-answered first question is saved as 0; answer1 gives bothering 1 and
        // sleepingPill 1, replacing the earlier 3 in the same single row.
        assertLevels(onlySummary(), 0, 1, 1);
    }

    @Test
    public void backOnTheFirstQuestionCloses() throws Exception {
        newUser("Dee", "Ary", "--signed");
        SleepDiaryActivity activity = open();
        // On page 0 there is no page to go back to, so back finishes the activity.
        click(activity, R.id.back);
        assertTrue(activity.isFinishing());
    }
}
