/*
 * Home screen that shows progress toward a weekly goal of breathing minutes and routes the user
 * into sessions, session setup, the menu and the diary report. On create it loads the goal, then
 * sums the last seven days of session minutes with a background Parse query, or reads the cached
 * sum from Hawk when offline, and draws them with showSessionMinutes. Starting a session passes a
 * first-time check, then a sleep diary check, then opens either the session intro or the saved
 * parameters screen. As an EventHub observer, it redraws the progress when the goal changes and
 * opens the session intro on a diary event unless the diary report was opened since the last
 * resume.
 */
package com.vellador.soft2breathe.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.locale.LocaleManager;
import com.orhanobut.hawk.Hawk;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.AnalysisBinding;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventPayload;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.data.BreathTimingSnapshot;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class MainScreen extends BaseActivity implements Observer {

    AnalysisBinding binding;
    View startButton;
    /**
     * Default goal in minutes, used until UserDetails holds breatheWeeklyGoal or a
     * SessionValuesChanged event replaces it.
     */
    int weeklyGoal = 40;
    /**
     * True from opening the diary report until the next onResume; update reads it to decide
     * whether a DiaryQuestionAdded event may open the session intro.
     */
    boolean diaryOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the locale resources before binding any views
        getResources().getConfiguration().setLocale(LocaleManager.getLocale());

        binding = DataBindingUtil.setContentView(this, R.layout.main_screen);

        // subscribe to events
        EventHub.subscribe(this, EventType.SessionValuesChanged, EventType.DiaryQuestionAdded);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unsubscribe from events
        EventHub.unsubscribe(this, EventType.SessionValuesChanged, EventType.DiaryQuestionAdded);
    }

    private void initViews() {
        startButton = binding.startSessionButton;
        // The stored goal must be an Integer, because the cast unboxes it and any other type
        // throws here; it is also copied into Hawk under WEEKLY_MINUTES.
        if (UserDetails.getInstance().get("breatheWeeklyGoal") != null) {
            weeklyGoal = Integer.valueOf((int) UserDetails.getInstance().get("breatheWeeklyGoal"));
            Hawk.put("WEEKLY_MINUTES", weeklyGoal);
        }

        startButton.setOnClickListener(this::onStartClicked);
        binding.menuIcon.setOnClickListener(this::openMenu);
        findViewById(R.id.analysis).setOnClickListener(this::openDiaryReport);

        // Online, the minutes are summed fresh from the server and cached; offline, the last
        // cached sum is shown instead.
        if (NetworkUtils.isOnline(this)) {
            DialogUtils.showLoading(this);
            ParseQuery<ParseObject> query = new ParseQuery<>("TBSessionSummary");
            // The cutoff is now minus 604,800,000 ms, exactly seven days, which still fits in an
            // int before the subtraction from the long time.
            query.whereGreaterThan("createdAt", new Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000));
            query.whereEqualTo("user", ParseUser.getCurrentUser());

            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException throwable) {
                    // The loading dialog is hidden whether the query failed or not.
                    DialogUtils.hideLoading();

                    // The instanceof test also rejects a null list. Example: sessions of 10, 15
                    // and 20 minutes give 45, which is cached under SESSION_MINUTES_COUNT for the
                    // offline branch and then drawn.
                    if (throwable == null && objects instanceof List) {
                        int minutes = 0;
                        for (ParseObject session : objects) {
                            minutes += session.getInt("sessionDurationInMinutes");
                        }
                        Hawk.put("SESSION_MINUTES_COUNT", minutes);
                        showSessionMinutes(minutes);
                    }
                }
            });
        }
        // no network so just load from the prefs
        else {
            // If no goal or no cached count has been stored, the casts or the unboxing throw and
            // the catch leaves the progress views as the layout set them.
            try {
                weeklyGoal = Integer.valueOf((int) UserDetails.getInstance().get("breatheWeeklyGoal"));
                showSessionMinutes((Integer) Hawk.get("SESSION_MINUTES_COUNT"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.sessionPreset.setOnClickListener(this::openSessionSetup);
    }

    private void onStartClicked(View view) {
        // start the first time animation if its the first time
        boolean isFirstTime = UserDetails.getInstance().getOrDefault("firstTimeLogin", true);
        if (isFirstTime) {
            // go to find breathing pattern first
            Intent findPattern = new Intent(this, FindBreathingPattern.class);
            startActivity(findPattern);
        } else {
            // The session only starts once the sleep diary check lets it through.
            checkSleepDiary(() -> startSession());
        }
    }

    private void startSession() {
        // check if user chose not to see the saved session params
        boolean skipSessionParams = (Hawk.contains("DONT_SHOW_SESSION_PARAMS")
                && Hawk.get("DONT_SHOW_SESSION_PARAMS", false));
        if (skipSessionParams) {
            // go to session intro activity
            Intent sessionIntro = new Intent(this, SessionIntroActivity.class);
            startActivity(sessionIntro);
        }
        // show the saved session params
        else {
            Intent sessionParams = new Intent(this, SavedSessionParams.class);
            // UserDetails holds the breath times in seconds; they are turned into milliseconds and
            // truncated, so 4.25 s becomes 4250.
            long inhaleMin = (long) (UserDetails.getInstance().getInhaleMin() * 1000), exhaleMin = (long) (UserDetails.getInstance().getExhaleMin() * 1000),
                    inhaleMax = (long) (UserDetails.getInstance().getInhaleMax() * 1000), exhaleMax = (long) (UserDetails.getInstance().getExhaleMax() * 1000);
            double elongation = UserDetails.getInstance().getElongationSeconds();
            sessionParams.putExtra("BREATH_CYCLE", new BreathTimingSnapshot(inhaleMin, exhaleMin, inhaleMax, exhaleMax));
            sessionParams.putExtra("ELONGATION_TIME", elongation);

            startActivity(sessionParams);
        }
    }

    private void openMenu(View v) {
        startActivity(new Intent(this, MenuActivity.class));
    }

    private void openDiaryReport(View v) {
        // The report needs the network; diaryOpened is set before launching so that a diary event
        // arriving while it is open does not also open the session intro.
        if (NetworkUtils.isOnline(this)) {
            diaryOpened = true;
            startActivity(new Intent(this, DiaryReportActivity.class));
        } else {
            DialogUtils.showErrorMessage(this, getString(R.string.TurnOnNetworkError), null);
        }
    }

    private void openSessionSetup(View v) {
        // Sends the same breath timing extras as startSession, but to the summary screen and with
        // IS_PRESET set to true.
        Intent sessionSetupIntro = new Intent(this, SessionSummery.class).putExtra("IS_PRESET", true);
        long inhaleMin = (long) (UserDetails.getInstance().getInhaleMin() * 1000), exhaleMin = (long) (UserDetails.getInstance().getExhaleMin() * 1000),
                inhaleMax = (long) (UserDetails.getInstance().getInhaleMax() * 1000), exhaleMax = (long) (UserDetails.getInstance().getExhaleMax() * 1000);
        double elongation = UserDetails.getInstance().getElongationSeconds();
        sessionSetupIntro.putExtra("BREATH_CYCLE", new BreathTimingSnapshot(inhaleMin, exhaleMin, inhaleMax, exhaleMax));
        sessionSetupIntro.putExtra("ELONGATION_TIME", elongation);
        startActivity(sessionSetupIntro);
    }

    /**
     * Draws minutes against weeklyGoal. For 55 of 40, the first bar gets max 40 and progress 55,
     * the second bar appears with 15 of 40 for the overflow, and the label reads 55/40. At or
     * below the goal the second bar is hidden. Locale.ENGLISH keeps the label in ASCII digits.
     */
    private void showSessionMinutes(int minutes) {
        binding.progress.setProgressMax(weeklyGoal);
        if (minutes > weeklyGoal) {
            binding.progress2.setVisibility(View.VISIBLE);
            binding.progress2.setProgressMax(weeklyGoal);
            binding.progress2.setProgress(minutes - weeklyGoal);
        } else {
            binding.progress2.setVisibility(View.GONE);
        }

        String countStr = String.format(Locale.ENGLISH, "%d/%d", minutes, weeklyGoal);
        binding.mindfulMinutesCount.setText(countStr);
        binding.progress.setProgress(minutes);
    }

    private void checkSleepDiary(Runnable next) {
        // With the diary off or no network the check is skipped and next runs at once.
        boolean diaryEnabled = UserDetails.getInstance().getBoolean("enableSleepDiary");
        if (diaryEnabled && NetworkUtils.isOnline(this)) {
            DialogUtils.showLoading(this);

            // The cutoff is 05:00 two calendar days back. At 10:00 on the 10th, minus 24 h gives
            // 10:00 on the 9th, which is set to 05:00, and one day less gives 05:00 on the 8th;
            // Calendar rolls a day of 0 back into the previous month.
            Calendar todayGetup = Calendar.getInstance();
            todayGetup.setTime(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
            todayGetup.set(Calendar.HOUR_OF_DAY, 5);
            todayGetup.set(Calendar.MINUTE, 0);
            todayGetup.set(Calendar.SECOND, 0);
            todayGetup.set(Calendar.MILLISECOND, 0);
            todayGetup.set(Calendar.DAY_OF_MONTH, todayGetup.get(Calendar.DAY_OF_MONTH) - 1);

            ParseQuery<ParseObject> query = new ParseQuery("TBSleepDiarySummary")
                    .whereEqualTo("userId", ParseUser.getCurrentUser())
                    .whereGreaterThan("createdAt", todayGetup.getTime());

            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException throwable) {
                    DialogUtils.hideLoading();

                    // A query error lets the session go on; only a successful, empty result sends
                    // the user to fill in the sleep diary, and in that case next is not run.
                    if (throwable == null) {
                        if (objects == null || objects.isEmpty()) {
                            // go to sleep diary activity that will make the user fill the sleep diary
                            Intent sleepDiaryIntro = new Intent(MainScreen.this, SleepDiaryActivity.class);
                            startActivity(sleepDiaryIntro);
                        }
                        // we found that the sleep diary is done
                        else {
                            next.run();
                        }

                    }
                    // assume everything is done for now
                    else {
                        next.run();
                    }
                }
            });
        } else {
            next.run();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen clears the flag set by openDiaryReport.
        diaryOpened = false;
        boolean firstTimeLogin = UserDetails.getInstance().getOrDefault("firstTimeLogin",true);
        // The preset shortcut stays disabled until the first-time flow has cleared firstTimeLogin.
        if (firstTimeLogin) {
            binding.sessionPreset.setEnabled(false);
        } else {
            binding.sessionPreset.setEnabled(true);
        }
    }

    /**
     * This runs before onCreate, so the LocaleManager-wrapped context is in place for every
     * resource lookup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //apply override
        super.attachBaseContext(LocaleManager.wrap(newBase));
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast assumes every event this observer receives carries an EventPayload.
        EventPayload payload = (EventPayload) arg;
        if (payload.getType() == EventType.SessionValuesChanged) {
            int[] durations = (int[]) payload.getValue();
            // PreferencesActivity posts {duration, weeklyGoal}, so index 1 is the new goal; the
            // progress is then redrawn from the cached minute count.
            weeklyGoal = durations[1];
            Number number = (Number) Hawk.get("SESSION_MINUTES_COUNT");
            // Falls back to 0 minutes when no count has been stored yet.
            if (number == null) number = 0;
            showSessionMinutes(number.intValue());
        } else if (payload.getType() == EventType.DiaryQuestionAdded) {
            // Only while the diary report has not been opened since the last resume.
            if (!diaryOpened) {
                startActivity(new Intent(this, SessionIntroActivity.class));
            }
        }
    }
}
