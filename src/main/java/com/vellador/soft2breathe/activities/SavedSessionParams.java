/*
 * Lets the user adjust five breathing-session settings, all derived from a BreathTimingSnapshot
 * passed in the intent: two breath rates, two inhale/exhale ratios and an elongation time in
 * minutes. Each setting has a list panel that slides up when its divider view is tapped, and
 * pickerOpen lets only one panel be up at a time. A choice rewrites the matching min or max
 * inhale/exhale pair in the snapshot. refreshDisplays then re-derives every option field and label
 * from the snapshot and pushes the four timings and the elongation to the user's Parse details
 * row. The start view sets a Hawk flag and moves on to SessionIntroActivity.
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

import com.orhanobut.hawk.Hawk;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.BreathingScreenBinding;
import com.vellador.soft2breathe.data.BreathTimingSnapshot;
import com.vellador.soft2breathe.data.ParamOption;
import com.vellador.soft2breathe.adapters.SelectableTextAdapter;
import com.vellador.soft2breathe.managers.AudioPlayer;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SavedSessionParams extends BaseActivity
{
    BreathingScreenBinding binding;

    /**
     * Set while any of the five panels is shown. Each show method returns early when it is set,
     * and each hide method clears it.
     */
    boolean pickerOpen;
    /**
     * Holds all timings in milliseconds. The min pair backs cycleBpm and inhaleRatio, and the max
     * pair backs exhaleBpm and exhaleRatio. refreshDisplays rebuilds every option field from it.
     */
    BreathTimingSnapshot breathCycle;
    /**
     * Elongation in seconds; elongationMinutes is this value divided by 60.
     */
    double elongationSeconds;
    ParamOption<Double> elongationMinutes,
            inhaleRatio, exhaleRatio;

    /**
     * Null until the first refreshDisplays call. The bpm builders check for null before they mark
     * a selected entry.
     */
    ParamOption<Double> cycleBpm = null,
            exhaleBpm = null;

    private void bindCycleBpmListeners()
    {
        binding.divider2.setOnClickListener(this::showCycleBpmPicker);
        binding.firstContained.bpmList.setOnItemClickListener(this::onCycleBpmSelected);
        binding.firstContained.cancelText.setOnClickListener(this::hideCycleBpmPicker);
    }

    private void showCycleBpmPicker(View v)
    {
        // A tap while any panel is up is ignored, so two panels never slide up together.
        if (pickerOpen) return;
        pickerOpen = true;
        List<ParamOption<Double>> options = buildCycleBpmOptions();
        binding.firstContained.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.firstContained.bpmList.getAdapter()).setSelected(cycleBpm);

        // Options are built by repeated 0.1 steps, so their values drift from round decimals. The
        // 0.05 tolerance still finds the current entry, and if none matches the list stays at the
        // top.
        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - cycleBpm.getValue()) < 0.05) {
                index = i;
                break;
            }
        }

        binding.firstContained.bpmList.setSelection(index);
        // Slides the card up to its resting position; hideCycleBpmPicker pushes it 200 dp down
        // again.
        binding.cardLayout.animate().translationY(0).setDuration(300).start();
    }

    private void onCycleBpmSelected(AdapterView adapterView, View v, int i, long l)
    {
        // The list is rebuilt rather than read from the adapter. Its values depend only on
        // exhaleBpm, which does not change while the panel is open, so index i names the tapped
        // entry.
        cycleBpm = buildCycleBpmOptions().get(i);
        // Rescales the min pair to the new rate. refreshDisplays then replaces cycleBpm with the
        // rate derived back from the truncated milliseconds, so the stored value can differ
        // slightly from the tapped entry.
        recalcCycleTiming();
        refreshDisplays();
        // Closes through the cancel handler, so pickerOpen is cleared the same way as on a manual
        // cancel.
        binding.firstContained.cancelText.callOnClick();
    }

    private void hideCycleBpmPicker(View v)
    {
        pickerOpen = false;
        binding.cardLayout.animate().translationY(DialogUtils.dpToPx(this, 200)).setDuration(300).start();
    }

    private void bindExhaleBpmListeners()
    {
        binding.divider4.setOnClickListener(this::showExhaleBpmPicker);
        binding.secondContained.bpmList.setOnItemClickListener(this::onExhaleBpmSelected);
        binding.secondContained.cancelText.setOnClickListener(this::hideExhaleBpmPicker);
    }

    private void showExhaleBpmPicker(View v)
    {
        if (pickerOpen) return;
        pickerOpen = true;
        List<ParamOption<Double>> options = buildExhaleBpmOptions();
        binding.secondContained.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.secondContained.bpmList.getAdapter()).setSelected(exhaleBpm);

        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - exhaleBpm.getValue()) < 0.05) {
                index = i;
                break;
            }
        }

        binding.secondContained.bpmList.setSelection(index);
        binding.panelLayout.animate().translationY(0).setDuration(300).start();
    }

    private void onExhaleBpmSelected(AdapterView adapterView, View v, int i, long l)
    {
        exhaleBpm = buildExhaleBpmOptions().get(i);
        // Rescales the max pair to the new rate and keeps its exhale/inhale proportion.
        recalcExhaleTiming();
        refreshDisplays();
        binding.secondContained.cancelText.callOnClick();
    }

    private void hideExhaleBpmPicker(View v)
    {
        pickerOpen = false;
        binding.panelLayout.animate().translationY(DialogUtils.dpToPx(this, 200)).setDuration(300).start();
    }

    private void bindInhaleRatioListeners()
    {
        binding.divider3.setOnClickListener(this::showInhaleRatioPicker);
        binding.fourthContained.bpmList.setOnItemClickListener(this::onInhaleRatioSelected);
        binding.fourthContained.cancelText.setOnClickListener(this::hideInhaleRatioPicker);
    }

    private void showInhaleRatioPicker(View v)
    {
        if (pickerOpen) return;
        pickerOpen = true;
        List<ParamOption<Double>> options = buildInhaleRatioOptions();
        binding.fourthContained.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.fourthContained.bpmList.getAdapter()).setSelected(inhaleRatio);

        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - inhaleRatio.getValue()) < 0.05) {
                index = i;
                break;
            }
        }

        binding.fourthContained.bpmList.setSelection(index);
        binding.sideLayout.animate().translationY(0).setDuration(300).start();
    }

    private void onInhaleRatioSelected(AdapterView adapterView, View v, int i, long l)
    {
        inhaleRatio = buildInhaleRatioOptions().get(i);
        // Re-splits the present min cycle length using the newly chosen ratio.
        applyCycleTiming();
        refreshDisplays();
        binding.fourthContained.cancelText.callOnClick();
    }

    private void hideInhaleRatioPicker(View v)
    {
        pickerOpen = false;
        binding.sideLayout.animate().translationY(DialogUtils.dpToPx(this, 200)).setDuration(300).start();
    }

    private void bindExhaleRatioListeners()
    {
        binding.divider5.setOnClickListener(this::showExhaleRatioPicker);
        binding.fifthContained.bpmList.setOnItemClickListener(this::onExhaleRatioSelected);
        binding.fifthContained.cancelText.setOnClickListener(this::hideExhaleRatioPicker);
    }

    private void showExhaleRatioPicker(View v)
    {
        if (pickerOpen) return;
        pickerOpen = true;
        List<ParamOption<Double>> options = buildExhaleRatioOptions();
        binding.fifthContained.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.fifthContained.bpmList.getAdapter()).setSelected(exhaleRatio);

        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - exhaleRatio.getValue()) < 0.05) {
                index = i;
                break;
            }
        }

        binding.fifthContained.bpmList.setSelection(index);
        binding.footerLayout.animate().translationY(0).setDuration(300).start();
    }

    private void onExhaleRatioSelected(AdapterView adapterView, View v, int i, long l)
    {
        exhaleRatio = buildExhaleRatioOptions().get(i);
        // Re-splits the max cycle length using the newly chosen ratio.
        applyExhaleTiming();
        refreshDisplays();
        binding.fifthContained.cancelText.callOnClick();
    }

    private void hideExhaleRatioPicker(View v)
    {
        pickerOpen = false;
        binding.footerLayout.animate().translationY(DialogUtils.dpToPx(this, 200)).setDuration(300).start();
    }

    private void bindElongationListeners()
    {
        binding.topDivider.setOnClickListener(this::showElongationPicker);
        binding.thirdContained.bpmList.setOnItemClickListener(this::onElongationSelected);
        binding.thirdContained.cancelText.setOnClickListener(this::hideElongationPicker);
    }

    private void showElongationPicker(View v)
    {
        if (pickerOpen) return;
        pickerOpen = true;
        List<ParamOption<Double>> options = buildElongationOptions();
        binding.thirdContained.bpmList.setAdapter(new SelectableTextAdapter(this, options));
        ((SelectableTextAdapter) binding.thirdContained.bpmList.getAdapter()).setSelected(elongationMinutes);

        int index = 0;
        for (int i = 0; i < options.size(); i++) {
            if (Math.abs(options.get(i).getValue() - elongationMinutes.getValue()) < 0.05) {
                index = i;
                break;
            }
        }

        binding.thirdContained.bpmList.setSelection(index);
        binding.rootLayout.animate().translationY(0).setDuration(300).start();
    }

    private void onElongationSelected(AdapterView adapterView, View v, int i, long l)
    {
        elongationMinutes = buildElongationOptions().get(i);
        // Stored in seconds, and refreshDisplays turns it back into minutes for the field and the
        // label. For example, 3.5 min gives 210 s.
        elongationSeconds = elongationMinutes.getValue() * 60;
        refreshDisplays();
        binding.thirdContained.cancelText.callOnClick();
    }

    private void hideElongationPicker(View v)
    {
        binding.rootLayout.animate().translationY(DialogUtils.dpToPx(this, 200)).setDuration(300).start();
        pickerOpen = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.saved_session_params);
        initialize();
    }

    private void initialize()
    {
        //parse breathCycle and elongation from intent
        Intent intent = getIntent();
        // The snapshot extra must be present, because refreshDisplays dereferences it at once. A
        // missing elongation extra gives 0.0 and shows as 0.0 minutes.
        breathCycle = (BreathTimingSnapshot) intent.getSerializableExtra("BREATH_CYCLE");
        elongationSeconds = intent.getDoubleExtra("ELONGATION_TIME", 0.0d);

        // Runs before any listener is bound, so every option field the show methods dereference is
        // set before a panel can open. It also writes the initial values to Parse.
        refreshDisplays();

        scheduleSettingsHint();

        bindCycleBpmListeners();

        bindExhaleBpmListeners();

        bindInhaleRatioListeners();

        bindExhaleRatioListeners();

        bindElongationListeners();

        binding.sideTextThree.setOnClickListener(this::onStartClicked);
    }

    private void onStartClicked(View v)
    {
        //don't show this again
        Hawk.put("DONT_SHOW_SESSION_PARAMS", true);
        // Replaces this screen with the intro, so going back does not return here.
        startActivity(new Intent(this, SessionIntroActivity.class));
        finish();
    }

    void scheduleSettingsHint()
    {
        // The Handler binds to the calling thread's looper, here the main thread, so the narration
        // starts about one second after creation.
        new Handler().postDelayed(this::playSettingsNarration, 1000);
    }

    private void playSettingsNarration()
    {
        // resetPlayer is handed to playVoiceSafely as its callback.
        AudioPlayer.getInstance().playVoiceSafely(this, "these_are_settings.mp3", SavedSessionParams::resetPlayer);
    }

    private static void resetPlayer(MediaPlayer mp)
    {
        // Stopping and then resetting returns the MediaPlayer to its idle state, ready to be
        // prepared again.
        mp.stop();
        mp.reset();
    }

    /**
     * Splits one breath at cycleBpm into inhale and exhale, reading inhaleRatio as exhale per
     * inhale, and writes the min pair. For example, 6 bpm is a 10 s cycle, and ratio 1.5 gives
     * inhale 10 / 2.5 = 4 s and exhale 6 s, stored as 4000 and 6000.
     */
    private void applyCycleTiming()
    {
        double ratio = inhaleRatio.getValue();
        double bpm = cycleBpm.getValue();
        double breathCycleSec = 60.0 / bpm;

        double inhaleSec = breathCycleSec / (ratio + 1.0);
        double exhaleSec = breathCycleSec - inhaleSec;

        // The long casts truncate sub-millisecond parts, so values derived later can land a little
        // off the chosen option.
        breathCycle.setInhaleMin((long) (inhaleSec * 1000));
        breathCycle.setExhaleMin((long) (exhaleSec * 1000));
    }

    /**
     * Makes the same split for the max pair, using exhaleBpm and exhaleRatio.
     */
    private void applyExhaleTiming()
    {
        double ratio = exhaleRatio.getValue();
        double bpm = exhaleBpm.getValue();

        double breathCycleSec = 60.0 / bpm;

        double inhaleSec = breathCycleSec / (ratio + 1.0);
        double exhaleSec = breathCycleSec - inhaleSec;

        breathCycle.setInhaleMax((long) (inhaleSec * 1000));
        breathCycle.setExhaleMax((long) (exhaleSec * 1000));
    }

    /**
     * Keeps the min pair's present exhale/inhale proportion and changes only the cycle length. For
     * example, 4000/6000 ms is ratio 1.5, and at 5 bpm the 12 s cycle splits into 4.8 s and 7.2 s,
     * stored as 4800 and 7200.
     */
    private void recalcCycleTiming()
    {
        // ratio = old exhale / old inhale
        double oldRatio = (breathCycle.getExhaleMin() / 1000.0) / (breathCycle.getInhaleMin() / 1000.0);

        // new total cycle duration
        double bpm = cycleBpm.getValue();
        double breathCycleSec = 60.0 / bpm;

        // split
        double inhaleSec = breathCycleSec / (oldRatio + 1.0);
        double exhaleSec = breathCycleSec - inhaleSec;

        // update snapshot
        breathCycle.setInhaleMin((long) (inhaleSec * 1000));
        breathCycle.setExhaleMin((long) (exhaleSec * 1000));
    }

    /**
     * Applies the same rescaling to the max pair at exhaleBpm.
     */
    private void recalcExhaleTiming()
    {
        double oldRatio = (breathCycle.getExhaleMax() / 1000.0) / (breathCycle.getInhaleMax() / 1000.0);
        double bpm = exhaleBpm.getValue();

        double breathCycleSec = 60.0 / bpm;

        double inhaleSec = breathCycleSec / (oldRatio + 1.0);
        double exhaleSec = breathCycleSec - inhaleSec;

        breathCycle.setInhaleMax((long) (inhaleSec * 1000));
        breathCycle.setExhaleMax((long) (exhaleSec * 1000));
    }

    /**
     * The list bounds inhale ratios from above by exhaleRatio. For example, exhaleRatio 1.2 yields
     * the eight entries 0.5 through 1.2, labelled 1:0.5 In/Ex to 1:1.2 In/Ex.
     */
    public List<ParamOption<Double>> buildInhaleRatioOptions()
    {
        List<ParamOption<Double>> values = new ArrayList<>();
        double exhaleRatio = this.exhaleRatio.getValue();
        double current = this.inhaleRatio.getValue();

        // The range runs from 0.5 up to the exhale ratio, so the inhale ratio can never be set
        // above it. The extra 0.01 absorbs step drift so the end value is still reached.
        for (double d = 0.5; d <= exhaleRatio + 0.01; d += 0.1) {
            // An entry counts as selected within 0.05, the same tolerance used to scroll to it.
            boolean selected = Math.abs(current - d) < 0.05;

            values.add(new ParamOption<>(
                    d,
                    String.format(Locale.ENGLISH, "1:%.1f In/Ex", d),
                    selected
            ));
        }
        return values;
    }

    /**
     * Starts at the current inhale ratio itself, not a rounded value, so the exhale ratio can't be
     * picked below it. For example, inhaleRatio 1.25 gives 1.25, 1.35 and so on up to 3.05, the
     * last step within 3.1.
     */
    public List<ParamOption<Double>> buildExhaleRatioOptions()
    {
        List<ParamOption<Double>> values = new ArrayList<>();
        double inhaleRatio = this.inhaleRatio.getValue();
        double current = this.exhaleRatio.getValue();

        for (double d = inhaleRatio; d <= 3.1; d += 0.1) {
            boolean selected = Math.abs(current - d) < 0.05;

            values.add(new ParamOption<>(
                    d,
                    String.format(Locale.ENGLISH, "1:%.1f In/Ex", d),
                    selected
            ));
        }

        return values;
    }

    public List<ParamOption<Double>> buildElongationOptions()
    {
        List<ParamOption<Double>> values = new ArrayList<>();
        double time = 2.0;
        // Covers 2.0 to 5.0 minutes in 0.1 steps, 31 entries. The 5.05 bound keeps the last step
        // despite drift.
        while (time <= 5.05) {
            // Reads elongationMinutes, so refreshDisplays must have run first.
            boolean selected = Math.abs(elongationMinutes.getValue() - time) < 0.05;

            values.add(new ParamOption<>(
                    time,
                    String.format(Locale.ENGLISH, "%.1f %s", time, getString(R.string.Min)),
                    selected));

            time += 0.1;
        }
        return values;
    }

    /**
     * Starts at the exhaleBpm value and steps by 0.1 while below 42, so cycleBpm can't be set
     * below exhaleBpm. For example, exhaleBpm 5.0 gives 5.0, 5.1 and so on, some 370 entries.
     */
    public List<ParamOption<Double>> buildCycleBpmOptions()
    {
        List<ParamOption<Double>> values = new ArrayList<>();
        double bpm = exhaleBpm.getValue();

        while (bpm < 42.0) {
            boolean selected = cycleBpm != null && Math.abs(cycleBpm.getValue() - bpm) < 0.05;

            values.add(new ParamOption<>(
                    bpm,
                    String.format(Locale.ENGLISH, "%.1f %s", bpm, getString(R.string.BPM2)),
                    selected
            ));

            bpm += 0.1;
        }

        return values;
    }

    /**
     * Keeps exhaleBpm under cycleBpm. For example, cycleBpm 6.0 gives entries from 2.0 up to the
     * last step below 6.0. The list is empty when cycleBpm is 2 or less.
     */
    public List<ParamOption<Double>> buildExhaleBpmOptions()
    {
        List<ParamOption<Double>> values = new ArrayList<>();
        double bpm = 2; // start (min)
        double maxBpm = cycleBpm.getValue();

        // Include everything from 2 up to less than cycleBpm
        while (bpm < maxBpm) {
            boolean selected = exhaleBpm != null && Math.abs(exhaleBpm.getValue() - bpm) < 0.05;

            values.add(new ParamOption<>(
                    bpm,
                    String.format(Locale.ENGLISH, "%.1f %s", bpm, getString(R.string.BPM2)),
                    selected
            ));

            bpm += 0.1;
        }

        return values;
    }

    // derives the selected options and labels from the breath cycle, then stores the timings
    private void refreshDisplays()
    {
        double inhaleMax = breathCycle.getInhaleMax() / 1000.0,
                exhaleMax = breathCycle.getExhaleMax() / 1000.0,
                inhaleMin = breathCycle.getInhaleMin() / 1000.0,
                exhaleMin = breathCycle.getExhaleMin() / 1000.0;

        // A rate is 60 s divided by the length of one breath. For example, a min pair of 4000 +
        // 6000 ms is 10 s, so cycleBpm is 6.0.
        double maxCycleBpm = 60.0 / (exhaleMax + inhaleMax);
        double minCycleBpm = 60.0 / (exhaleMin + inhaleMin);

        // Each option field is replaced by a fresh selected entry, which overwrites whatever a
        // picker just stored.
        cycleBpm = new ParamOption<>(minCycleBpm,
                String.format(Locale.ENGLISH, "%.1f %s", minCycleBpm, getString(R.string.BPM2)), true);
        exhaleBpm = new ParamOption<>(maxCycleBpm,
                String.format(Locale.ENGLISH, "%.1f %s", maxCycleBpm, getString(R.string.BPM2)), true);

        binding.footerText.setText(String.format(Locale.ENGLISH, "%.1f", minCycleBpm));
        binding.bodyTextOne.setText(String.format(Locale.ENGLISH, "%.1f", maxCycleBpm));

        // Ratios are exhale divided by inhale and are shown as 1:x, so 4 s in and 6 s out reads
        // 1:1.5.
        double inRatio = exhaleMin / inhaleMin;
        inhaleRatio = new ParamOption<>(inRatio, String.format(Locale.ENGLISH, "1:%.1f In/Ex", inRatio), true);

        binding.sideTextOne.setText(String.format(Locale.ENGLISH, "1:%.1f", inRatio));

        double exRatio = exhaleMax / inhaleMax;
        exhaleRatio = new ParamOption<>(exRatio, String.format(Locale.ENGLISH, "1:%.1f In/Ex", exRatio), true);

        binding.buttonTextOne.setText(String.format(Locale.ENGLISH, "1:%.1f", exRatio));

        binding.iconText.setText(String.format(Locale.ENGLISH, "%.1f", elongationSeconds / 60.0));
        elongationMinutes = new ParamOption<>(elongationSeconds / 60.0,
                String.format(Locale.ENGLISH, "%.1f %s", elongationSeconds / 60.0, getString(R.string.Min)), true);

        // Every refresh writes to Parse, including the first one on open.
        saveToParse(inhaleMin, exhaleMin, inhaleMax, exhaleMax);
    }

    private void saveToParse(double inhaleMin, double exhaleMin, double inhaleMax, double exhaleMax)
    {
        // Finds the current user's TBUserDetailsData rows in the background and updates only the
        // first. On an error or an empty result nothing is saved. The save also sets
        // firstTimeLogin to false, and it reads elongationSeconds when the callback runs.
        new ParseQuery<>("TBUserDetailsData")
                .whereEqualTo("user", ParseUser.getCurrentUser())
                .findInBackground((objects, e) -> {
                    if (e == null && objects.size() > 0) {
                        ParseObject object = objects.get(0);
                        object.put("s2b_inhale_min", inhaleMin);
                        object.put("s2b_exhale_min", exhaleMin);
                        object.put("s2b_inhale_max", inhaleMax);
                        object.put("s2b_exhale_max", exhaleMax);
                        object.put("firstTimeLogin", false);
                        object.put("elongation_mins", elongationSeconds / 60.0);
                        object.saveInBackground(SavedSessionParams::logSaveResult);
                    }
                });
    }

    /**
     * Logs failures only; a successful save is silent.
     */
    private static void logSaveResult(ParseException e)
    {
        if (e != null) {
            Log.d("SaveCallback1", "Saving the session timings failed: " + e.getMessage());
        }
    }
}
