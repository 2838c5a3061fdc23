/*
 * Paces a guided breathing session: every 100 ms it reads a breath sample, moves an arc view and
 * an avatar from the sample level, plots the level on a graph, and times inhale and exhale phases
 * from changes in direction. Cycles that pass range checks are stored in a timing object, in its
 * min fields during FingerInput and its max fields otherwise, and a finger release fixes the
 * cycle, stops polling and hands the durations to the music player. In the Elongation stage each
 * step adds per-breath increments from recomputeElongation to inhaleSeconds and exhaleSeconds
 * until the rate falls to a target. A music player listener drives the circle animation, the
 * spoken guidance tracks in pendingTracks and the volume fades, while a countdown timer ends the
 * session and fades the volume in its last two minutes. startMelody reads its durations from
 * currentCycle, so a cycle is expected to be set before it runs.
 */
package com.vellador.soft2breathe.session;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.vellador.audio.AudioEngine;
import com.vellador.audio.MusicPlayer;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.SessionActivity;
import com.vellador.soft2breathe.binding.NormalSessionActivityBinding;
import com.vellador.soft2breathe.data.BreathState;
import com.vellador.soft2breathe.data.BreathTimingSettings;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.managers.AudioPlayer;
import com.vellador.soft2breathe.managers.BreathProcessor;
import com.vellador.soft2breathe.state.SessionStage;
import com.vellador.soft2breathe.utils.DateUtils;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.Melody;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BreathPacer {
    /**
     * Static, so the last avatar drawable carries over between instances; onBreathSample compares
     * against it to call setImageResource only when the image changes.
     */
    private static int currentAvatarRes = R.drawable.avatar1;
    private double bpm;
    private double targetRate;
    /**
     * Non-null while polling; startTicking checks it so a second call does not add a second
     * subscription, and stopTicking nulls it so polling can start again.
     */
    private io.reactivex.disposables.Disposable tickSubscription;
    /**
     * Seconds added to the inhale and exhale on each elongation step; set by recomputeElongation
     * and applied by advanceElongation.
     */
    private double inhaleStep;
    private double exhaleStep;
    private CountDownTimer countdownTimer;
    private ValueAnimator fadeAnimator;
    private double inhaleExhaleRatio;
    private double inhaleSeconds;
    private double exhaleSeconds;
    private SessionActivity activity;
    private NormalSessionActivityBinding views;
    /**
     * Graph coordinates: graphX advances 0.1 per accepted sample and graphY holds the amplitude in
     * pixels.
     */
    private double graphX = 0;
    private float graphY = 0;
    private Point screenSize = new Point();
    /**
     * Lets one repeated amplitude pass without advancing graphX; further repeats advance it again.
     */
    private boolean unchangedFrames = false;
    /**
     * Wall-clock start of the current phase; phase durations are measured from it.
     */
    private long phaseStartMillis;
    private BreathState.BreathDirection currentPhase = BreathState.BreathDirection.INHALE;
    /**
     * Passed to the breath processor on every tick; stopTicking sets it to 0 and it stays 0 until
     * this public field is assigned again.
     */
    public int timeoutMs = 5000;
    /**
     * Stays null until a valid cycle is measured or setCurrentCycle is called; several methods
     * check it before writing durations.
     */
    private BreathTimingSettings currentCycle = null;
    private com.jjoe64.graphview.series.LineGraphSeries<com.jjoe64.graphview.series.DataPoint> graphSeries;
    private int elapsedSeconds = 0;
    /**
     * startCountdown restores elapsedSeconds from this, so saveElapsed before a restart keeps the
     * count.
     */
    private int savedElapsed = 0;
    private boolean inhaleSeen = false;
    private boolean exhaleSeen = false;
    /**
     * Sliding window of the last three valid cycles, used by checkRhythmConsistency.
     */
    List<BreathTimingSettings> recentCycles = new ArrayList<>();
    /**
     * Start values until real phases are measured; onBreathSample and onFingerReleased overwrite
     * them.
     */
    private long inhaleMillis = 2000, exhaleMillis = 3000;
    /**
     * Seconds of elongation; the countdown compares elapsed seconds against it to show the status
     * text.
     */
    private double elongationDuration = 0;
    boolean therapeuticZoneRequired;
    /**
     * True while a voice prompt plays; updateVolumeFade ducks the music to 0.3 while set and
     * raises it to 1.0 when clear.
     */
    private boolean promptShowing = false;
    private int cycleCount = 0;
    private boolean sessionStarted = false;
    long remainingMillis = 0;
    /**
     * Current master volume, kept in step with the fade animator so each new fade starts from the
     * present level.
     */
    private float volume = 0.3f;
    boolean playGuidance = false;

    /**
     * Set once the last-two-minutes fade starts; after that updateVolumeFade does nothing so the
     * long fade is not overridden.
     */
    boolean warningShown = false;
    private Melody melody = Melody.MELODY1;
    /**
     * Guards that keep a second fade from starting while one runs.
     */
    private boolean fadingIn = false;
    private boolean fadingOut = false;



    /**
     * Reads the therapeutic-zone flag once (false when unset) and captures the screen size once
     * for the arc and graph scaling.
     */
    public BreathPacer(SessionActivity activity, NormalSessionActivityBinding views, com.jjoe64.graphview.series.LineGraphSeries<com.jjoe64.graphview.series.DataPoint> graphSeries) {

        this.activity = activity;
        this.views = views;
        this.graphSeries = graphSeries;
        therapeuticZoneRequired = UserDetails.getInstance().getOrDefault("therapeuticZoneRequired", false);

        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Field initializers run before this body, so this replaces the list built by the
        // pendingTracks initializer with an equal one.
        resetTracks();

    }

    public void setPlayGuidance(boolean playGuidance) {
        this.playGuidance = playGuidance;
    }

    /**
     * Emits immediately and then every 100 ms on an io thread, with results delivered on the main
     * thread; the processor phase is reset 500 ms after polling begins.
     */
    public void startTicking() {
        if (tickSubscription == null) {
            tickSubscription = 
                io.reactivex.Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                   .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onProcessorTick);

            DateUtils.runDelayed(BreathPacer::resetProcessor, 500);


        }
    }

    /**
     * Each tick pulls one sample from the processor with the current timeout and feeds it to
     * onBreathSample.
     */
    private void onProcessorTick(Long tick) {
        onBreathSample(BreathProcessor.getInstance().process(timeoutMs));
    }

    private static void resetProcessor() {
        BreathProcessor.getInstance().resetPhase(30);
    }

    /**
     * Builds the six guidance tracks, taken from the front in turn by onInhaleStart and
     * onExhaleStart: breathe in, breathe out, then in and out twice.
     */
    public void resetTracks() {
        pendingTracks = new ArrayList<String>()
        {{
            add("breathe_in_soft.mp3");
            add("breathe_out_soft.mp3");
            add("in_soft.mp3");
            add("out_soft.mp3");
            add("in_soft.mp3");
            add("out_soft.mp3");
        }};
    }


    /**
     * The timeout is zeroed before disposing, and the reference is cleared so startTicking can
     * subscribe again.
     */
    public void stopTicking() {
        timeoutMs = 0;
        if (tickSubscription != null) {
            tickSubscription.dispose();
            tickSubscription = null;
        }
    }

    public void applyMode(MusicPlayer.PlayMode mode) {
        AudioEngine.getInstance().getMusicPlayer().setMode(mode);
    }

    /**
     * A level of 0.47 gives avatar level 4. With arc top 200 px, screen height 1920 and 24 dp at
     * 72 px, travel is 1792 and level 0.5 gives y 200 + 896 = 1096; level 1 puts the arc at its
     * top, and levels above 1 are clamped there.
     */
    private void onBreathSample(BreathState sample) {
        // ---- Arc & amplitude visuals ----
        int level = (int) (sample.getLevel() * 10);
        int arcTop = views.arc.getTop();
        int travel = screenSize.y - arcTop + DialogUtils.dpToPx(activity, 24);
        int targetY = arcTop + (int) ((1 - sample.getLevel()) * travel);
        int finalY = (targetY < arcTop) ? arcTop : targetY;

        // The arc follows the breath except in AdjustInitial and AdjustFinal.
        if (!(activity.getState() == SessionStage.AdjustInitial || activity.getState() == SessionStage.AdjustFinal)) {
            views.arcLayout.animate().y(finalY).setDuration(150).start();
        }

        // Amplitude in pixels, capped at the screen height for the graph.
        float ampPx = (float) sample.getLevel() * screenSize.y;
        if (ampPx > screenSize.y) ampPx = screenSize.y;

        // A changed amplitude always advances the graph; the first repeat does not, and later
        // repeats do, so one duplicate sample adds no point spacing.
        if (graphY != ampPx) {
            graphY = ampPx;
            graphX += 0.1;
            unchangedFrames = false;
        } else {
            if (unchangedFrames)
                graphX += 0.1;
            else {
                unchangedFrames = true;
            }
        }
        // After release the plotted line is held at zero, and negative levels are floored at zero.
        if (activity.getState() == SessionStage.ReleaseFinger) graphY = 0;
        if (graphY < 0) graphY = 0;

        // ---- Avatar ----
        int newAvatar;
        // Level 0 shows avatar0 directly; other levels map through avatarForLevel to
        // avatar1–avatar10.
        if (level == 0) {
            views.avatar.setImageResource(R.drawable.avatar0);
            newAvatar = R.drawable.avatar0;
        } else
            newAvatar = avatarForLevel(level);

        if (currentAvatarRes != newAvatar) {
            currentAvatarRes = newAvatar;
            views.avatar.setImageResource(currentAvatarRes);
        }

        // Durations are measured only after startSession: a switch to EXHALE closes an inhale, a
        // switch to INHALE closes an exhale and counts one cycle.
        if (sample.getDirection() != currentPhase) {
            currentPhase = sample.getDirection();
            long now = System.currentTimeMillis();

            if (sessionStarted) {
                if (currentPhase == BreathState.BreathDirection.EXHALE) {
                    inhaleSeen = true;
                    inhaleMillis = now - phaseStartMillis;
                } else {
                    exhaleSeen = true;
                    exhaleMillis = now - phaseStartMillis;
                    cycleCount++;
                }
            }


            // A cycle is complete only when both phases were seen and the new phase is INHALE, so
            // a full inhale and exhale just ended.
            boolean completed = (inhaleSeen && exhaleSeen && currentPhase == BreathState.BreathDirection.INHALE);

            // Valid cycles go to min fields during FingerInput and to max fields in any other
            // stage, which checkRhythmConsistency reads back the same way.
            if (completed && isValidCycle(inhaleMillis, exhaleMillis)) {
                BreathTimingSettings timing = new BreathTimingSettings();
                if (activity.getState() == SessionStage.FingerInput) {
                    timing.setInhaleMin(inhaleMillis);
                    timing.setExhaleMin(exhaleMillis);
                } else {
                    timing.setInhaleMax(inhaleMillis);
                    timing.setExhaleMax(exhaleMillis);
                }

                // Holds the window at three; from the fourth valid cycle onward each new one drops
                // the oldest and triggers the consistency check.
                recentCycles.add(timing);
                if (recentCycles.size() > 3) {
                    recentCycles.remove(0);
                    if (currentPhase == BreathState.BreathDirection.INHALE) {
                        checkRhythmConsistency();
                    }
                }

                // currentCycle always holds the latest valid cycle for the stage.
                if (currentCycle == null)
                    currentCycle = new BreathTimingSettings();

                if (activity.getState() == SessionStage.FingerInput) {
                    currentCycle.setInhaleMin(inhaleMillis);
                    currentCycle.setExhaleMin(exhaleMillis);
                } else {

                    currentCycle.setInhaleMax( inhaleMillis);
                    currentCycle.setExhaleMax( exhaleMillis);
                }

                // Rate from the cycle, e.g. inhale 2000 ms and exhale 3000 ms give 60 / 5 = 12
                // bpm.
                double inhale = inhaleMillis / 1000.0;
                double exhale = exhaleMillis / 1000.0;
                double bpmValue = 60.0 / (inhale + exhale);
                activity.showBpm(bpmValue);

                // Cleared so the next cycle needs both phases again.
                inhaleSeen = false;
                exhaleSeen = false;
            }

            // Restarted on every direction change, even before startSession, so the first timed
            // phase begins at a real boundary.
            phaseStartMillis = now;

            // In step mode the bar advances when an inhale starts at a tick that is not a multiple
            // of 5, or an exhale starts at one that is; applyModeAndSync uses the same modulus.
            long tickVal = AudioEngine.getInstance().getMusicPlayer().getCurrentTick() % 5;
            if (AudioEngine.getInstance().getMusicPlayer().getMode() == MusicPlayer.PlayMode.STEP_MODE) {
                if ((tickVal > 0 && currentPhase == BreathState.BreathDirection.INHALE) || (tickVal == 0 && currentPhase == BreathState.BreathDirection.EXHALE)) {
                    AudioEngine.getInstance().getMusicPlayer().advanceBar();
                }
            }
        }




        // GraphView appendData with scroll-to-end and a cap of 400 points, so the oldest points
        // drop off.
        graphSeries.appendData(new com.jjoe64.graphview.series.DataPoint(graphX, graphY), true, 400);

    }

    /**
     * Rhythm counts as consistent when each cycle's rate is within 10% of the mean. For 12, 12 and
     * 13.5 bpm the mean is 12.5 and 13.5 deviates by 8%, so the check passes. The timings the stage
     * stored are read: the initial ones in FingerInput, the final ones in FingerInputForFinal.
     */
    private void checkRhythmConsistency() {
        // Only the two finger-input stages check rhythm.
        if (!(activity.getState() == SessionStage.FingerInput || activity.getState() == SessionStage.FingerInputForFinal))
            return;
        boolean initial = activity.getState() == SessionStage.FingerInput;

        double sumBpm = 0;
        for (int i = 0; i < recentCycles.size(); i++) {
            BreathTimingSettings cycle = recentCycles.get(i);

            double cycleInhale = (double) (initial ? cycle.getInhaleMin() : cycle.getInhaleMax()) / 1000.0;
            double cycleExhale = (double) (initial ? cycle.getExhaleMin() : cycle.getExhaleMax()) / 1000.0;

            sumBpm += 60.0 / (cycleInhale + cycleExhale);
        }
        double avgBpm = sumBpm / recentCycles.size();

        boolean consistent = true;
        for (int i = 0; i < recentCycles.size(); i++) {
            BreathTimingSettings cycle = recentCycles.get(i);

            double cycleInhale = (double) (initial ? cycle.getInhaleMin() : cycle.getInhaleMax()) / 1000.0;
            double cycleExhale = (double) (initial ? cycle.getExhaleMin() : cycle.getExhaleMax()) / 1000.0;

            double cycleBpm = 60.0 / (cycleInhale + cycleExhale);

            double deviation = Math.abs(1 - cycleBpm / avgBpm);
            if (deviation > 0.10) {
                consistent = false;
                break;
            }
        }

        // On success the window is emptied, so a further check needs four more valid cycles, and
        // the user is told to release the finger.
        if (consistent) {
            recentCycles.clear();
            views.statusText.setText(activity.getString(R.string.ReleaseFingerToSet));
            activity.showControls();
        }
    }

    /**
     * Only the first call sets the start time; onFingerReleased clears sessionStarted so the next
     * call starts timing afresh.
     */
    public void startSession() {
        if (!sessionStarted) {
            phaseStartMillis = System.currentTimeMillis();
            sessionStarted = true;
        }
    }

    /**
     * Clamps the level to 1..10 before indexing, so 0 and negatives give avatar1 and 12 gives
     * avatar10.
     */
    public int avatarForLevel(int level) {
        if (level >= avatarResIds.length)
            level = avatarResIds.length - 1;
        if (level <= 0)
            level = 1;
        return avatarResIds[level - 1];
    }

    public int[] avatarResIds = {
            R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3, R.drawable.avatar4,
            R.drawable.avatar5, R.drawable.avatar6, R.drawable.avatar7, R.drawable.avatar8,
            R.drawable.avatar9, R.drawable.avatar10
    };

    /**
     * A stored melody index of 0 is treated as 1. Loads the sound font and the looping sequence
     * from assets under midi/, sets the music durations from currentCycle's min seconds, starts
     * playback, ramps volume from 0.01 to 0.3 over 10 s, and 200 ms later applies the mode. Any
     * exception is printed and the remaining steps are skipped.
     */
    public void startMelody(MusicPlayer.PlayMode mode) {
        try {
            int melodySelected = UserDetails.getInstance().getInt("melody");
            melody = Melody.fromIndex(melodySelected == 0 ? 1 : melodySelected);

            String assetPath = "midi/" + melody.getFileName();


            String soundFontFile = "midi/" + Melody.getSoundFontFile(melody);
            AudioEngine.getInstance().loadSoundFont(soundFontFile);

            InputStream input = activity.getAssets().open(assetPath);
            AudioEngine.getInstance().loadSequence(input);
            AudioEngine.getInstance().setLooping(true);

            inhaleSeconds = currentCycle.getInhaleMinSeconds();
            exhaleSeconds = currentCycle.getExhaleMinSeconds();
            AudioEngine.getInstance().getMusicPlayer().setInhaleSeconds((float) inhaleSeconds);
            AudioEngine.getInstance().getMusicPlayer().setExhaleSeconds((float) exhaleSeconds);

            AudioEngine.getInstance().getMusicPlayer().start();


            ValueAnimator animator = ValueAnimator.ofFloat(0.01f, 0.3f);
            animator.setDuration(10000);
            animator.addUpdateListener(BreathPacer::applyVolumeFromAnimator);

            animator.start();


            DateUtils.runDelayed(() -> applyModeAndSync(mode), 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyVolumeFromAnimator(ValueAnimator update) {
        float value = (float) update.getAnimatedValue();

        AudioEngine.getInstance().setVolume(value);
    }

    /**
     * After the mode change, a current tick that is not a multiple of 5 advances one bar.
     */
    private static void applyModeAndSync(MusicPlayer.PlayMode mode) {
        AudioEngine.getInstance().getMusicPlayer().setMode(mode);
        long currentTick = AudioEngine.getInstance().getMusicPlayer().getCurrentTick();
        if ((currentTick % 5) != 0) {
            AudioEngine.getInstance().getMusicPlayer().advanceBar();
        }
    }

    public BreathTimingSettings getCurrentCycle() {
        return currentCycle;
    }

    public void setCurrentCycle(BreathTimingSettings cycle) {
        currentCycle = cycle;
    }

    /**
     * Release ends the current phase. An inhale release is always taken and switches to EXHALE. An
     * exhale release is taken only with no stored cycle or when it reaches 90% of the stored
     * exhale for the stage: with 3000 ms stored, 2600 ms is below 2700 and is rejected, leaving
     * the phase on EXHALE.
     */
    public void onFingerReleased(SessionStage state) {

        views.statusText.setText("");
        long now = System.currentTimeMillis();

        if (currentPhase == BreathState.BreathDirection.INHALE) {
            inhaleMillis = now - phaseStartMillis;
            inhaleSeen = true;
            currentPhase = BreathState.BreathDirection.EXHALE;
        } else {
            exhaleMillis = now - phaseStartMillis;
            double storedExhale = 0;
            if (currentCycle != null)
                storedExhale = (state == SessionStage.FingerInput) ? currentCycle.getExhaleMin() : currentCycle.getExhaleMax();

            if (currentCycle == null || exhaleMillis >= storedExhale * 0.9) {
                exhaleSeen = true;
                currentPhase = BreathState.BreathDirection.INHALE;
            }

        }

        // Complete only when both phases were seen and the durations pass isValidCycle.
        boolean completed = (inhaleSeen && exhaleSeen && isValidCycle(inhaleMillis, exhaleMillis));

        if (completed) {

            if (currentCycle == null)
                currentCycle = new BreathTimingSettings();


            // Polling stops so no further samples overwrite the durations taken from this release.
            stopTicking();

            if (state == SessionStage.FingerInput) {
                currentCycle.setInhaleMin(inhaleMillis);
                currentCycle.setExhaleMin(exhaleMillis);
                inhaleSeconds = currentCycle.getInhaleMinSeconds();
                exhaleSeconds = currentCycle.getExhaleMinSeconds();
            } else {
                currentCycle.setInhaleMax(inhaleMillis);
                currentCycle.setExhaleMax(exhaleMillis);
                inhaleSeconds = currentCycle.getInhaleMaxSeconds();
                exhaleSeconds = currentCycle.getExhaleMaxSeconds();
            }

            // Same rate formula as onBreathSample, from the seconds just stored.
            activity.showBpm(60.0 / (inhaleSeconds + exhaleSeconds));
        }

        // Flags are cleared on every release, complete or not.
        sessionStarted = false;
        inhaleSeen = false;
        exhaleSeen = false;

        // Runs whenever any cycle exists, including one stored by onBreathSample, not only after a
        // complete release; it then uses whatever inhaleSeconds and exhaleSeconds hold.
        if (currentCycle != null) {
            stopTicking();
            AudioEngine.getInstance().getMusicPlayer().setMode(MusicPlayer.PlayMode.NORMAL_MODE);
            AudioEngine.getInstance().getMusicPlayer().setInhaleSeconds((float) inhaleSeconds);
            AudioEngine.getInstance().getMusicPlayer().setExhaleSeconds((float) exhaleSeconds);

            // AdjustInitial writes the min fields, any other stage the max fields, truncating
            // seconds to whole milliseconds.
            if (state == SessionStage.AdjustInitial) {
                currentCycle.setInhaleMin((long) (inhaleSeconds * 1000));
                currentCycle.setExhaleMin((long) (exhaleSeconds * 1000));
            } else {
                currentCycle.setInhaleMax((long) (inhaleSeconds * 1000));
                currentCycle.setExhaleMax((long) (exhaleSeconds * 1000));
            }

            // Advances one bar, then 500 ms later animates the circle for the current phase and
            // installs the music listener.
            AudioEngine.getInstance().getMusicPlayer().advanceBar();


            scheduleBreathPhase(currentPhase);
            views.avatar.setImageResource(avatarForLevel(0));
            views.avatar2.setImageResource(avatarForLevel(0));
            graphY = 0;
            // FingerInput moves on to ReleaseFinger; any other stage moves on to
            // ComfortableRateQuestion.
            activity.setState(state == SessionStage.FingerInput ? SessionStage.ReleaseFinger : SessionStage.ComfortableRateQuestion);

        }
    }

    /**
     * Leaves the player untouched if it is already in step mode.
     */
    public void setStepMode() {
        if (AudioEngine.getInstance().getMusicPlayer().getMode() == MusicPlayer.PlayMode.STEP_MODE)
            return;
        AudioEngine.getInstance().getMusicPlayer().setMode(MusicPlayer.PlayMode.STEP_MODE);
    }

    /**
     * Computes the timings and schedules the first elongation step one breath later.
     */
    private void prepareTimings() {
        computeTimings();   // sets targetRate, bpm, ratio, etc.
        scheduleElongationStep();
    }

    /**
     * Outside Elongation the durations reload from the min fields; in Elongation the stepped
     * values are kept. targetRate is the user's rate, or with the therapeutic zone 7 bpm, lowered
     * to 85% of bpm when bpm is 8 or less, e.g. 8 gives 6.8.
     */
    private void computeTimings()
    {
        if (activity.getState() != SessionStage.Elongation) {
             inhaleSeconds = (float) currentCycle.getInhaleMin();
           inhaleSeconds = inhaleSeconds / 1000;
            exhaleSeconds = (float) currentCycle.getExhaleMin();
            exhaleSeconds = exhaleSeconds / 1000;
        }

        double totSeconds = inhaleSeconds + exhaleSeconds;

        inhaleExhaleRatio = inhaleSeconds / exhaleSeconds;
        bpm = 60 / totSeconds;
        if (!therapeuticZoneRequired) {
            targetRate = UserDetails.getInstance().getBreathsPerMinute();
        } else {
            targetRate = 7;
            if (bpm <= 8)
                targetRate = bpm * .85;
        }

        // Step sizes depend on the targetRate and bpm just set, so this must follow them.
        recomputeElongation();

    }



    /**
     * Returns once the activity is going away. The delay is one breath, e.g. 2.0 s and 3.0 s give
     * 5000 ms, so the pacing lengthens as the steps grow.
     */
    public void scheduleElongationStep() {

        if (activity.isDestroyed() || activity.isFinishing())
            return;

        views.arcLayout.getSettings().setActive(true);

        long delayMs = (long)(inhaleSeconds * 1000 +  exhaleSeconds * 1000);

        DateUtils.runDelayed(this::postElongationStep, delayMs);
    }

    /**
     * Posts the step onto the UI thread because it touches views.
     */
    private void postElongationStep() {

            activity.runOnUiThread(this::advanceElongation);
    }

    /**
     * With steps 0.068 and 0.186 from 2.0 s and 3.0 s, one step gives 2.068 and 3.186 s, about
     * 11.42 bpm. While the rate is above targetRate another step is scheduled; once at or below
     * it, the therapeutic-zone path asks whether the rate is comfortable with the music ducked,
     * and the other path shows the zone title and a double-tap hint.
     */
    private void advanceElongation() {

        if (activity.getState() != SessionStage.Elongation)
            return;

        inhaleSeconds += inhaleStep;
        exhaleSeconds += exhaleStep;
        bpm = 60.0 / (inhaleSeconds + exhaleSeconds);
        activity.showBpm(bpm);
        if (bpm > targetRate) {
            if (activity.getState() == SessionStage.Elongation)
                scheduleElongationStep();
        } else {

            if (activity.getState() == SessionStage.Elongation)
            {
                if (therapeuticZoneRequired)
                {
                  promptShowing = true;
                    updateVolumeFade();
                    AudioPlayer.getInstance().playVoiceSafely(activity, "Is_this_comfortable2.mp3", this::releasePlayer);

                    activity.setState(SessionStage.ComfortableRateQuestion);
                }
                else
                {
                    views.statusText.setText(R.string.DoubleTapTherapeutic);
                    views.title.setText(R.string.TherapeuticZoneTitle);
                }
            }
        }
    }

    /**
     * Completion callback for the comfort question; volume comes back when the next listener
     * callback calls updateVolumeFade.
     */
    private void releasePlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        promptShowing = false;
    }


    public void recomputeElongation() {
        // A positive user setting overrides the computed elongation duration below.
        double secs = UserDetails.getInstance().getElongationSeconds();

        // totaltime is how many seconds each breath must grow, e.g. target 6 bpm is 10 s and a 5 s
        // breath leaves 5 s.
        double secsperbreath = inhaleSeconds + exhaleSeconds;
        double targetSeconds = 60 / targetRate;
        double totaltime = targetSeconds - secsperbreath;


        // elongationDuration is in seconds. It is compared with elapsed countdown seconds, and a
        // positive user elongation duration overrides it. At bpm 12 it is (12 - 7) / 2 * 60 = 150.
        elongationDuration = 120;
        // Below 11 bpm the duration stays 120 s; 14 bpm gives 210 s and 15 or more gives 240 s.
        if (bpm >= 11 && bpm < 15)
            elongationDuration = (bpm - 7) / 2 * 60;
        else if (bpm >= 15)
            elongationDuration = 240;

        if (secs > 0)
            elongationDuration = secs;


        // dpTotal is the number of elongation steps. With inhale 2 s, exhale 3 s, targetRate 6 and
        // elongationDuration 150, it is (150 - 2.5) / (5 + 2.5), about 19.7.
        double dpTotal = (elongationDuration - totaltime / 2) / (secsperbreath + totaltime / 2);

        // Exhale/inhale ratio raised 15% and floored at 2; 3 s over 2 s gives 1.725, so 2 is used.
        double breathRatio = exhaleSeconds / inhaleSeconds;
        breathRatio *= 1.15;

        if (breathRatio < 2) breathRatio = 2;

        // With a 10 s target and ratio 2 the targets are about 3.333 s inhale and 6.667 s exhale,
        // deltas 1.333 and 3.667.
        double inhaleTarget = targetSeconds / (breathRatio + 1);
        double exhaleTarget = targetSeconds - inhaleTarget;
        double delta1 = inhaleTarget - inhaleSeconds;
        double delta2 = exhaleTarget - exhaleSeconds;

        // Each step adds these amounts per breath. In the example above that is about 0.068 s to
        // the inhale and 0.186 s to the exhale.
        inhaleStep = delta1 / dpTotal;
        exhaleStep = delta2 / dpTotal;
    }

    /**
     * Recomputes timings and step sizes without scheduling a step.
     */
    public void refreshTimings() {
         computeTimings();
    }

    /**
     * Shows the rate from the max fields, or the min fields in ReleaseFinger; currentCycle must be
     * set.
     */
    public void updateBpmDisplay() {
        double inhaleDuration = currentCycle.getInhaleMax();
        if (activity.getState() == SessionStage.ReleaseFinger)
            inhaleDuration = currentCycle.getInhaleMin();
        inhaleDuration /= 1000;

        double exhaleDuration = currentCycle.getExhaleMax();
        if (activity.getState() == SessionStage.ReleaseFinger)
            exhaleDuration = currentCycle.getExhaleMin();
        exhaleDuration /= 1000;

        double newBpm = 60 / (inhaleDuration + exhaleDuration);
        activity.showBpm(newBpm);
    }


    /**
     * Raises the arc to the arc's top over the inhale duration.
     */
    private void animateInhaleCircle() {

        View circle = views.arcLayout;
        int toY = views.arc.getTop();
        circle.animate()
                .setDuration((long) (inhaleSeconds * 1000))
                .y(toY)
                .start();
    }

    /**
     * Lowers the arc to 50 dp below the screen bottom over the exhale duration; this reads the
     * screen size afresh into a local, not the field.
     */
    private void animateExhaleCircle() {

        View circle = views.arcLayout;
        int toY = DialogUtils.dpToPx(activity, 50);
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        toY += screenSize.y;
        circle.animate()
                .setDuration((long) (exhaleSeconds * 1000))
                .y(toY)
                .start();
    }

    /**
     * Becomes true when the guidance tracks run out in the Initial stage.
     */
    public boolean isTutorialDone() {
        return initialDone;
    }

    private void postPhaseUpdate(BreathState.BreathDirection direction) {
        activity.runOnUiThread(() -> applyPhaseUi(direction));
    }

    /**
     * Waits 500 ms, then on the UI thread animates the circle for the direction and installs the
     * music listener.
     */
    public void scheduleBreathPhase(BreathState.BreathDirection direction) {

        DateUtils.runDelayed(() -> postPhaseUpdate(direction),500);
    }

    /**
     * Exceptions from the animation or listener setup are printed and dropped.
     */
    private void applyPhaseUi(BreathState.BreathDirection direction) {

        try {
            if (direction == BreathState.BreathDirection.INHALE) {
                animateInhaleCircle();
            }
            else {
                animateExhaleCircle();
            }
            onPhaseChange();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set when the first inhale track is taken; exhale callbacks only take tracks once it is set.
     */
    boolean guidedMode = false;
    boolean initialDone = false;


    /**
     * Replaces the music player listener on every call; callbacks post view work through
     * runOnUiThread.
     */
    private void onPhaseChange() {

        AudioEngine.getInstance().getMusicPlayer().setListener(

        new MusicPlayer.BreathListener() {
         @Override
         public void onInhaleStart(float duration) {

            // The volume target is applied first so a prompt that just ended restores the music.
            updateVolumeFade();
            // Set the exhale duration for the coming exhale.
            AudioEngine.getInstance().getMusicPlayer().setExhaleSeconds((float) exhaleSeconds);
            activity.runOnUiThread(() -> animateInhaleFrom(BreathPacer.this));
            // In Initial, with tracks left and guidance on, the next track is removed even if it
            // then goes unplayed. breathe_in_soft plays only if the inhale is at least 1 s; other
            // tracks only below 27 bpm, e.g. 1 s plus 1.5 s is 24 bpm and plays. promptShowing is
            // set even for a skipped track.
            if (activity.getState() == SessionStage.Initial && pendingTracks.size() > 0 && playGuidance) {
                promptShowing =true;
                updateVolumeFade();
                guidedMode = true;
                String trackName = pendingTracks.remove(0);
                double totalSeconds = inhaleSeconds + exhaleSeconds;

                double bpmVal = 60.0 / totalSeconds;
                if (trackName.equalsIgnoreCase("breathe_in_soft.mp3")) {
                    if (inhaleSeconds >= 1.0) {
                        // Allow at least 1 sec to breathe in
                        AudioPlayer.getInstance().playVoiceSafely(activity, trackName, this::onBreatheInDone);
                    }
                } else {
                    // Only guide below 27 breaths per minute
                    if (bpmVal < 27.0) {
                        AudioPlayer.getInstance().playVoiceSafely(activity, trackName, this::onInSoftDone);
                    }
                }
            }

            // Once the list is empty in Initial, the three posts run in order, so the state is
            // already Elongation when prepareTimings runs and computeTimings keeps the current
            // durations instead of reloading the min fields. An emptied list from clearTracks also
            // ends guidance here.
            if (!initialDone && pendingTracks.size() == 0 && activity.getState() == SessionStage.Initial) {
                initialDone = true;

                activity.runOnUiThread(this::showElongationPrompt);
                activity.runOnUiThread(this::enterElongation);
                activity.runOnUiThread(BreathPacer.this::prepareTimings);
            }

           }

        private void animateInhaleFrom(BreathPacer pacer) {
            pacer.animateInhaleCircle();
        }

        // Each voice completion handler stops and resets its player and clears the prompt only
        // when no tracks remain, so the music stays ducked between guidance tracks.
        private void onBreatheInDone(MediaPlayer mediaPlayer) {
             mediaPlayer.stop();
             mediaPlayer.reset();


             if (pendingTracks.size() == 0)
             {
                 promptShowing = false;
                 updateVolumeFade();
             }

         }

         private void onInSoftDone(MediaPlayer mediaPlayer) {
             mediaPlayer.stop();
             mediaPlayer.reset();

             if (pendingTracks.size() == 0)
             {
                 promptShowing = false;
                 updateVolumeFade();
             }
         }

         private void showElongationPrompt() {
             views.title.setText(R.string.Elongation);
             views.statusText.setText(R.string.FollowTheTones);
         }

         private void enterElongation() {
             activity.setState(SessionStage.Elongation);
         }

         // Takes exhale tracks under the same rules, with breathe_out_soft needing an exhale of at
         // least 1 s; once guided and out of tracks, the prompt is cleared and the volume
         // restored. Then the layer volumes follow the exhale duration, the inhale length is set
         // for the coming inhale, and the exhale animation is posted.
         @Override
         public void onExhaleStart(float duration) {
             Log.d("exhaleDuration",""+duration);

             if (activity.getState() == SessionStage.Initial && guidedMode && pendingTracks.size() > 0) {

                 String trackName = pendingTracks.remove(0);
                 double loopSeconds = inhaleSeconds + exhaleSeconds;
                 double bpmValue = 60.0 / loopSeconds;
                 if (trackName.equalsIgnoreCase("breathe_out_soft.mp3")) {
                     if (exhaleSeconds >= 1.0) {
                         // Allow at least 1 sec to breathe out
                         AudioPlayer.getInstance().playVoiceSafely(activity, trackName, this::onBreatheOutDone);
                     }
                 } else {
                     // Only guide below 27 breaths per minute
                     if (bpmValue < 27.0) {
                         AudioPlayer.getInstance().playVoiceSafely(activity, trackName, this::onOutSoftDone);
                     }
                 }
             }
             else {
                 if (guidedMode && pendingTracks.isEmpty()) {
                     promptShowing = false;
                     updateVolumeFade();
                 }
             }


             updateMelodyLayers(duration);
             AudioEngine.getInstance().getMusicPlayer().setInhaleSeconds((float) inhaleSeconds);

             DateUtils.runDelayed(this::onExhaleDone, 0);
         }

        private void onBreatheOutDone(MediaPlayer mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();

            if (pendingTracks.size() == 0)
            {
                promptShowing =false;
                updateVolumeFade();
            }
        }

         private void onOutSoftDone(MediaPlayer mediaPlayer) {
             mediaPlayer.stop();
             mediaPlayer.reset();

            if (pendingTracks.size() == 0)
            {
               promptShowing = false;
                 updateVolumeFade();
             }
         }

         private void animateExhaleFrom(BreathPacer pacer) {
             pacer.animateExhaleCircle();
         }

         private void onExhaleDone() {
             activity.runOnUiThread(() -> animateExhaleFrom(BreathPacer.this));

         }


         // Required by the listener interface; nothing happens on sequence end or on each bar.
         @Override
         public void onSequenceEnd() {
         }
         @Override
         public void onBar(int barIndex) {
         }
     }
        );
    }

    public void setGuidedMode(boolean guidedMode) {
        this.guidedMode = guidedMode;
    }

    public void setInitialDone(boolean initialDone) {
        this.initialDone = initialDone;
    }

    public double getInhaleSeconds() {
        return inhaleSeconds;
    }

    public double getExhaleSeconds() {
        return exhaleSeconds;
    }

    public void setInhaleSeconds(double value) {
        this.inhaleSeconds = value;
    }

    public void setExhaleSeconds(double value) {
        this.exhaleSeconds = value;
    }

    /**
     * Computes timings, schedules elongation and starts the session countdown on the UI thread.
     */
    public void startBreathing() {

        prepareTimings();
        activity.runOnUiThread(this::startCountdownDefault);
    }

    private void startCountdownDefault() {
        // The stored value is taken as minutes, e.g. 20 gives 1,200,000 ms.
        int  longSessionLength = UserDetails.getInstance().getInt("durationLong") * 60 * 1000;
        startCountdown(longSessionLength, true);
    }

    /**
     * Ducks to 0.3 while a prompt plays and raises to 1.0 otherwise, skipping the fade when the
     * volume is already there.
     */
    public void updateVolumeFade() {
        if (warningShown)
            return;
        if (promptShowing) {
            if (volume != 0.3f) {
              activity.runOnUiThread(this::fadeOut);

            }
        } else {

            if (volume != 1.0f) {
                activity.runOnUiThread(this::fadeIn);
            }
        }
    }

    /**
     * A fade-in does not start while any fade runs; fadeOut checks only fadingOut, so it can
     * replace a running fade-in.
     */
    private void fadeIn() {

        if(fadingIn || fadingOut)
            return;

        fadingIn = true;

         applyFade(volume,1.0f);

    }

    private void fadeOut() {

        if(fadingOut)
            return;

        fadingOut = true;
        applyFade(volume,0.3f);
    }

    /**
     * Any running fade is cancelled, and the new one starts from the current volume over 1 s, so
     * an interrupted fade continues from its level.
     */
    private void applyFade(float start, float end)
    {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }

        fadeAnimator = ValueAnimator.ofFloat(start, end);
        fadeAnimator.addUpdateListener(this::onVolumeAnimated);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadingOut = false;

                fadingIn = false;
            }
        });

        fadeAnimator.setDuration(1000);
        fadeAnimator.start();
    }

    /**
     * Keeps the volume field in step with the engine so the next fade starts from it.
     */
    private void onVolumeAnimated(ValueAnimator anim) {

        volume = (float) anim.getAnimatedValue();

        AudioEngine.getInstance().setVolume(volume);
    }

    public void setPromptShowing(boolean promptShowing) {
        this.promptShowing = promptShowing;
    }

    // Sets the layer channel volumes from the exhale duration in seconds
    private void updateMelodyLayers(float currentSeconds) {
        // MELODY1 falls through to MELODY4. At 3.5 s channel 4 plays and the break leaves the
        // later channels as they were; at 4.5 s channel 4 is off and 5 on; exactly 4.0 turns both
        // off. MELODY2 and MELODY3 use half volume and two more channels: at 4.5 s channels 5 and
        // 6 play, at 6 s channels 5 and 7.
        float time = currentSeconds;
        switch (melody) {
            case MELODY1:

            case MELODY4:
                if (3.0f < time && time < 4.0) {
                    AudioEngine.getInstance().setChannelVolume(1.0f, 4);
                    break;
                } else {
                    AudioEngine.getInstance().setChannelVolume(0.0f, 4);
                }

                if (time > 4.0f) {
                    AudioEngine.getInstance().setChannelVolume(1.0f, 5);
                } else {
                    AudioEngine.getInstance().setChannelVolume(0.0f, 5);
                }
                break;

            case MELODY2:
            case MELODY3:
                if (3.0f < time && time < 4.0) {
                    AudioEngine.getInstance().setChannelVolume(0.5f, 4);
                    break;
                } else {
                    AudioEngine.getInstance().setChannelVolume(0.0f, 4);
                }

                if (time > 4.0f) {
                    AudioEngine.getInstance().setChannelVolume(0.5f, 5);
                } else {
                    AudioEngine.getInstance().setChannelVolume(0.0f, 5);
                }

                if (4.0f < time && time < 5.0) {
                    AudioEngine.getInstance().setChannelVolume(0.5f, 6);
                } else {
                    AudioEngine.getInstance().setChannelVolume(0.0f, 6);
                }

                if (5.0f < time) {
                    AudioEngine.getInstance().setChannelVolume(0.5f, 7);
                } else {
                    AudioEngine.getInstance().setChannelVolume(0.0f, 7);
                }

        }
    }

    /**
     * Fades the master volume from 1 to 0 over two minutes, matching the 120 s threshold that
     * starts it.
     */
    private void startTimerFade() {

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(1000 * 60 * 2);//2 minutes

        animator.addUpdateListener(BreathPacer::applyFadeValue);

        animator.start();
    }

    private static void applyFadeValue(ValueAnimator update) {
        float value = (float) update.getAnimatedValue();
        AudioEngine.getInstance().setVolume(value);
    }


    /**
     * elapsedSeconds restarts from savedElapsed. With fadeVolume true any existing timer is
     * cancelled and replaced; with false an existing timer is kept and millis is ignored.
     */
    public void startCountdown(long millis, boolean fadeVolume) {

        elapsedSeconds = savedElapsed;

        views.timer.setVisibility(View.VISIBLE);
        if (fadeVolume) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }

        if (countdownTimer == null) { // Only create a new timer if it doesn't already exist
            countdownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // One tick per second, so elapsedSeconds counts seconds and remainingMillis
                    // lets resumeCountdown restart from here.
                    elapsedSeconds++;
                    remainingMillis = millisUntilFinished;


                    // The status text appears once elapsed seconds pass elongationDuration.
                    if (elapsedSeconds > elongationDuration) {
                        views.statusText.setVisibility(View.VISIBLE);
                    }

                    // Starts the two-minute fade once, when 120 s or less remain.
                    if (millisUntilFinished <= 1000 * 120 && !warningShown) {
                        warningShown = true;
                        startTimerFade();
                    }

                    // Remaining time is formatted as a UTC date, e.g. 754000 ms shows 12:34; an
                    // hour or more wraps the minutes back to 00.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
                    timeFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    String timeFormatted = timeFormat.format(new Date(millisUntilFinished));
                    activity.runOnUiThread(() -> setTimerText(timeFormatted));

                }

                private void setTimerText(String timeFormatted) {

                    views.timer.setText(timeFormatted);
                }

                @Override
                public void onFinish() {
                    // Ends the session and clears the timer reference so a later startCountdown
                    // creates a fresh one.
                    activity.endSession(1);

                    elapsedSeconds = 0;
                    countdownTimer = null;
                }
            }.start();
        }
    }

    /**
     * Cancels the timer but keeps its reference; resumeCountdown passes true, so it still builds a
     * new timer.
     */
    public void cancelCountdown() {
        if (countdownTimer != null) {
            try {
                countdownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCycleCount(int cycleCount) {
        this.cycleCount = cycleCount;
    }

    /**
     * Reloads the sound font and looping sequence for the chosen melody without touching durations
     * or playback state; errors are ignored.
     */
    public void changeMelody(int index) {
        melody = Melody.fromIndex(index);
        try {

            String soundFontFile = "midi/" + Melody.getSoundFontFile(melody);
            AudioEngine.getInstance().loadSoundFont(soundFontFile);


            InputStream input = activity.getAssets().open("midi/" + melody.getFileName());

            AudioEngine.getInstance().loadSequence(input);
            AudioEngine.getInstance().setLooping(true);
        } catch (Exception ignored) {
        }
    }


    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public int getElongationDuration() {
        return (int) elongationDuration;
    }

    /**
     * saveElapsed and resumeCountdown pause and resume the countdown: the elapsed count and the
     * last remaining time carry over to the new timer.
     */
    public void saveElapsed() {
        savedElapsed = elapsedSeconds;
    }

    public void resumeCountdown() {
        startCountdown(remainingMillis, true);
    }

    /**
     * An empty list stops further guidance, and the next inhale in Initial moves on to Elongation.
     */
    public void clearTracks() {
        pendingTracks.clear();
    }


    /**
     * Double-brace initializer building an anonymous ArrayList subclass with the same six tracks
     * as resetTracks.
     */
    List<String> pendingTracks = new ArrayList<String>() {{
        add("breathe_in_soft.mp3");
        add("breathe_out_soft.mp3");
        add("in_soft.mp3");
        add("out_soft.mp3");
        add("in_soft.mp3");
        add("out_soft.mp3");
    }};

    /**
     * 2000 ms and 3000 ms give 12 bpm and ratio 1.5, which passes; a 600 ms inhale fails the
     * inhale range; 1000 ms and 6500 ms fail the ratio at 6.5.
     */
    private boolean isValidCycle(long inhaleMillis, long exhaleMillis) {
        double inhaleSeconds = inhaleMillis / 1000.0;
        double exhaleSeconds = exhaleMillis / 1000.0;
        double cycleBpm = 60.0 / (inhaleSeconds + exhaleSeconds);

        // Rate range: 2 – 42 breaths per minute
        if (cycleBpm < 2.0 || cycleBpm > 42.0) {
            return false;
        }

        // Inhale range: 0.7 – 15 sec
        if (inhaleSeconds < 0.7 || inhaleSeconds > 15.0) {
            return false;
        }

        // Exhale range: 0.7 – 25 sec
        if (exhaleSeconds < 0.7 || exhaleSeconds > 25.0) {
            return false;
        }

        // Exhale/inhale ratio: 0.4 – 5.9
        double ratio = exhaleSeconds / inhaleSeconds;
        return ratio >= 0.4 && ratio <= 5.9;
    }


}
