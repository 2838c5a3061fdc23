/*
 * Drives the saved-params screen and the summary screen, in its preset and therapeutic forms, with
 * timings passed in the intent. Values are picked from five bottom sheets found by walking the
 * view tree. open and pick tap a row, wait, and use shown to tell whether its sheet is on screen.
 * Each pick recomputes the inhale and exhale times and saves them with the elongation to the
 * user's row, which assertSaved reads back through serverRow. The last steps check which screen
 * comes next and what audio played.
 */
package com.vellador.soft2breathe.screens;

import static com.vellador.soft2breathe.Backend.clip;
import static com.vellador.soft2breathe.Backend.idle;
import static com.vellador.soft2breathe.Backend.newUser;
import static com.vellador.soft2breathe.Backend.recordClips;
import static com.vellador.soft2breathe.Backend.serverRow;
import static com.vellador.soft2breathe.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.MainScreen;
import com.vellador.soft2breathe.activities.SavedSessionParams;
import com.vellador.soft2breathe.activities.SessionIntroActivity;
import com.vellador.soft2breathe.activities.SessionSummery;
import com.vellador.soft2breathe.data.BreathTimingSnapshot;
import com.vellador.soft2breathe.data.ParamOption;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionParamsTest {
    /** 4 s + 6 s is 6 BPM at 1:1.5, and 5 s + 10 s is 4 BPM at 1:2, with 2.5 minutes of elongation. */
    private static Intent timings(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("BREATH_CYCLE", new BreathTimingSnapshot(4000, 6000, 5000, 10000))
                .putExtra("ELONGATION_TIME", 150.0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The five bottom sheets' lists, in the layout's order: initial and target BPM, ratios, elongation. */
    private static List<ListView> sheets(View view, List<ListView> found) {
        // Depth-first, so the list keeps the order in which the sheets appear in the layout, which
        // the sheet indices rely on.
        if (view instanceof ListView) found.add((ListView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sheets(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static ListView sheet(Activity a, int index) {
        // Searched afresh from the decor view on every call rather than cached.
        return sheets(a.getWindow().getDecorView(), new ArrayList<>()).get(index);
    }

    private static boolean shown(ListView sheet) {
        // A hidden sheet's grandparent is translated off screen; translationY 0 means it is
        // showing.
        return ((View) sheet.getParent().getParent()).getTranslationY() == 0;
    }

    private static ListView open(Activity a, int row, int sheetIndex) {
        a.findViewById(row).performClick();
        // 400 ms lets the sheet slide in before callers check it.
        idle(400);
        return sheet(a, sheetIndex);
    }

    private static void close(ListView sheet) {
        ((View) sheet.getParent()).findViewById(R.id.cancel).performClick();
        idle(400);
    }

    /** Opens a sheet by its row and picks the option at the position. */
    private static void pick(Activity a, int row, int sheetIndex, int position) {
        ListView list = open(a, row, sheetIndex);
        assertTrue(shown(list));
        // Clicks through performItemClick with an adapter-built view, the path a tap on that row
        // takes.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle(400);
        // Picking an option also closes its sheet.
        assertFalse(shown(list));
    }

    @SuppressWarnings("unchecked")
    private static double value(ListView list, int position) {
        return ((ParamOption<Double>) list.getAdapter().getItem(position)).getValue();
    }

    private static void assertSaved(JSONObject row, double... inhaleMinExhaleMinInhaleMaxExhaleMaxElongation) throws Exception {
        String[] keys = {"s2b_inhale_min", "s2b_exhale_min", "s2b_inhale_max", "s2b_exhale_max", "elongation_mins"};
        for (int i = 0; i < keys.length; i++) {
            // 0.002 absorbs rounding of derived seconds such as 3.2 and 4.8.
            assertEquals(keys[i], inhaleMinExhaleMinInhaleMaxExhaleMaxElongation[i], row.getDouble(keys[i]), 0.002);
        }
        // Every save also clears firstTimeLogin.
        assertFalse(row.getBoolean("firstTimeLogin"));
    }

    @Test
    public void theSavedParamsShowTheTimingsSaveEachPickAndStartTheIntroOnce() throws Exception {
        newUser();
        recordClips(1000);
        Activity activity = Robolectric.buildActivity(SavedSessionParams.class, timings(SavedSessionParams.class)).setup().get();
        // 6.0 BPM from the 10 s first breath and 4.0 from the 15 s last; the ratios are exhale
        // over inhale, 6/4 and 10/5.
        assertEquals("6.0", text(activity, R.id.initialBpm));
        assertEquals("4.0", text(activity, R.id.targetBpm));
        assertEquals("1:1.5", text(activity, R.id.initialRatioValue));
        assertEquals("1:2.0", text(activity, R.id.targetRatioValue));
        assertEquals("2.5", text(activity, R.id.elongationTime));
        // Opening the screen saves the intent's timings as seconds, before any pick.
        waitUntil(() -> serverRow().has("s2b_inhale_min"));
        assertSaved(serverRow(), 4, 6, 5, 10, 2.5);

        // 7.5 BPM keeps 1:1.5: an 8 s breath of 3.2 s in and 4.8 s out.
        pick(activity, R.id.adjustInitialBpm, 0, 35);
        // The list starts at 4.0 and position 35 holds 7.5, which is 0.1 per step.
        assertEquals("7.5", text(activity, R.id.initialBpm));
        // Only the inhale minimum is waited on; the same save carries the 4.8 exhale minimum,
        // while the target timings stay 5 and 10.
        waitUntil(() -> Math.abs(serverRow().getDouble("s2b_inhale_min") - 3.2) < 0.002);
        assertSaved(serverRow(), 3.2, 4.8, 5, 10, 2.5);

        activity.findViewById(R.id.next).performClick();
        // Next marks the params screen as seen, which makes later starts on the main screen skip
        // it.
        assertTrue(Hawk.get("DONT_SHOW_SESSION_PARAMS", false));
        assertEquals(SessionIntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPickerIsBoundByTheOtherValuesAndTicksTheCurrentOne() {
        recordClips(1000);
        // No user is made here, since only the sheets' contents are checked and nothing is saved.
        Activity activity = Robolectric.buildActivity(SavedSessionParams.class, timings(SavedSessionParams.class)).setup().get();
        ListView initialBpm = open(activity, R.id.adjustInitialBpm, 0);
        // One sheet at a time.
        assertFalse(shown(open(activity, R.id.adjustTargetBpm, 1)));
        // The initial BPM list starts at the target's 4.0 and stays under 42.
        assertEquals(4.0, value(initialBpm, 0), 1e-9);
        assertTrue(value(initialBpm, initialBpm.getCount() - 1) < 42);
        for (int i = 0; i < initialBpm.getCount(); i++) {
            // Only the option matching the current 6.0 shows its tick; the others are INVISIBLE
            // and so keep their space.
            boolean current = Math.abs(value(initialBpm, i) - 6.0) < 0.05;
            assertEquals(current ? View.VISIBLE : View.INVISIBLE,
                    initialBpm.getAdapter().getView(i, null, initialBpm).findViewById(R.id.check).getVisibility());
        }
        close(initialBpm);

        ListView targetBpm = open(activity, R.id.adjustTargetBpm, 1);
        // Target BPM runs from 2.0 up to just below the initial 6.0.
        assertEquals(2.0, value(targetBpm, 0), 1e-9);
        assertTrue(value(targetBpm, targetBpm.getCount() - 1) < 6.0);
        close(targetBpm);
        ListView initialRatio = open(activity, R.id.adjustInitialRatio, 2);
        // Initial ratio starts at 0.5 and ends near the target 2.0; target ratio starts at the
        // initial 1.5 and ends by 3.1.
        assertEquals(0.5, value(initialRatio, 0), 1e-9);
        assertTrue(value(initialRatio, initialRatio.getCount() - 1) <= 2.1);
        close(initialRatio);
        ListView targetRatio = open(activity, R.id.adjustTargetRatio, 3);
        assertEquals(1.5, value(targetRatio, 0), 1e-9);
        assertTrue(value(targetRatio, targetRatio.getCount() - 1) <= 3.1);
        close(targetRatio);
        ListView elongation = open(activity, R.id.adjustElongationTime, 4);
        // Elongation offers 2.0 to 5.0 minutes: 31 options, 0.1 apart.
        assertEquals(31, elongation.getCount());
        assertEquals("2.0 min", ((ParamOption<?>) elongation.getAdapter().getItem(0)).getLabel());
        assertEquals("5.0 min", ((ParamOption<?>) elongation.getAdapter().getItem(30)).getLabel());
    }

    @Test
    public void thePresetEditorSavesAPickAndGoesBackWithoutAudio() throws Exception {
        newUser("--signed");
        List<DataSource> played = recordClips(1000);
        Activity activity = Robolectric.buildActivity(SessionSummery.class,
                timings(SessionSummery.class).putExtra("IS_PRESET", true)).setup().get();
        // The preset form hides replay.
        assertEquals(View.GONE, activity.findViewById(R.id.replay).getVisibility());
        assertEquals("6.0", text(activity, R.id.initialBpm));
        assertEquals("4.0", text(activity, R.id.targetBpm));

        // Position 10 in the elongation list is 3.0 minutes: 2.0 + 10 × 0.1.
        pick(activity, R.id.adjustElongationTime, 4, 10);
        assertEquals("3.0", text(activity, R.id.elongationTime));
        waitUntil(() -> serverRow().has("elongation_mins") && Math.abs(serverRow().getDouble("elongation_mins") - 3) < 0.002);
        // Only elongation changes; the four timings remain those of the intent.
        assertSaved(serverRow(), 4, 6, 5, 10, 3);

        activity.findViewById(R.id.GetStarted).performClick();
        assertTrue(activity.isFinishing());
        // In the preset form Get started only closes the editor and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(3000);
        // 3 s of scheduler time would have let a delayed voice start, yet nothing played.
        assertTrue(played.isEmpty());
    }

    @Test
    public void theTherapeuticSummaryPlaysItsVoiceAndGetStartedReturnsToTheMainScreen() throws Exception {
        List<DataSource> played = recordClips(1000);
        Activity activity = Robolectric.buildActivity(SessionSummery.class, timings(SessionSummery.class)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replay).getVisibility());
        // The therapeutic voice starts after a delay that 2.1 s covers.
        idle(2100);
        DataSource summary = clip("voice/therapeutic_summary.mp3");
        assertEquals(Arrays.asList(summary), played);
        idle(1100);
        // Replay plays the same clip again after the first 1 s clip has ended.
        activity.findViewById(R.id.replay).performClick();
        idle(100);
        assertEquals(Arrays.asList(summary, summary), played);

        activity.findViewById(R.id.GetStarted).performClick();
        // Without IS_PRESET, Get started opens the main screen.
        assertEquals(MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
