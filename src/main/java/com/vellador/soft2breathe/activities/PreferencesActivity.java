/*
 * Preferences screen for session length, weekly goal and language. initViews reads the current
 * duration and goal from UserDetails and fills the labels. Each picker result is saved through
 * BreatheSettings, shown, and posted to EventHub as SessionValuesChanged, so MainScreen can redraw
 * its goal.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.locale.LocaleManager;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.binding.SettingsBinding;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.session.BreatheSettings;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.Locale;

public class PreferencesActivity extends BaseActivity {

    int longDuration;
    int weeklyGoal;
    SettingsBinding binding;
    /**
     * Persists the changed duration and goal values.
     */
    BreatheSettings durationPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.preferences_activity);
        durationPrefs = new BreatheSettings();
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        try {
            // language and back
            binding.back.setOnClickListener(this::finishScreen);
            binding.changeLanguage.setOnClickListener(this::openLanguage);

            //long duration and select weekly goal

            longDuration = (int) UserDetails.getInstance().get("durationLong");
            // Like durationLong above, this value must be stored as an Integer; if either is
            // missing the cast throws, and the empty catch leaves the remaining views, including
            // the language label, unset.
            weeklyGoal = (int) UserDetails.getInstance().get("breatheWeeklyGoal");
            String min = getString(R.string.Min);
            binding.sessionDuration.setOnClickListener(v -> pickDuration(min, v));
            binding.weeklyMinutes.setOnClickListener(v -> pickWeeklyGoal(min, v));

            binding.weeklyMinutesText.setText(String.format(Locale.ENGLISH, "%d %s", weeklyGoal, min));
            binding.duration.setText(String.format(Locale.ENGLISH, "%d %s", longDuration, min));

            Locale currentLang = LocaleManager.getLocale();
            String code = currentLang.getLanguage(); // for example: "en" for english "ja"/"jp"=Japanese".
            String lang = getString(R.string.English);
            // Any language code containing ja, jp or JP shows Japanese; every other code shows
            // English.
            if (code.contains("ja") || code.contains("jp") || code.contains("JP")) {
                lang = getString(R.string.Japanese);
            }
            binding.language.setText(lang);
        }
        // just continue
        catch (Exception e) {

        }
    }

    //***********LANGUAGE***********************
    private void openLanguage(View v) {
        startActivity(new Intent(this, ChangeLanguageActivity.class));
    }
    private void finishScreen(View v) {
        finish();
    }

    private void pickDuration(String min, View v) {
        DialogUtils.showDurationPicker(this, longDuration, value -> saveDuration(min, value));
    }

    private void saveDuration(String min, int value) {
        durationPrefs.setDurationLong(this, value);
        longDuration = value;
        binding.duration.setText(String.format(Locale.ENGLISH, "%d %s", longDuration, min));
        // The array order matters, because MainScreen reads index 1 as the weekly goal. For
        // example, duration 20 and goal 60 post {20, 60}.
        EventHub.getHub(EventType.SessionValuesChanged).post(new int[]{longDuration, weeklyGoal});
    }

    private void pickWeeklyGoal(String min, View v) {
        DialogUtils.showWeeklyGoalPicker(this, weeklyGoal, value -> saveWeeklyGoal(min, value));
    }

    private void saveWeeklyGoal(String min, int value) {
        durationPrefs.setBreatheWeeklyGoal(this, value);
        weeklyGoal = value;
        binding.weeklyMinutesText.setText(String.format(Locale.ENGLISH, "%d %s", weeklyGoal, min));
        // Posts the same two-value array as saveDuration, with the new goal at index 1.
        EventHub.getHub(EventType.SessionValuesChanged).post(new int[]{longDuration, weeklyGoal});
    }
}
