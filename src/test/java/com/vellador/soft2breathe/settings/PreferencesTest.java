/*
 * Drives the preferences screen under Robolectric with a signed-in user: it opens the activity,
 * reads its labels and uses the wheel dialogs to change the session length and the weekly goal.
 * setUp makes the user and subscribes an observer to SessionValuesChanged before any activity
 * opens, so every value pair the screen posts lands in posted. tearDown undoes all three: it
 * unsubscribes, puts the locale back to English and logs out. pick is the shared step that clicks
 * a row, reads where its wheel opened, turns it and confirms. The tests then compare the shown
 * text, the posted pairs and the polled server row.
 */
package com.vellador.soft2breathe.settings;

import static com.vellador.soft2breathe.Backend.await;
import static com.vellador.soft2breathe.Backend.newUser;
import static com.vellador.soft2breathe.Backend.serverRow;
import static com.vellador.soft2breathe.Backend.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.app.locale.LocaleManager;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.ChangeLanguageActivity;
import com.vellador.soft2breathe.activities.PreferencesActivity;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventPayload;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.data.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Every payload posted for SessionValuesChanged, in order. The assertions read each one as
     * session length then weekly goal, in minutes.
     */
    private final List<int[]> posted = new ArrayList<>();
    /**
     * A payload whose value is not an int[] throws ClassCastException here.
     */
    private final Observer observer = (hub, payload) -> posted.add((int[]) ((EventPayload) payload).getValue());

    @Before
    public void setUp() throws Exception {
        // Each test starts from the user made here. savedValuesShowAndThePickersOpenAtThem writes
        // 35 and 120 to its row, and the first test expects the defaults 20 and 40.
        newUser("Sam", "Ple", "--signed");
        // Subscribed before any activity is opened, so the posts from both picks in the first test
        // are caught.
        EventHub.subscribe(observer, EventType.SessionValuesChanged);
    }

    @After
    public void tearDown() {
        // EventHub is reached through static calls, so an observer left subscribed would keep
        // adding to an earlier test instance's list.
        EventHub.unsubscribe(observer, EventType.SessionValuesChanged);
        // Resets what japaneseLocaleShowsTheJapaneseLabel changes, so the other tests still see
        // the English label and the "min" texts.
        LocaleManager.setLocale(Locale.ENGLISH);
        ParseUser.logOut();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out and clickable when it is returned.
     */
    private static PreferencesActivity open() {
        return Robolectric.buildActivity(PreferencesActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    private static String text(PreferencesActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row and turns its picker's wheel to the value; returns the value it opened at. */
    private static int pick(PreferencesActivity a, int row, int value) {
        a.findViewById(row).performClick();
        // This is the newest dialog Robolectric has seen. If the row opened none, an older dialog
        // or null would be used instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker wheel = dialog.findViewById(R.id.numberPicker);
        // Read before the wheel is turned, so the result is the starting value. The cast assumes
        // the wheel's data are Integers, so a row shown as "20 min" gives 20.
        int opened = (Integer) wheel.getData().get(wheel.getCurrentItemPosition());
        // indexOf gives -1 for a value that is not on the wheel, so callers must pass values the
        // picker offers, such as 25 or 90.
        wheel.setSelectedItemPosition(wheel.getData().indexOf(value));
        dialog.findViewById(R.id.select).performClick();
        // Runs whatever the select click posted to the main looper, so the dialog state and the
        // labels are settled before anyone checks them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return opened;
    }

    /**
     * Both rows open at the defaults, take a new value and post the pair each time. The weekly
     * goal is then polled on the server, and the duration is checked with it.
     */
    @Test
    public void picksSaveTheSessionLengthAndWeeklyGoalAndTellTheMainScreen() throws Exception {
        PreferencesActivity a = open();
        assertEquals("English", text(a, R.id.language));
        // A new account starts at the back office's session settings; the pickers open at them.
        assertEquals("20 min", text(a, R.id.duration));
        assertEquals("40 min", text(a, R.id.weeklyMinutesText));

        // The wheel opens at 20, which matches the label. After select, the label shows the new
        // 25.
        assertEquals(20, pick(a, R.id.sessionDuration, 25));
        assertEquals("25 min", text(a, R.id.duration));
        // The weekly wheel still opens at 40 after the duration changed, so each picker keeps its
        // own value.
        assertEquals(40, pick(a, R.id.weeklyMinutes, 90));
        assertEquals("90 min", text(a, R.id.weeklyMinutesText));

        // There is one post per pick, each carrying both current values. The first has the new 25
        // with the old goal 40, and the second has 25 with the new 90.
        assertEquals(2, posted.size());
        assertArrayEquals(new int[]{25, 40}, posted.get(0));
        assertArrayEquals(new int[]{25, 90}, posted.get(1));
        // The save runs in the background, so the goal is polled until it reads 90. durationLong
        // is then read once without waiting, so it must be saved by the time the goal is.
        waitUntil(() -> serverRow().optInt("breatheWeeklyGoal") == 90);
        assertEquals(25, serverRow().getInt("durationLong"));
    }

    @Test
    public void savedValuesShowAndThePickersOpenAtThem() throws Exception {
        // The values are written through the shared UserDetails and the save is awaited before the
        // activity opens. The screen must therefore show 35 and 120, not the defaults 20 and 40.
        UserDetails.getInstance().put("durationLong", 35);
        UserDetails.getInstance().put("breatheWeeklyGoal", 120);
        await(UserDetails.getInstance().saveInBackground());

        PreferencesActivity a = open();
        assertEquals("35 min", text(a, R.id.duration));
        assertEquals("120 min", text(a, R.id.weeklyMinutesText));
        // Picking the value the wheel already shows still has to go through select and close the
        // dialog. The return value shows the wheel opened at the saved 35.
        assertEquals(35, pick(a, R.id.sessionDuration, 35));
        assertEquals(120, pick(a, R.id.weeklyMinutes, 120));
    }

    @Test
    public void languageRowOpensChangeLanguageAndBackCloses() {
        PreferencesActivity a = open();
        // Robolectric records started activities instead of running them, so the intent is read
        // from the shadow, and the preferences screen stays unfinished.
        a.findViewById(R.id.changeLanguage).performClick();
        assertEquals(ChangeLanguageActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        // getNextStartedActivity takes each intent off the queue, and the language intent was
        // already taken above. So null here means back started nothing new.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void japaneseLocaleShowsTheJapaneseLabel() {
        Context app = RuntimeEnvironment.getApplication();
        // The application context is wrapped before the locale is set, and only then is the
        // activity built, so it comes up in Japanese.
        LocaleManager.wrap(app);
        LocaleManager.setLocale(Locale.JAPANESE);
        PreferencesActivity a = open();
        // Compared with the string resource read through the activity in the Japanese locale
        // rather than with a fixed literal.
        assertEquals(a.getString(R.string.Japanese), text(a, R.id.language));
    }
}
