/*
 * Drives a regular session through BreathPacer, which it builds over the binding and the graph
 * series and seeds with the user's stored timings. The stage in state gates the screen.
 * ComfortableRateQuestion freezes the countdown, a yes resumes it, and a no opens
 * FingerInputForFinal, where touches feed BreathProcessor and each release is handed back to the
 * pacer. endSession runs once: it fills the SessionRecord and saves it to Parse. When online it
 * first counts the user's rows, and then showSummary grades the session and opens the summary
 * screen.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.audio.AudioEngine;
import com.vellador.audio.MusicPlayer;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.NormalSessionActivityBinding;
import com.vellador.soft2breathe.data.BreathState;
import com.vellador.soft2breathe.data.BreathTimingSettings;
import com.vellador.soft2breathe.data.SessionRecord;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.dialog.MelodyChoiceDialog;
import com.vellador.soft2breathe.managers.AudioPlayer;
import com.vellador.soft2breathe.managers.BreathProcessor;
import com.vellador.soft2breathe.session.BreathPacer;
import com.vellador.soft2breathe.state.SessionStage;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The regular session: the music paces the user's stored breathing pattern, a spoken guide leads
 * the first breaths, then the pace is elongated towards the target rate until the session time
 * (the user's "durationLong" minutes) runs out. The result is saved as a TBSessionSummary row and
 * shown by RegularSessionSummary.
 */
public class SessionActivity extends BaseActivity {
    /** Session end methods: the countdown ran out (BreathPacer passes 1), or the user pressed End. */
    static final int END_BY_TIMER = 1;
    static final int END_BY_USER = 2;

    private NormalSessionActivityBinding binding;
    private BreathPacer pacer;
    private SessionStage state = SessionStage.Initial;
    /**
     * Only the end fields, versions, device and grade are set in this class; the other fields
     * saved are read as SessionRecord holds them.
     */
    private final SessionRecord record = new SessionRecord();
    /**
     * Guards endSession, which both the End button and the pacer's countdown can call.
     */
    private boolean ended = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NormalSessionActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AudioEngine.getInstance().setContext(this);
        com.jjoe64.graphview.series.LineGraphSeries<com.jjoe64.graphview.series.DataPoint> series = new com.jjoe64.graphview.series.LineGraphSeries<>();
        binding.graph.addSeries(series);
        pacer = new BreathPacer(this, binding, series);

        UserDetails user = UserDetails.getInstance();
        BreathTimingSettings cycle = new BreathTimingSettings();
        // Stored timings are in seconds and the pacer works in whole milliseconds, so 4.5 s
        // becomes 4500.
        cycle.setInhaleMin((long) (user.getInhaleMin() * 1000));
        cycle.setExhaleMin((long) (user.getExhaleMin() * 1000));
        cycle.setInhaleMax((long) (user.getInhaleMax() * 1000));
        cycle.setExhaleMax((long) (user.getExhaleMax() * 1000));
        pacer.setCurrentCycle(cycle);
        // The starting rate is 60 divided by one breath in seconds: 4 s in and 6 s out give 6.0
        // breaths per minute.
        showBpm(60.0 / (cycle.getInhaleMinSeconds() + cycle.getExhaleMinSeconds()));

        // The finger is asked for only when the user sets a comfortable pace.
        binding.finger.setVisibility(View.INVISIBLE);
        binding.circle.setVisibility(View.INVISIBLE);
        binding.touchableView.setOnTouchListener(this::onFingerTouch);
        binding.end.setOnClickListener(v -> endSession(END_BY_USER));
        binding.back.setOnClickListener(v -> finish());
        binding.cancel.setOnClickListener(v -> finish());
        binding.settings.setOnClickListener(this::openMelodyChoice);
        binding.yes.setOnClickListener(this::onComfortable);
        binding.no.setOnClickListener(this::onNotComfortable);

