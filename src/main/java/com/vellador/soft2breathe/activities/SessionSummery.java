/*
 * Shows the breath-rate and in/out ratio range of a session and lets the user adjust it through
 * five slide-up list pickers. The state lives in the BreathTimingSnapshot passed in the intent.
 * Its inhale/exhale minimum timings form the fast end (highest BPM) and its maximum timings the
 * slow end (lowest BPM). Each picker choice rewrites those millisecond timings.
 * refreshDisplayedValues then rebuilds every option field from them and writes the timings to the
 * user's Parse details row. A shared flag allows one open picker at a time, and a Handler
 * schedules the voice summary for non-preset sessions.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.adapters.SelectableTextAdapter;
import com.vellador.soft2breathe.binding.SessionSettingsBaseBinding;
import com.vellador.soft2breathe.data.BreathTimingSnapshot;
import com.vellador.soft2breathe.data.ParamOption;
import com.vellador.soft2breathe.managers.AudioPlayer;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SessionSummery extends BaseActivity {
    SessionSettingsBaseBinding binding;
    /**
     * Elongation length in seconds; the picker works in minutes, so the value is multiplied by 60
     * on selection and divided by 60 for display and saving.
     */
    double elongationSeconds;
    /**
     * Holds all four timings in milliseconds; every picker reads and writes it, so it must be
     * non-null before the first refresh.
     */
    BreathTimingSnapshot breathCycle;
    /**
     * When true, the replay label is hidden, no summary plays automatically, and the done button
     * only closes this screen.
     */
    boolean isPreset = false;
    /**
     * These five option fields are rebuilt from breathCycle on every refresh, so a value picked
     * from a list is replaced by the value recomputed from the stored timings.
     */
    ParamOption<Double> maxBpm = null;
    ParamOption<Double> minBpm = null;
    ParamOption<Double> maxRatio = null;
    ParamOption<Double> minRatio = null;
    ParamOption<Double> elongationMinutes = null;
    /**
     * Set when any panel slides in and cleared when it hides, so a tap on another adjust row is
     * ignored until the open panel closes.
     */
    boolean isPickerOpen = false;
    /** Runs the delayed summary track; leaving the screen removes what is still pending. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.session_summery);
        // Runs after the binding exists, because setUpScreen writes to its views and attaches
        // listeners.
        setUpScreen();
    }

    /**
     * Tapping the adjust row opens the list, a row tap applies the choice, and the cancel label
     * only slides the panel away; the other four bind methods follow the same pattern.
     */
    private void bindMaxBpmPicker() {
        binding.adjustInitialBpmView.setOnClickListener(v -> showMaxBpmPicker(v));

        binding.initialBpmPicker.bpmList.setOnItemClickListener(this::onMaxBpmSelected);
        binding.initialBpmPicker.cancelText.setOnClickListener(this::hideMaxBpmPicker);
    }

    private void showMaxBpmPicker(View v) {
        if (isPickerOpen) {
            return;
        }
        isPickerOpen = true;
        // The range starts at the current min BPM, so a max below the min cannot be offered.
        List<ParamOption<Double>> options = buildMaxBpmOptions();
        binding.initialBpmPicker.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.initialBpmPicker.bpmList.getAdapter()).setSelected(maxBpm);
        //Auto scroll to selected object
        int p = 0;
        // Scrolls to the first row within 0.2 of the current value, or row 0 when none is; with
        // 0.1 steps this can be the row just below, e.g. 5.9 for a current 6.0.
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - maxBpm.getValue()) < 0.2) {
                p = i;
                break;
            }
        }
        binding.initialBpmPicker.bpmList.setSelection(p);
        // Translation 0 brings the panel into view; hiding moves it 200 dp down again.
        binding.initialPanel.animate().translationY(0).setDuration(300L).start();
    }

    private void onMaxBpmSelected(AdapterView<?> a, View v, int i, long l) {
        // The rebuilt list has the same rows as when the panel opened, because its range depends
        // only on minBpm, which does not change while the panel is open, so index i maps to the
        // tapped row.
        maxBpm = buildMaxBpmOptions().get(i);
        // The timings are updated first because the refresh that follows recomputes maxBpm from
        // them.
        applyMaxBpm();
        refreshDisplayedValues();
        // Reuses the cancel handler so the panel hides and isPickerOpen is cleared.
        binding.initialBpmPicker.cancelText.callOnClick();
    }

    private void hideMaxBpmPicker(View v) {
        isPickerOpen = false;
        binding.initialPanel.animate().translationY(DialogUtils.dpToPx(this, 200))
                .setDuration(300L).start();
    }

    private void bindMinBpmPicker() {
        binding.adjustTargetBpmView.setOnClickListener(v -> showMinBpmPicker(v));
        binding.targetBpmPicker.bpmList.setOnItemClickListener(this::onMinBpmSelected);
        binding.targetBpmPicker.cancelText.setOnClickListener(this::hideMinBpmPicker);
    }

    private void showMinBpmPicker(View v) {
        if (isPickerOpen) {
            return;
        }
        isPickerOpen = true;
        // Runs from 2 BPM up to just below the current max BPM.
        List<ParamOption<Double>> options = buildMinBpmOptions();
        binding.targetBpmPicker.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.targetBpmPicker.bpmList.getAdapter()).setSelected(minBpm);
        //Auto scroll to selected object
        int p = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - minBpm.getValue()) < 0.2) {
                p = i;
                break;
            }
        }
        binding.targetBpmPicker.bpmList.setSelection(p);
        binding.targetPanel.animate().translationY(0).setDuration(300L).start();
    }

    private void onMinBpmSelected(AdapterView<?> a, View v, int i, long l) {
        // The range depends only on maxBpm, which stays fixed while this panel is open, so index i
        // matches the shown row.
        minBpm = buildMinBpmOptions().get(i);
        applyMinBpm();
        refreshDisplayedValues();
        binding.targetBpmPicker.cancelText.callOnClick();
    }

    private void hideMinBpmPicker(View v) {
        isPickerOpen = false;
        binding.targetPanel.animate().translationY(DialogUtils.dpToPx(this, 200))
                .setDuration(300L).start();
    }

    private void bindMaxRatioPicker() {
        binding.adjustInitialRatioView.setOnClickListener(v -> showMaxRatioPicker(v));
        binding.adjustInitialPicker.bpmList.setOnItemClickListener(this::onMaxRatioSelected);
        binding.adjustInitialPicker.cancelText.setOnClickListener(this::hideMaxRatioPicker);
    }

    private void showMaxRatioPicker(View v) {
        if (isPickerOpen) {
            return;
        }
        isPickerOpen = true;
        // Offers ratios from 0.5 up to about the current min ratio, so the fast end's ratio stays
        // at or below the slow end's.
        List<ParamOption<Double>> options = buildMaxRatioOptions();
        binding.adjustInitialPicker.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.adjustInitialPicker.bpmList.getAdapter()).setSelected(maxRatio);
        //Auto scroll to selected object
        int p = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - maxRatio.getValue()) < 0.2) {
                p = i;
                break;
            }
        }
        binding.adjustInitialPicker.bpmList.setSelection(p);
        binding.elongationPanel.animate().translationY(0).setDuration(300L).start();
    }

    private void onMaxRatioSelected(AdapterView<?> a, View v, int i, long l) {
        maxRatio = buildMaxRatioOptions().get(i);
        // Unlike the BPM pickers, this recomputes the fast-end timings from both the chosen ratio
        // and the current max BPM.
        saveMaxCycleTimings();
        refreshDisplayedValues();
        binding.adjustInitialPicker.cancelText.callOnClick();
    }

    private void hideMaxRatioPicker(View v) {
        isPickerOpen = false;
        binding.elongationPanel.animate().translationY(DialogUtils.dpToPx(this, 200))
                .setDuration(300L).start();
    }

    private void bindMinRatioPicker() {
        binding.adjustTargetRatioView.setOnClickListener(v -> showMinRatioPicker(v));
        binding.adjustTargetPicker.bpmList.setOnItemClickListener(this::onMinRatioSelected);
        binding.adjustTargetPicker.cancelText.setOnClickListener(this::hideMinRatioPicker);
    }

    private void showMinRatioPicker(View v) {
        if (isPickerOpen) {
            return;
        }
        isPickerOpen = true;
        // Offers ratios from the current max ratio up to about 3.0.
        List<ParamOption<Double>> options = buildMinRatioOptions();
        binding.adjustTargetPicker.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.adjustTargetPicker.bpmList.getAdapter()).setSelected(minRatio);
        //Auto scroll to selected object
        int p = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - minRatio.getValue()) < 0.2) {
                p = i;
                break;
            }
        }
        binding.adjustTargetPicker.bpmList.setSelection(p);
        binding.ratioPanel.animate().translationY(0).setDuration(300L).start();
    }

    private void onMinRatioSelected(AdapterView<?> a, View v, int i, long l) {
        minRatio = buildMinRatioOptions().get(i);
        // Recomputes the slow-end timings from the chosen ratio and the current min BPM.
        saveMinCycleTimings();
        refreshDisplayedValues();
        binding.adjustTargetPicker.cancelText.callOnClick();
    }

    private void hideMinRatioPicker(View v) {
        isPickerOpen = false;
        binding.ratioPanel.animate().translationY(DialogUtils.dpToPx(this, 200))
                .setDuration(300L).start();
    }

    private void bindElongationPicker() {
        binding.adjustElongationTimeView.setOnClickListener(v -> showElongationPicker(v));
        binding.elongationPicker.bpmList.setOnItemClickListener(this::onElongationSelected);
        binding.elongationPicker.cancelText.setOnClickListener(this::hideElongationPicker);
    }

    private void showElongationPicker(View v) {
        if (isPickerOpen) {
            return;
        }
        isPickerOpen = true;
        // A fixed 2.0–5.0 minute range that does not depend on the other settings.
        List<ParamOption<Double>> options = buildElongationOptions();
        binding.elongationPicker.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.elongationPicker.bpmList.getAdapter()).setSelected(elongationMinutes);
        //Auto scroll to selected object
        int p = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - elongationMinutes.getValue()) < 0.2) {
                p = i;
                break;
            }
        }
        binding.elongationPicker.bpmList.setSelection(p);
        binding.mainContainer.animate().translationY(0).setDuration(300L).start();
    }

    private void onElongationSelected(AdapterView<?> a, View v, int i, long l) {
        elongationMinutes = buildElongationOptions().get(i);
        // Converts back to seconds before the refresh reads the field, e.g. 2.5 min becomes 150 s.
        elongationSeconds = elongationMinutes.getValue() * 60;
        refreshDisplayedValues();
        binding.elongationPicker.cancelText.callOnClick();
    }

    private void hideElongationPicker(View v) {
        binding.mainContainer.animate().translationY(DialogUtils.dpToPx(this, 200))
                .setDuration(300L).start();
        isPickerOpen = false;
    }

    private void setUpScreen() {
        // Every later step reads this snapshot. Elongation defaults to 0 s and the preset flag to
        // false when the extras are absent.
        breathCycle = (BreathTimingSnapshot) getIntent().getSerializableExtra("BREATH_CYCLE");
        elongationSeconds = getIntent().getDoubleExtra("ELONGATION_TIME", 0);
        isPreset = getIntent().getBooleanExtra("IS_PRESET", false);
        // Must come before the bind calls: the pickers' show and build methods read the option
        // fields that this fills.
        refreshDisplayedValues();
        bindMaxBpmPicker();
        bindMinBpmPicker();
        bindMaxRatioPicker();
        bindMinRatioPicker();
        bindElongationPicker();

        if (isPreset) {
            binding.replayText.setVisibility(View.GONE);
        } else {
            binding.replayText.setOnClickListener(this::onPlayClicked);
            // Non-preset sessions hear the summary two seconds after the screen opens; replay
            // posts it again with no delay.
            playSummaryAfterDelay(2000);
        }
        binding.getStartedButton.setOnClickListener(this::onDoneClicked);
    }

    private void onPlayClicked(View v) {
        playSummaryAfterDelay(0);
    }

    private void onDoneClicked(View v) {
        // Drops a summary still waiting in the queue so it cannot start after this screen has
        // closed.
        handler.removeCallbacksAndMessages(null);
        AudioPlayer.getInstance().release();
        if (isPreset) {
            finish();
        } else {
            // A non-preset session opens the main screen before this one finishes.
            startActivity(new Intent(this, MainScreen.class));
        }
        finish();
    }

    void playSummaryAfterDelay(long delayMillis) {
        // The Handler is bound to the looper of the thread that made the screen, the main thread.
        handler.postDelayed(this::playSummaryTrack, delayMillis);
    }

    private void playSummaryTrack() {
        // releasePlayer is the completion callback that stops and resets the player.
        AudioPlayer.getInstance().playVoiceSafely(this, "therapeutic_summary.mp3", SessionSummery::releasePlayer);
    }

    private static void releasePlayer(MediaPlayer mp) {
        mp.stop();
        mp.reset();
    }

    /**
     * Turns the chosen max ratio and the current max BPM into fast-end timings: at 6 BPM and ratio
     * 2 the cycle is 10 s, inhale is 10/3 = 3.333 s, stored as 3333 ms, and exhale is 6.667 s,
     * stored as 6666 ms. The casts truncate, so the stored cycle can fall a millisecond short.
     */
    private void saveMaxCycleTimings() {
        double ratio = maxRatio.getValue();
        double bpm = maxBpm.getValue();
        double breathCycleLength = 60 / bpm;
        double inhaleLen = breathCycleLength / (ratio + 1);
        breathCycle.setInhaleMin((long) (inhaleLen * 1000));
        breathCycle.setExhaleMin((long) ((breathCycleLength - inhaleLen) * 1000));
    }

    /**
     * Same arithmetic for the slow end, using the min ratio and min BPM and writing the max
     * timings.
     */
    private void saveMinCycleTimings() {
        double ratio = minRatio.getValue();
        double bpm = minBpm.getValue();
        double breathCycleLength = 60 / bpm;
        double inhaleLen = breathCycleLength / (ratio + 1);
        breathCycle.setInhaleMax((long) (inhaleLen * 1000));
        breathCycle.setExhaleMax((long) ((breathCycleLength - inhaleLen) * 1000));
    }

    /**
     * Keeps the fast end's current exhale/inhale ratio and rescales it to the chosen max BPM: with
     * 2000/4000 ms (ratio 2) and 10 BPM, the 6 s cycle splits into 2000 ms in and 4000 ms out.
     */
    private void applyMaxBpm() {
        double inh = breathCycle.getInhaleMin();
        double exh = breathCycle.getExhaleMin();
        double ratio = exh / 1000 / (inh / 1000);
        double bpm = maxBpm.getValue();
        double breathCycleLength = 60 / bpm;
        double inhaleLen = breathCycleLength / (ratio + 1);
        breathCycle.setInhaleMin((long) (inhaleLen * 1000));
        breathCycle.setExhaleMin((long) ((breathCycleLength - inhaleLen) * 1000));
    }

    /**
     * Mirror of applyMaxBpm for the slow end: the ratio comes from the max timings and the cycle
     * length from the chosen min BPM.
     */
    private void applyMinBpm() {
        double inh = breathCycle.getInhaleMax();
        double exh = breathCycle.getExhaleMax();
        double ratio = exh / 1000 / (inh / 1000);
        double bpm = minBpm.getValue();
        double breathCycleLength = 60 / bpm;
        double inhaleLen = breathCycleLength / (ratio + 1);
        breathCycle.setInhaleMax((long) (inhaleLen * 1000));
        breathCycle.setExhaleMax((long) ((breathCycleLength - inhaleLen) * 1000));
    }

    /**
     * The only place the five option fields and their labels are rebuilt, all derived from the
     * millisecond timings. It ends by saving, so each picker choice and the initial setup also
     * write to Parse.
     */
    private void refreshDisplayedValues() {
        //Setup BPM
        double inhaleMax = breathCycle.getInhaleMax() / 1000.0;
        double exhaleMax = breathCycle.getExhaleMax() / 1000.0;
        double inhaleMin = breathCycle.getInhaleMin() / 1000.0;
        double exhaleMin = breathCycle.getExhaleMin() / 1000.0;
        // Longer timings give the lower rate: 4 s in plus 6 s out is a 10 s cycle, so 60/10 = 6.0
        // BPM.
        double minBpmValue = 60.0 / (exhaleMax + inhaleMax);
        double maxBpmValue = 60.0 / (exhaleMin + inhaleMin);

        maxBpm = new ParamOption<>(maxBpmValue,
                String.format(Locale.ENGLISH, "%.1f %s", maxBpmValue, getString(R.string.BPM2)), true);
        minBpm = new ParamOption<>(minBpmValue,
                String.format(Locale.ENGLISH, "%.1f %s", minBpmValue, getString(R.string.BPM2)), true);
        binding.initialBpmText.setText(String.format(Locale.ENGLISH, "%.1f", maxBpmValue));
        binding.targetBpmText.setText(String.format(Locale.ENGLISH, "%.1f", minBpmValue));
        //Setup max ratio
        double maxRatioValue = exhaleMin / inhaleMin;
        maxRatio = new ParamOption<>(maxRatioValue,
                String.format(Locale.ENGLISH, "1:%.1f In/Ex", maxRatioValue), true);
        binding.initialRatioValueText.setText(String.format(Locale.ENGLISH, "1:%.1f", maxRatioValue));
        //Setup min ratio
        double minRatioValue = exhaleMax / inhaleMax;
        minRatio = new ParamOption<>(minRatioValue,
                String.format(Locale.ENGLISH, "1:%.1f In/Ex", minRatioValue), true);
        binding.targetRatioValueText.setText(String.format(Locale.ENGLISH, "1:%.1f", minRatioValue));
        //Setup elongation
        binding.elongationTimeText.setText(String.format(Locale.ENGLISH, "%.1f", elongationSeconds / 60.0));
        elongationMinutes = new ParamOption<>(elongationSeconds / 60.0,
                String.format(Locale.ENGLISH, "%.1f %s", elongationSeconds / 60.0, getString(R.string.Min)), true);

        // Passes seconds, not milliseconds, to the stored fields.
        saveToParse(inhaleMin, exhaleMin, inhaleMax, exhaleMax);
    }

    private void saveToParse(double inhaleMin, double exhaleMin, double inhaleMax, double exhaleMax) {
        // Matches details rows whose user pointer is the current Parse user.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TBUserDetailsData");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.findInBackground((objects, e) -> onUserDetailsLoaded(inhaleMin, exhaleMin, inhaleMax, exhaleMax, objects, e));
    }

    private void onUserDetailsLoaded(double inhaleMin, double exhaleMin, double inhaleMax, double exhaleMax,
                                     List<ParseObject> objects, ParseException e) {
        // Only the first matching row is updated; with no row or a query error nothing is written.
        if (e == null && objects.size() > 0) {
            ParseObject parseObject = objects.get(0);
            parseObject.put("s2b_inhale_min", inhaleMin);
            parseObject.put("s2b_exhale_min", exhaleMin);
            parseObject.put("s2b_inhale_max", inhaleMax);
            parseObject.put("s2b_exhale_max", exhaleMax);
            parseObject.put("firstTimeLogin", false);
            // Elongation is read from the field when the callback runs, not captured with the
            // timings.
            parseObject.put("elongation_mins", elongationSeconds / 60.0);
            parseObject.saveInBackground(SessionSummery::logSaveError);
        }
    }

    private static void logSaveError(ParseException e) {
        if (e != null) {
            Log.d("SaveCallback1", "Done!");
        }
    }

    /**
     * Rows step by 0.1 from 0.5 up to the bound min + 0.1, which keeps the row nearest the min
     * ratio despite accumulated floating-point error; the row within 0.05 of the current max ratio
     * is marked.
     */
    public List<ParamOption<Double>> buildMaxRatioOptions() {
        List<ParamOption<Double>> options = new ArrayList<>();
        double min = minRatio.getValue();
        double current = maxRatio.getValue();
        for (double i = 0.5; i <= min + 0.1; i += 0.1) {
            boolean isDefault = Math.abs(current - i) < 0.05;
            options.add(new ParamOption<>(i, String.format(Locale.ENGLISH, "1:%.1f In/Ex", i), isDefault));
        }
        return options;
    }

    public List<ParamOption<Double>> buildMinRatioOptions() {
        List<ParamOption<Double>> options = new ArrayList<>();
        // The list starts at the max ratio and runs to 3.0, and the entry near the current min
        // ratio is marked.
        double current = minRatio.getValue();
        double max = maxRatio.getValue();
        // Starting at the exact max ratio gives every row its fraction, e.g. a max of 1.84 yields
        // 1.84, 1.94 and so on, labelled after rounding as 1:1.8, 1:1.9.
        for (double i = max; i <= 3.1; i += 0.1) {
            boolean isDefault = Math.abs(current - i) < 0.05;
            options.add(new ParamOption<>(i, String.format(Locale.ENGLISH, "1:%.1f In/Ex", i), isDefault));
        }
        return options;
    }


    public List<ParamOption<Double>> buildElongationOptions() {
        List<ParamOption<Double>> options = new ArrayList<>();
        // Elongation options run from 2.0 to 5.0 minutes in steps of 0.1. The 5.05 bound absorbs
        // floating-point drift.
        for (double i = 2; i <= 5.05; i += 0.1) {
            boolean isDefault = Math.abs(elongationMinutes.getValue() - i) < 0.05;
            options.add(new ParamOption<>(i, String.format(Locale.ENGLISH, "%.1f %s", i, getString(R.string.Min)), isDefault));
        }
        return options;
    }

    public List<ParamOption<Double>> buildMaxBpmOptions() {
        List<ParamOption<Double>> options = new ArrayList<>();
        // Starts at the exact min BPM, so row values carry its fraction (6.03 gives 6.03, 6.13, …)
        // while labels round to one decimal; rows stop below 42 BPM.
        for (double i = minBpm.getValue(); i < 42; i += 0.1) {
            // The null check lets the list be built before maxBpm has an option; no row is marked
            // in that case.
            boolean isDefault = maxBpm != null && Math.abs(maxBpm.getValue() - i) < 0.05;
            options.add(new ParamOption<>(i, String.format(Locale.ENGLISH, "%.1f %s", i, getString(R.string.BPM2)), isDefault));
        }
        return options;
    }

    public List<ParamOption<Double>> buildMinBpmOptions() {
        List<ParamOption<Double>> options = new ArrayList<>();
        // Starts at a fixed 2 BPM and stops below the current max BPM, so the slow end stays under
        // the fast end.
        for (double i = 2; i < maxBpm.getValue(); i += 0.1) {
            boolean isDefault = minBpm != null && Math.abs(minBpm.getValue() - i) < 0.05;
            options.add(new ParamOption<>(i, String.format(Locale.ENGLISH, "%.1f %s", i, getString(R.string.BPM2)), isDefault));
        }
        return options;
    }
}