        pacer.setPlayGuidance(true);
        pacer.startMelody(MusicPlayer.PlayMode.NORMAL_MODE);
        pacer.scheduleBreathPhase(BreathState.BreathDirection.INHALE);
        pacer.startBreathing();
    }

    public SessionStage getState() {
        return state;
    }

    /**
     * Only ComfortableRateQuestion has side effects here; other stages are just recorded for
     * getState and for the touch gate.
     */
    public void setState(SessionStage state) {
        this.state = state;
        if (state == SessionStage.ComfortableRateQuestion) {
            // The session time waits while the question is open.
            pacer.cancelCountdown();
            pacer.saveElapsed();
            binding.comfortableRateQuestion.setVisibility(View.VISIBLE);
        }
    }

    public void showBpm(double breathsPerMinute) {
        // Posted through runOnUiThread so that callers off the main thread can update the label;
        // Locale.ENGLISH keeps the dot, as in 6.0.
        runOnUiThread(() -> binding.bpmValue.setText(String.format(Locale.ENGLISH, "%.1f", breathsPerMinute)));
    }

    /** Shows the finger hint: where to put the finger, and once its rhythm is steady, to lift it. */
    public void showControls() {
        binding.finger.setVisibility(View.VISIBLE);
        binding.circle.setVisibility(View.VISIBLE);
    }

    private void onComfortable(View v) {
        binding.comfortableRateQuestion.setVisibility(View.GONE);
        setState(SessionStage.ResumeTimer);
        // A yes goes back to the countdown that setState stopped when the question opened.
        pacer.resumeCountdown();
    }

    /** The user sets a comfortable pace with the finger; releasing it asks the question again. */
    private void onNotComfortable(View v) {
        binding.comfortableRateQuestion.setVisibility(View.GONE);
        binding.statusText.setText(R.string.FingerForFinal);
        showControls();
        setState(SessionStage.FingerInputForFinal);
        pacer.setStepMode();
    }

    private boolean onFingerTouch(View v, MotionEvent event) {
        // Touches count only while the user is setting a final pace; returning false on
        // ACTION_DOWN drops the rest of that gesture.
        if (state != SessionStage.FingerInputForFinal) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                binding.touchableView.activate();
                binding.finger.setVisibility(View.INVISIBLE);
                binding.circle.setVisibility(View.INVISIBLE);
                // Every ACTION_DOWN in this stage calls startSession and startTicking, not just
                // the first one.
                pacer.startSession();
                pacer.startTicking();
                moveFinger(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveFinger(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BreathProcessor.getInstance().onFingerLifted();
                binding.touchableView.reset();
                // The current stage is passed with the release, and the pacer decides what
                // follows.
                pacer.onFingerReleased(state);
                break;
        }
        return true;
    }

    private void moveFinger(MotionEvent event) {
        binding.touchableView.setX((int) event.getX());
        binding.touchableView.setY((int) event.getY());
        binding.touchableView.invalidate();
        BreathProcessor.getInstance().onFingerMoved(event.getY(), binding.touchableView.getHeight());
    }

    private void openMelodyChoice(View v) {
        // Melody 1 is used when the user has none stored; the choice made in the dialog goes
        // straight to the pacer.
        int melody = UserDetails.getInstance().getOrDefault("melody", 1);
        MelodyChoiceDialog dialog = new MelodyChoiceDialog(this, melody, false);
        dialog.setListener(pacer::changeMelody);
        dialog.show();
    }

    /**
     * Ends the session once: stops the music, saves the session as a TBSessionSummary row of the
     * user and, once the user's sessions are counted, opens RegularSessionSummary.
     */
    public void endSession(int method) {
        // A second call, for example End pressed just as the countdown runs out, returns here, so
        // only one row is saved and only one summary opens.
        if (ended) {
            return;
        }
        ended = true;
        pacer.cancelCountdown();
        pacer.stopTicking();
        AudioEngine.getInstance().getMusicPlayer().stop();

        record.setSessionEnd(new Date());
        record.setSessionEndMethod(method);
        // Elapsed seconds are rounded to whole minutes: 89 s gives 1 and 90 s gives 2.
        record.setSessionDurationInMinutes((int) Math.round(pacer.getElapsedSeconds() / 60.0));
        record.setAndroidVersion(Build.VERSION.RELEASE);
        record.setDeviceType(Build.MANUFACTURER + " " + Build.MODEL);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            record.setAppVersion(info.versionName);
            record.setAppBuildVersion(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A different key would write a different Parse column, so each key, isHypridSession
        // included, keeps its spelling as it stands.
        ParseObject row = new ParseObject("TBSessionSummary");
        // The row points to the signed-in user, and countSessions later queries by the same user.
        row.put("user", ParseUser.getCurrentUser());
        row.put("createdLocallyAt", record.getCreatedLocallyAt());
        row.put("sessionStart", record.getSessionStart());
        row.put("sessionEnd", record.getSessionEnd());
        row.put("sessionEndMethod", record.getSessionEndMethod());
        row.put("sessionDurationInMinutes", record.getSessionDurationInMinutes());
        row.put("androidVersion", record.getAndroidVersion());
        row.put("appBuildVersion", record.getAppBuildVersion());
        row.put("appVersion", record.getAppVersion());
        row.put("deviceType", record.getDeviceType());
        row.put("isHypridSession", record.isHybridSession());
        row.put("slowestBPM", record.getSlowestBPM());
        row.put("initialBPM", record.getInitialBPM());
        // Online, the count waits for the save so that the new row is included; the callback
        // ignores any save error and counts anyway.
        if (NetworkUtils.isOnline(this)) {
            row.saveInBackground(e -> countSessions());
        } else {
            // Offline, the row is queued and the summary opens at once with zero counts, which
            // gradeFor turns into grade 1 or 2.
            row.saveEventually();
            showSummary(0, 0);
        }
    }

    private void countSessions() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TBSessionSummary");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        // Rows are sorted oldest first so that row 0 gives the first session's date; with the 1000
        // limit, the count never goes above 1000.
        query.orderByAscending("createdAt");
        query.setLimit(1000);
        query.findInBackground((rows, e) -> {
            // A failed query or an empty result gives the same zero counts as the offline path.
            if (e != null || rows.isEmpty()) {
                showSummary(0, 0);
            } else {
                showSummary(rows.size(), daysSince(rows.get(0).getCreatedAt()));
            }
        });
    }

    /** Calendar days from the first session's day to today, both counted. */
    private static int daysSince(Date first) {
        // Steps the first day forward one calendar day at a time until its year and day of year
        // reach today's, ignoring the time of day: a first session on Dec 30 and today Jan 2 gives
        // 4.
        Calendar day = Calendar.getInstance();
        day.setTime(first);
        Calendar today = Calendar.getInstance();
        int days = 1;
        while (day.get(Calendar.YEAR) < today.get(Calendar.YEAR)
                || day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }

    /**
     * The grade picks what RegularSessionSummary says: 1 a session ended before its time ("a bit
     * short"), 6 the hundredth session, 3 every tenth ("n sessions so far"), 4 at least one session
     * a day over several days ("thumbs up"), 5 sessions over several days, 2 otherwise ("you rock").
     */
    static int gradeFor(int endMethod, int sessions, int days) {
        // The checks run in order, so a session the user ended is 1 even if it is the hundredth.
        // For a timer end: 20 sessions over 5 days gives 3, 7 over 5 gives 4, 4 over 5 gives 5,
        // and 0 over 0 gives 2.
        if (endMethod != END_BY_TIMER) return 1;
        if (sessions == 100) return 6;
        if (sessions > 0 && sessions % 10 == 0) return 3;
        if (days > 1 && sessions >= days) return 4;
        if (days > 1) return 5;
        return 2;
    }

    private void showSummary(int sessions, int days) {
        // The grade uses the end method saved by endSession and the counts, which are zero when
        // they could not be fetched.
        record.setSessionGrade(gradeFor(record.getSessionEndMethod(), sessions, days));
        Intent intent = new Intent(this, RegularSessionSummary.class);
        // The extra key is the literal SESSION_SUMMARY.mp3, and a reader must use the same string.
        intent.putExtra("SESSION_SUMMARY.mp3", record);
        intent.putExtra("NUMBER_OF_SESSIONS", sessions);
        intent.putExtra("NUMBER_OF_DAYS", days);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving by back or cancel reaches here without endSession, so no row is saved; after
        // showSummary's finish, these stops run a second time.
        pacer.stopTicking();
        pacer.cancelCountdown();
        AudioEngine.getInstance().getMusicPlayer().stop();
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }
}
