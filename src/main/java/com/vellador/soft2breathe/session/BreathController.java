/*
 * Runs one breathing session screen. A 100 ms RxJava interval asks BreathProcessor for a
 * BreathState, and each state moves the on-screen control, picks an avatar image, plots a graph
 * point and, on a change of direction, times the inhale or exhale that just ended. Valid breaths
 * go into a window of the latest three, and during the finger stages a window whose rates agree
 * within 10% triggers the release prompt. onPhaseChanged ends finger measurement, hands the
 * timings to the music player, and lets MusicPlayer.BreathListener callbacks drive the animation;
 * the Elongation stage then steps the timings toward a slower target rate. Voice prompts duck the
 * music through an animated dimLevel, and most methods share phase, lastTransitionTime, inhaleMs,
 * exhaleMs and currentBreath, so startSession must come before timings count and currentBreath
 * must be set before the hint, elongation and animation methods run.
 */
package com.vellador.soft2breathe.session;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;

import com.vellador.audio.AudioEngine;
import com.vellador.audio.MusicPlayer;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.FingerInputActivity;
import com.vellador.soft2breathe.binding.BreathingSessionBinding;
import com.vellador.soft2breathe.data.BreathState;
import com.vellador.soft2breathe.data.BreathTimingSettings;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.managers.AudioPlayer;
import com.vellador.soft2breathe.managers.BreathProcessor;
import com.vellador.soft2breathe.state.SessionStage;
import com.vellador.soft2breathe.utils.DateUtils;
import com.vellador.soft2breathe.utils.DialogUtils;

import io.reactivex.Observable;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BreathController
{
    private BreathingSessionBinding views;
    /**
     * Plot x; it moves by 0.1 on each tick where the plotted value changed, and also on repeated
     * unchanged ticks once stalled is set.
     */
    private double graphX = 0;
    /**
     * Last plotted y, in pixels: the level times the screen height.
     */
    private float graphY = 0;
    private Point screenSize = new Point();
    /**
     * Set on the first tick whose y equals the previous one, so a single repeat keeps the same x
     * and only later repeats move x on.
     */
    private boolean stalled = false;
    private com.jjoe64.graphview.series.LineGraphSeries<com.jjoe64.graphview.series.DataPoint> graphSeries;
    /**
     * Last breath direction seen; each tick compares against it to detect a transition.
     */
    private BreathState.BreathDirection phase = BreathState.BreathDirection.INHALE;
    /**
     * Passed to BreathProcessor.process on every tick.
     */
    public int delayMs = 5000;
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Null until the first recorded breath; FingerInput writes its Min fields and later stages its
     * Max fields.
     */
    private BreathTimingSettings currentBreath = null;
    /**
     * Set once the inhale half has been timed (the switch to exhale); together with inhaled it
     * gates recording a breath.
     */
    private boolean exhaled = false;
    private boolean inhaled = false;
    /**
     * Until startSession sets this, direction changes update lastTransitionTime but record no
     * durations.
     */
    private boolean started = false;
    private CountDownTimer hintTimer;
    boolean muted = false;
    /**
     * True while a voice prompt should be heard; updateDimming ducks the music while it is set.
     */
    private boolean speaking = false;
    private CountDownTimer elongationTimer;
    boolean checked = false;

    /**
     * Incremented on each exhale-to-inhale switch after startSession.
     */
    private int breathCount = 0;
    int counter = 0;
    /**
     * Current music volume factor, animated between 0.3 and 1 by animateDim.
     */
    private float dimLevel = 1;
    /**
     * restoring and ducking stop a second fade in the same direction from starting while one runs;
     * the fade's end listener clears both.
     */
    private boolean restoring = false;
    private boolean ducking = false;
    /**
     * Defaults of 2 s in and 3 s out, replaced by the first measured durations.
     */
    private long inhaleMs = 2000;
    private long exhaleMs = 3000;
    /**
     * Latest valid breaths, oldest first; trimmed back to three after each add.
     */
    List<BreathTimingSettings> recentBreaths = new ArrayList<>();
    boolean elongating = false;
    /**
     * Voice prompts consumed from the front during Elongation: one at an inhale start, and one at
     * an exhale start while promptPlaying is set.
     */
    List<String> pendingPrompts = new ArrayList<String>() {{
        add("breathe_in_setup.mp3");
        add("breathe_out_setup.mp3");
        add("in_setup.mp3");
        add("out_setup.mp3");
        add("in_setup.mp3");
        add("out_setup.mp3");
        add("close_eyes_setup.mp3");
    }};
    private FingerInputActivity activity;
    /**
     * Wall-clock time of the last direction change; each half breath is measured from it.
     */
    private long lastTransitionTime;
    /**
     * Static, so it holds across controller instances and an image is only re-set when it differs
     * from the last one shown.
     */
    private static int currentAvatar = R.drawable.avatar1;
    /**
     * Elongation values: targetRate in breaths per minute, xStep and yStep as seconds added per
     * step to inhale and exhale, totalSeconds as the elongation length.
     */
    private double targetRate;
    private double xStep;
    private double yStep;
    private double inhaleSeconds;
    private double exhaleSeconds;
    private double breathRate;
    private double totalSeconds;
    boolean promptPlaying = false;

    /**
     * Ten images; avatarFor maps a level to an index here.
     */
    public int[] avatarIds = new int[] {R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3, R.drawable.avatar4,
    R.drawable.avatar5,R.drawable.avatar6,R.drawable.avatar7,R.drawable.avatar8,R.drawable.avatar9, R.drawable.avatar10};

    public BreathController(FingerInputActivity activity, com.jjoe64.graphview.series.LineGraphSeries<com.jjoe64.graphview.series.DataPoint> series, BreathingSessionBinding views) {
        this.activity = activity;
        this.views = views;
        graphSeries = series;
        // Display size is read once here and reused for the graph and control positions.
        this.activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
    }

    public void playTeachIntro(MediaPlayer.OnCompletionListener listener) {
        // Applies the dimming for the current speaking flag; the flag itself is not changed here.
        updateDimming();
        AudioPlayer.getInstance().playVoiceSafely(activity, "teach_2breathe.mp3", listener);
    }

    public void startTicking() {
        // Subscribes only once; disposeTick nulls the field so a later call can subscribe again.
        if (subscription == null) {
            // Emits from time 0 every 100 ms on the io scheduler and is observed on the Android
            // main thread, so onProcessorTick can touch views.
            subscription = Observable
                    .interval(0L, 100L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onProcessorTick);
            // resetPhase(30) is requested with a 500 ms delay argument after polling begins.
            DateUtils.runDelayed(BreathController::resetLevel, 500);
        }
    }

    private void onProcessorTick(Long t) {
        onBreathProgress(BreathProcessor.getInstance().process(delayMs));
    }

    private static void resetLevel() {
        BreathProcessor.getInstance().resetPhase(30);
    }

    public void disposeTick() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void setPlaybackMode(MusicPlayer.PlayMode mode)
    {
        AudioEngine.getInstance().getMusicPlayer().setMode(mode);
    }

    private void onBreathProgress(BreathState state) {
        // Level scaled to tenths and truncated, e.g. 0.37 gives 3, which avatarFor turns into
        // avatarIds[2]; anything below 0.1 gives 0.
        int tick = (int) (state.getLevel() * 10);

        int top = views.leftIcon.getTop();
        int screenHeight = screenSize.y;
        // Range runs from leftIcon's top to 24 dp below the screen bottom; level 1 maps to the top
        // and level 0 to the far end. With top 200, a 2000 px screen and 24 dp as 72 px, height is
        // 1872 and level 0.5 gives 1136.
        int height = screenHeight - top + DialogUtils.dpToPx(activity, 24);
        int ypos = (int) (height * (1 - state.getLevel())) + top;
        // Levels above 1 would land above the top, so they are clamped to it.
        ypos = ypos < top ? top : ypos;
        // The control is left where it is during AdjustInitial and AdjustFinal.
        if (activity.getState() != SessionStage.AdjustInitial
                && activity.getState() != SessionStage.AdjustFinal)
            views.arcMenu.animate().y(ypos).setDuration(150).start();

        float graphy = (float) state.getLevel() * screenSize.y;
        // Caps y at the screen height for levels above 1.
        graphy = graphy > screenSize.y ? screenSize.y : graphy;
        // A changed value moves x on; the first repeat only sets stalled and later repeats move x
        // on, so a flat stretch still advances after one duplicate.
        if (this.graphY != graphy) {
            graphY = graphy;
            graphX += .1d;
            stalled = false;
        } else {
            if (stalled) {
                graphX += .1d;
            } else
                stalled = true;
        }
        // In ReleaseFinger the graph is drawn flat at 0.
        if (activity.getState() == SessionStage.ReleaseFinger)
            graphY = 0;
        if (graphY < 0)
            graphY = 0;

        int imageId;
        // Below 0.1 the avatar0 image is shown directly instead of going through avatarFor.
        if (tick == 0) {
            views.topIcon.setImageResource(R.drawable.avatar0);
            imageId = R.drawable.avatar0;
        } else
              imageId = avatarFor(tick);
        // The view is only updated when the image differs from the one last set.
        if (currentAvatar != imageId) {
            currentAvatar = imageId;
            views.topIcon.setImageResource(currentAvatar);
        }
        if (state.getDirection() != phase) {
            phase = state.getDirection();
            long now = System.currentTimeMillis();
            // A switch to exhale ends the inhale and a switch to inhale ends the exhale, both
            // timed from lastTransitionTime; e.g. a switch 2400 ms after the last one sets that
            // half to 2400.
            if (started) {
                if (phase == BreathState.BreathDirection.EXHALE) {
                    exhaled = true;
                    inhaleMs = (now - lastTransitionTime) ;
                } else {
                    inhaled = true;
                    exhaleMs = (now - lastTransitionTime);
                    ++breathCount;
                }
            }
            // A breath is recorded only on the switch to inhale, once both halves have been timed
            // and isValidBreath accepts them.
            boolean read = inhaled && exhaled && phase == BreathState.BreathDirection.INHALE;
            read = read && isValidBreath(inhaleMs, exhaleMs);

            if (read) {
                BreathTimingSettings breath1 = new BreathTimingSettings();
                // FingerInput breaths fill the Min fields and breaths from other stages the Max
                // fields; checkRhythmStable reads the same split.
                if (activity.getState() == SessionStage.FingerInput) {
                    breath1.setInhaleMin(inhaleMs);
                    breath1.setExhaleMin(exhaleMs);
                } else {
                    breath1.setInhaleMax(inhaleMs);
                    breath1.setExhaleMax(exhaleMs);
                }
                recentBreaths.add(breath1);
                // From the fourth recorded breath onward the oldest is dropped, and only then is
                // stability checked, so the check always sees three breaths.
                if (recentBreaths.size() > 3) {
                    recentBreaths.remove(0);
                    if (phase == BreathState.BreathDirection.INHALE)
                        checkRhythmStable();
                }

                // currentBreath mirrors the latest recorded breath in the same Min or Max fields.
                if (currentBreath == null)
                    currentBreath = new BreathTimingSettings();
                if (activity.getState() == SessionStage.FingerInput) {
                    currentBreath.setInhaleMin(inhaleMs);
                    currentBreath.setExhaleMin(exhaleMs);
                }
               else {
                    currentBreath.setInhaleMax(inhaleMs);
                    currentBreath.setExhaleMax(exhaleMs);
                }
                double inhale = inhaleMs / 1000.d;
                double exhale = exhaleMs / 1000.d;
                // Breaths per minute from one cycle, e.g. 2 s in and 3 s out gives 60 / 5 = 12.
                final double breathRate = 60.0 / (exhale + inhale);
                activity.updateBreathRate(breathRate);
                // Cleared so the next breath needs both halves timed again.
                inhaled = false;
                exhaled = false;
            }
            // Updated on every direction change, even before startSession, so the first timed half
            // starts at the last switch.
            lastTransitionTime = now;
            long currentTick = AudioEngine.getInstance().getMusicPlayer().getCurrentTick();
            // In step mode the bar advances on an inhale when the tick is not a multiple of 5, and
            // on an exhale when it is.
            long moreToGo = currentTick % 5;
            if (AudioEngine.getInstance().getMusicPlayer().getMode() == MusicPlayer.PlayMode.STEP_MODE) {
                if ((moreToGo > 0 && phase == BreathState.BreathDirection.INHALE)
                        || (moreToGo == 0 && phase == BreathState.BreathDirection.EXHALE)) {
                    AudioEngine.getInstance().getMusicPlayer().advanceBar();
                }
            }
        }
        com.jjoe64.graphview.series.DataPoint pt = new com.jjoe64.graphview.series.DataPoint(graphX, graphY);
        // Keeps at most 400 points on the graph and scrolls to the newest.
        graphSeries.appendData(pt, true, 400);
    }

    /**
     * Only the finger stages are checked, since only finger timings are averaged here: the initial
     * ones in FingerInput, the final ones in FingerInputForFinal.
     */
    private void checkRhythmStable() {
          if (activity.getState() != SessionStage.FingerInput 
                    && activity.getState() != SessionStage.FingerInputForFinal)
            return;
        boolean initial = activity.getState() == SessionStage.FingerInput;
        // Averages the window's per-breath rates. For cycles of 5, 5 and 5.5 s the rates are 12,
        // 12 and 10.909 with a mean of 11.636; the slowest deviates by 1 - 10.909 / 11.636 =
        // 0.0625, within 0.1, so the rhythm counts as stable.
        double rate = 0;
        for (int i = 0; i < recentBreaths.size(); i++) {
            rate += 60.d / (((initial ? recentBreaths.get(i).getInhaleMin() : recentBreaths.get(i).getInhaleMax()) / 1000.d) +
                    ((initial ? recentBreaths.get(i).getExhaleMin() : recentBreaths.get(i).getExhaleMax()) / 1000.d));
        }
        rate /= recentBreaths.size();
        double deviation = 0;
        boolean stable = true;
        // every recent breath must be within 10% of the average rate
        for (int i = 0; i < recentBreaths.size(); i++) {
            double rate2 = 60.d / (((initial ? recentBreaths.get(i).getInhaleMin() : recentBreaths.get(i).getInhaleMax()) / 1000.d) +
                    ((initial ? recentBreaths.get(i).getExhaleMin() : recentBreaths.get(i).getExhaleMax()) / 1000.d));
            deviation = 1 - rate2 / rate;
            if (Math.abs(deviation) > .1) {
                stable = false;
                break;
            }
        }
         if (stable) {
                // Marks speaking so the music ducks under the release prompt; the completion
                // callback restores it.
                speaking = true;
                updateDimming();
           views.statusLabelOne.setText(activity.getString(R.string.ReleaseFingerToSet));
            activity.onStableRhythm();
            activity.showReleaseHint();
            AudioPlayer.getInstance().playVoiceSafely(activity, "simply_release.mp3", this::onReleasePromptDone);
        }
 
    }

    private void onReleasePromptDone(MediaPlayer mediaPlayer) {
        // Only a non-null player is stopped, and only then are speaking cleared and the volume
        // restored.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            speaking = false;
            updateDimming();
        }
    }

    public void startSession() {
        // Only the first call stamps the transition time; later calls leave the running
        // measurement alone.
        if (!started) {
            lastTransitionTime = System.currentTimeMillis();
            started = true;
        }
    }

    public int avatarFor(int level)
    {
        // Levels are clamped to 1..9 and shifted down by one: 0 and 1 give index 0, 3 gives index
        // 2, and 12 gives index 8.
        if (level >= avatarIds.length)
            level = avatarIds.length-1;

        if (level <= 0)
            level = 1;
        --level;
        return avatarIds[level];
    }

    public void playBackingTrack(MusicPlayer.PlayMode mode) {
        // Loads the sound font and the looping MIDI sequence from assets and starts the player;
        // the mode is set by startPlayback, requested with a 200 ms delay. Any exception is
        // printed and the rest is skipped.
        try {
            AudioEngine.getInstance().loadSoundFont("midi/TBDemoSounds.sf2");
            InputStream is = activity.getAssets().open("midi/SHIR1_2614_mix1.mid");
            AudioEngine.getInstance().loadSequence(is);
            AudioEngine.getInstance().setLooping(true);
            AudioEngine.getInstance().getMusicPlayer().start();
            DateUtils.runDelayed(()-> startPlayback(mode), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startPlayback(MusicPlayer.PlayMode mode) {
        AudioEngine.getInstance().getMusicPlayer().setMode(mode);
        // After setting the mode, advances one bar unless the current tick is a multiple of 5.
        long moreToGo = AudioEngine.getInstance().getMusicPlayer().getCurrentTick() % 5;
        if (moreToGo != 0)
            AudioEngine.getInstance().getMusicPlayer().advanceBar();
    }

    public BreathTimingSettings getCurrentBreath() {
        return currentBreath;
    }

    /**
     * Treats this call as a direction change of its own: it closes the half breath in progress and
     * decides from the result whether to hand timings to the music or start over.
     */
    public void onPhaseChanged(SessionStage state) {
        views.statusLabelOne.setText("");

        double threshold;
        long now = System.currentTimeMillis();
        // An inhale in progress is closed and the phase flips to exhale without any check.
        if (phase == BreathState.BreathDirection.INHALE) {
            inhaleMs =(now - lastTransitionTime) ;
            exhaled = true;
            phase = BreathState.BreathDirection.EXHALE;
        } else {
            exhaleMs = (now - lastTransitionTime);
            threshold = 0;
            if (currentBreath != null)
                threshold = (state == SessionStage.FingerInput) ? currentBreath.getExhaleMin() : currentBreath.getExhaleMax();

            // An exhale is accepted as finished only if no breath is stored yet or it lasts at
            // least 90% of the stored exhale; e.g. with 3000 ms stored, 2500 ms is rejected and
            // the phase stays exhale.
            if (currentBreath == null
                    || exhaleMs >= .9 * threshold) {
                inhaled = true;
                phase = BreathState.BreathDirection.INHALE;
            }
        }
        // The flags may have been set by earlier ticks as well as by the lines above.
        boolean read = exhaled && inhaled;
        read = read && isValidBreath(inhaleMs, exhaleMs);
        if (read) {
            if (currentBreath == null)
                currentBreath = new BreathTimingSettings();

            // Even a valid breath restarts the session if no breath made it into the window.
            if (recentBreaths.isEmpty()) {
                resetToInitial();
                return;
            }
            // Polling stops here; the timings below come from this call and replace the stored
            // ones.
            disposeTick();
            if (state == SessionStage.FingerInput) {
                currentBreath.setInhaleMin(inhaleMs);
                currentBreath.setExhaleMin(exhaleMs);
            }
            else {
                currentBreath.setInhaleMax(inhaleMs);
                currentBreath.setExhaleMax(exhaleMs);
            }
            double inhale = inhaleMs / 1000.d;
            double exhale = exhaleMs / 1000.d;
            final double breathRate = 60.0 / (exhale + inhale);
            activity.updateBreathRate(breathRate);
        } else if (recentBreaths.isEmpty()){
            resetToInitial();
            return;
        }
        // Reached with a valid breath, or with an invalid one while the window still holds
        // breaths; in the second case currentBreath keeps its earlier timings.
        started = false;
        exhaled = false;
        inhaled = false;
        if (currentBreath != null) {
            AudioEngine.getInstance().getMusicPlayer().setMode(MusicPlayer.PlayMode.NORMAL_MODE);
            float inhaleSec ;
            float exhaleSec ;
            // The Min or Max choice follows the activity's current stage, not the state argument.
            if (activity.getState() == SessionStage.FingerInput) {
                inhaleSec = (float) currentBreath.getInhaleMin() / 1000.f;
                exhaleSec = (float) currentBreath.getExhaleMin() / 1000.f;
            } else {
                inhaleSec = (float) currentBreath.getInhaleMax() / 1000.f;
                exhaleSec = (float) currentBreath.getExhaleMax() / 1000.f;
            }
            // Also stops polling on the path where no valid breath was read above.
            disposeTick();
            AudioEngine.getInstance().getMusicPlayer().setInhaleSeconds(inhaleSec);
            AudioEngine.getInstance().getMusicPlayer().setExhaleSeconds(exhaleSec);
            // After the music gets the durations, one bar is advanced and the animation is
            // scheduled to start in the current phase.
            AudioEngine.getInstance().getMusicPlayer().advanceBar();
            schedulePhase(phase);
            // avatarFor(0) clamps to the first image in avatarIds.
            views.topIcon.setImageResource(avatarFor(0));
            views.bottomIcon.setImageResource(avatarFor(0));
            graphY = 0;
            // Finger timings are copied into the plain inhale and exhale fields, so later stages
            // that read getInhaleMax and getExhaleMax use the finger rhythm.
            if (state == SessionStage.FingerInput) {
                currentBreath.setInhaleMax(currentBreath.getInhaleMin());
                currentBreath.setExhaleMax(currentBreath.getExhaleMin());
            }
            // FingerInput moves on to ReleaseFinger; any other stage moves on to Adjust.
            activity.setState(state == SessionStage.FingerInput
                    ? SessionStage.ReleaseFinger : SessionStage.Adjust);
        } else
            resetToInitial();
    }

    private void resetToInitial() {
        // Clears the window so the next round of finger input needs three fresh breaths.
        recentBreaths.clear();
        activity.canInteract = false;
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Parks the control 50 dp below the screen bottom, with a 1 ms animation.
        int top = size.y + DialogUtils.dpToPx(activity,50);
        views.arcMenu.animate().setDuration(1).y(top);
        activity.setState(SessionStage.Initial);
        views.fingerView.reset();
        AudioPlayer.getInstance().playVoiceSafely(activity, "Continue_finger.mp3", this::onContinuePromptDone);
    }

    private void onContinuePromptDone(MediaPlayer mediaPlayer) {
        // Stops and resets the finished prompt player before the next prompt pair is queued.
        mediaPlayer.stop();
        mediaPlayer.reset();
        // now prompt them to move up and down in sync with breath
        activity.playPromptPair("up_inhale.mp3", "down_exhale.mp3");
    }

    public void enableStepMode()
    {
        // The mode is only set when it is not already step mode.
        if (AudioEngine.getInstance().getMusicPlayer().getMode() == MusicPlayer.PlayMode.STEP_MODE)
            return;
        else
            AudioEngine.getInstance().getMusicPlayer().setMode(MusicPlayer.PlayMode.STEP_MODE);
    }

    public void startBreathAlong(long totalTime) {
        // Ducks the music for the intro prompt; elongation itself starts from the prompt's
        // completion callback.
        speaking = true;
        updateDimming();
        AudioPlayer.getInstance().playVoiceSafely(activity, "Breathe_along.mp3", mediaPlayer -> onElongationPromptDone(totalTime, mediaPlayer));
    }

    private void onElongationPromptDone(long totalTime, MediaPlayer mediaPlayer) {
        // The callback does nothing unless the activity is still in Elongation, checked both
        // before and after the player is released.
        if (activity.getState() != SessionStage.Elongation) return;
        mediaPlayer.stop();
        mediaPlayer.reset();
        if (activity.getState() != SessionStage.Elongation) return;
        speaking = true;
        updateDimming();
        startElongation();
        // The countdown restarts (reset is true) with totalTime, and elongating lets the inhale
        // callbacks take prompts from the queue.
        startElongationTimer(totalTime, true);
        elongating = true;
    }

    private void startElongation()
    {

        computeElongationTimes();
        // Saves the elongation length in minutes, e.g. 120 s gives 2.
        UserDetails.getInstance().saveElongation(activity, totalSeconds/60.d);
        scheduleStep();
    }

    private void computeElongationTimes() {
        // Starts from the finger timings in the Min fields, converted to seconds.
        inhaleSeconds = (float) currentBreath.getInhaleMin();
        inhaleSeconds /= 1000.f;
        exhaleSeconds = (float) currentBreath.getExhaleMin();
        exhaleSeconds /= 1000.f;

         breathRate = 60.d / (inhaleSeconds+exhaleSeconds);
        // Target is 7 breaths per minute unless the current rate is already below 8, in which case
        // it becomes 85% of it: 2 s + 3 s gives 12 and a target of 7, while 6 s + 4 s gives 6 and
        // a target of 5.1.
        targetRate = 7d;
        if (breathRate < 8)
            targetRate = breathRate * .85d;
        computeStepIncrements();
    }

    public void scheduleStep() {
        // Does nothing once the activity is finishing or destroyed; otherwise the next step is
        // requested after one full current cycle, in ms.
        if (activity.isDestroyed() || activity.isFinishing())
            return;
        views.arcMenu.getSettings().setActive(true);
        DateUtils.runDelayed(this::postElongationUpdate, (long) (inhaleSeconds*1000+ exhaleSeconds*1000));
    }

    private void postElongationUpdate() {
        // Moves the step onto the UI thread, since it updates views.
        activity.runOnUiThread(this::advanceElongation);
    }

    private void advanceElongation() {
       if (activity.getState() != SessionStage.Elongation) return;
        // Each step adds the per-step increments and writes the result into the Max fields, which
        // the music and animation callbacks read for the next cycle.
        inhaleSeconds += xStep;
        exhaleSeconds += yStep;
        breathRate = 60.0 / (inhaleSeconds + exhaleSeconds);
        activity.updateBreathRate(breathRate);
        currentBreath.setExhaleMax((long)(exhaleSeconds * 1000.d));
        currentBreath.setInhaleMax((long)(inhaleSeconds * 1000.d));

        // Steps continue until the rate reaches targetRate or the stage leaves Elongation. Each
        // step re-arms itself through scheduleStep.
        if (breathRate > targetRate && activity.getState() == SessionStage.Elongation)
            scheduleStep();
    }

    /**
     * Spreads the change from the current cycle to the target cycle over the steps that fit into
     * 120 s. For 2 s + 3 s and a target of 7: targetSeconds is 8.571, timeLeft is 1.786,
     * finalCycles is 118.214 / 6.786 = 17.42, and the ratio 2 / 3 * 1.15 = 0.767 is raised to 2.
     */
    public void computeStepIncrements() {
         double nudgeFactor = 1.15d;
        double cycleSeconds = (inhaleSeconds + exhaleSeconds);
        double targetSeconds = 60.d / targetRate;
        totalSeconds = 120;
        double timeLeft = (targetSeconds - cycleSeconds) / 2;
        double secondsLeft = totalSeconds - timeLeft;
        double finalCycles = secondsLeft / (timeLeft + cycleSeconds);
        double exhaleRatio = inhaleSeconds / exhaleSeconds * nudgeFactor;
        exhaleRatio = exhaleRatio < 2.d ? 2.d : exhaleRatio;
        // The target cycle is split so that exhale is ratio times inhale: 8.571 gives 2.857 s in
        // and 5.714 s out, so xStep is 0.857 / 17.42 = 0.049 and yStep is 2.714 / 17.42 = 0.156.
        double inhaleFinal = targetSeconds / (exhaleRatio + 1);
        double exhaleFinal = targetSeconds - inhaleFinal;
        xStep = (inhaleFinal - inhaleSeconds) / finalCycles;
        yStep = (exhaleFinal - exhaleSeconds) / finalCycles;
    }

    public void showEndButton() {
        // Recomputed here to get totalSeconds, which becomes the countdown length, e.g. 120 s
        // gives 120000 ms.
        computeElongationTimes();
        long totalTime = (long) (totalSeconds * 1000.d);
        views.timeLabel.setText(R.string.End);
        startBreathAlong(totalTime);
        views.timeLabel.setTextColor(activity.getColor(R.color.blueGrey));
        views.timeLabel.setOnClickListener(this::onEndClicked);
    }

    private void onEndClicked(View v) {
        // During Elongation the button closes the activity; in any other stage it completes the
        // session with the current timings and stops the countdown.
        if (activity.getState() == SessionStage.Elongation) {
            activity.finish();
        }
        else {
            activity.completeSession(currentBreath, totalSeconds);
            views.controlsContainer.setVisibility(View.GONE);
            cancelElongationTimer();
        }
    }

    public void startHintTimer(boolean started) {
        // Any running hint timer is cancelled first, and an exception from cancel is ignored.
        if (hintTimer != null) {
            try {
                hintTimer.cancel();
            } catch (Exception e) {
            }
        }
        // ReleaseFinger reads the Min fields and other stages the Max fields; the rate shown comes
        // from these, e.g. 2000 and 3000 ms give 12.
        double inhaleSec = currentBreath.getInhaleMax();
        inhaleSec = activity.getState() == SessionStage.ReleaseFinger ? currentBreath.getInhaleMin() : inhaleSec;
        inhaleSec /= 1000;
        double exhaleSec = currentBreath.getExhaleMax();
        exhaleSec = activity.getState() == SessionStage.ReleaseFinger ? currentBreath.getExhaleMin() : exhaleSec;
        exhaleSec /= 1000;

        double breathRate = 60.0 / (exhaleSec + inhaleSec);
        activity.updateBreathRate(breathRate);

        activity.getString(R.string.Sec);
        // A 3 s timer that hides statusLabelTwo when it ends; it is shown and started only when
        // started is true.
        hintTimer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                views.statusLabelTwo.setVisibility(View.GONE);
                hintTimer = null;
            }
        };
        if (started) {
            views.statusLabelTwo.setVisibility(View.VISIBLE);
            hintTimer.start();
        }
    }

    private void animateToTop() {
        // The upward move lasts one inhale: Min in ReleaseFinger or AdjustInitial, Max otherwise.
        // It ends at leftIcon's top.
        long inhaleDuration = currentBreath.getInhaleMax();

        inhaleDuration = activity.getState() == SessionStage.ReleaseFinger || activity.getState() == SessionStage.AdjustInitial ? currentBreath.getInhaleMin() : inhaleDuration;
         views.arcMenu.animate().setDuration( inhaleDuration).y(views.leftIcon.getTop()).start();
    }

    private void animateToBottom() {
         long exhaleDuration = currentBreath.getExhaleMax();

        // The downward move lasts one exhale, chosen like the inhale, and ends 50 dp below the
        // screen bottom.
        exhaleDuration = activity.getState() == SessionStage.ReleaseFinger || activity.getState() == SessionStage.AdjustInitial ? currentBreath.getExhaleMin() : exhaleDuration;
         int screenHeight = 0;
         Point size = new Point();
         activity.getWindowManager().getDefaultDisplay().getSize(size);
         screenHeight = size.y;
         views.arcMenu.animate().setDuration(exhaleDuration).y(screenHeight + DialogUtils.dpToPx(activity,50)).start();
    }

    private void postPhaseChange(BreathState.BreathDirection direction) {
        activity.runOnUiThread(()-> runPhase(direction));
    }

    public void schedulePhase(BreathState.BreathDirection direction) {
        // Requested with a 500 ms delay argument, then posted to the UI thread, since runPhase
        // starts view animations.
        DateUtils.runDelayed(()-> postPhaseChange(direction), 500);
    }

    /**
     * Starts the first move for the given direction, then installs a listener that drives every
     * later move from music callbacks; each call replaces the previous listener. Exceptions are
     * printed.
     */
    private void runPhase(BreathState.BreathDirection direction) {
        try {
            if (direction == BreathState.BreathDirection.INHALE)
                animateToTop();
            else
                animateToBottom();
            AudioEngine.getInstance().getMusicPlayer().setListener(new MusicPlayer.BreathListener() {
                @Override
                public void onInhaleStart(float duration) {
                        // At each inhale start the player gets the next exhale length, chosen like
                        // animateToBottom's, before the ball moves up.
                        float exhaleSec = (float) currentBreath.getExhaleMax() / 1000.f;
                        exhaleSec = activity.getState() == SessionStage.ReleaseFinger || activity.getState() == SessionStage.AdjustInitial ? (float) currentBreath.getExhaleMin() / 1000.f : exhaleSec;
                        AudioEngine.getInstance().getMusicPlayer().setExhaleSeconds(exhaleSec);
                    activity.runOnUiThread(()-> animateToTop());
                    // In Elongation each inhale takes the next queued prompt and ducks the music;
                    // once the queue is empty the volume is restored.
                    if (elongating && activity.getState() == SessionStage.Elongation) {
                        if (pendingPrompts.size() > 0) {
                            speaking = true;
                            updateDimming();
                            // Lets exhale starts take prompts too, so prompts can come on both
                            // halves of a breath.
                            promptPlaying = true;
                            AudioPlayer.getInstance().playVoiceSafely(activity, pendingPrompts.remove(0), this::onTopPromptDone);
                        }
                        else {
                            speaking = false;
                            updateDimming();
                        }
                    }
                }

                private void onTopPromptDone(MediaPlayer mediaPlayer) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    // The volume comes back only after the last queued prompt; earlier prompts
                    // keep the music ducked.
                    if (pendingPrompts.size() == 0)  {
                        speaking = false;
                        updateDimming();
                    }
                }

                @Override
                public void onExhaleStart(float duration) {

                    // Only once an inhale prompt has played does an exhale start take one from the
                    // queue; otherwise the dimming for the current speaking flag is applied again.
                    if (activity.getState() == SessionStage.Elongation
                                && promptPlaying && pendingPrompts.size() > 0) {
                            AudioPlayer.getInstance().playVoiceSafely(activity, pendingPrompts.remove(0), this::onBottomPromptDone);
                    }
                    else {
                        updateDimming();
                    }
                    updateLights(duration);
                        // The player gets the next inhale length, chosen like animateToTop's,
                        // before the ball moves down.
                        float inhale = (float) currentBreath.getInhaleMax()  / 1000.f;
                        inhale = activity.getState() == SessionStage.ReleaseFinger || activity.getState() == SessionStage.AdjustInitial ? (float) currentBreath.getInhaleMin() / 1000.f : inhale;

                        AudioEngine.getInstance().getMusicPlayer().setInhaleSeconds(inhale);

                    // exhale has started, move the ball down
                    DateUtils.runDelayed(this::scheduleBottom, 0);
                }

                private void onBottomPromptDone(MediaPlayer mediaPlayer) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    if (pendingPrompts.size() == 0) {
                        speaking = false;
                        updateDimming();
                    }
                }

                private void scheduleBottom() {
                    activity.runOnUiThread(BreathController.this::animateToBottom);
                }

                @Override
                public void onSequenceEnd() {

                }

                @Override
                public void onBar(int bar) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDimming() {
        // Fades down to 0.3 while speaking and back up to 1 otherwise, skipping the fade if the
        // level already matches; the fade runs on the UI thread.
        if (speaking && dimLevel != .3f) {
            activity.runOnUiThread(this::duckVolume);
        } else if (!speaking && dimLevel != 1f) {
            activity.runOnUiThread(this::restoreVolume);
        }
    }

    private void restoreVolume() {
        if (restoring) return;
        restoring = true;
        animateDim(.3f, 1f);
    }

    private void duckVolume() {
        if (ducking) return;
        ducking = true;
        animateDim(1f, .3f);
    }

    private void animateDim(float from, float to) {
        // Fades over 1 s; every frame writes the value through onDimUpdate, and the end listener
        // clears both guards.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(from, to);
        alphaAnimator.addUpdateListener(this::onDimUpdate);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ducking = false;
                restoring = false;
            }
        });
        alphaAnimator.setDuration(1000);
        alphaAnimator.start();
    }

    private void onDimUpdate(ValueAnimator valueAnimator) {
        // Stores the animated value and applies it as the engine volume.
        dimLevel = (Float) (valueAnimator.getAnimatedValue());
        AudioEngine.getInstance().setVolume(dimLevel);
    }

    public void setSpeaking(boolean val) {
        // Only sets the flag; updateDimming must run for the volume to follow.
        speaking = val;
    }

    private void updateLights(float duration) {
        // Duration strictly between 3 and 4 s calls setChannelVolume(1, 4); otherwise it calls
        // setChannelVolume(0, 4), then (1, 5) above 4 s or (0, 5) otherwise. E.g. 3.5 s only calls
        // (1, 4), 4.0 s calls (0, 4) and (0, 5), and 5 s calls (0, 4) and (1, 5).
        if (3.f < duration && duration < 4.f) {
                AudioEngine.getInstance().setChannelVolume(1.f, 4);
        } else {
                AudioEngine.getInstance().setChannelVolume(0.f, 4);
                if (duration > 4.f)
                    AudioEngine.getInstance().setChannelVolume(1.f, 5);
                else
                    AudioEngine.getInstance().setChannelVolume(0.f, 5);
        }
    }

    public void startElongationTimer(long totalTime, boolean reset) {
        views.statusLabelThree.setVisibility(View.VISIBLE);
        // With reset true any running countdown is dropped; with reset false a running one is kept
        // and no new one is made.
        if (reset) {
            if (elongationTimer != null) {
                elongationTimer.cancel();
                elongationTimer = null;
            }
        }
        if (elongationTimer == null) {
            elongationTimer = new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The caption is hidden once 30 s have passed since the countdown started.
                    if (totalTime - millisUntilFinished >= 30000)
                        views.captionLabel.setVisibility(View.GONE);
                    // Formatting the remaining milliseconds as a UTC date renders them as a
                    // duration, e.g. 95000 gives 01:35.
                    SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
                    df.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    String time = df.format(new Date(millisUntilFinished));
                    views.statusLabelThree.setText(time);
                }

                @Override
                public void onFinish() {
                    // At the end, Elongation moves to ComfortableRateQuestion and Extra2Minutes
                    // completes the session.
                    elongationTimer = null;
                    if (activity.getState() == SessionStage.Elongation)
                        activity.setState(SessionStage.ComfortableRateQuestion);
                    else if (activity.getState() == SessionStage.Extra2Minutes) {
                        activity.completeSession(currentBreath, totalSeconds);
                    }

                }
            }.start();
        }
    }

    public void cancelElongationTimer() {
        if (elongationTimer != null)
            try {
                elongationTimer.cancel();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
    }

    public double getTotalSeconds() {
        return totalSeconds;
    }

    public void setBreathCount(int i) {
        breathCount = i;
    }

    // rejects breath timings outside plausible rate, duration and ratio ranges
    private boolean isValidBreath(long inhaleMs, long exhaleMs) {
        double inhale = inhaleMs / 1000.d;
        double exhale = exhaleMs / 1000.d;
        // Worked case: 2 s in and 3 s out gives 12 breaths per minute and a ratio of 1.5, so it is
        // accepted. 0.5 s in fails the duration check, and 1 s in with 6 s out fails on its ratio
        // of 6.
        final double breathRate = 60.0 / (inhale + exhale);

        if (breathRate < 2 || breathRate > 42)
            return false;

        if (inhale < 0.7 || inhale > 15)
            return false;

        if (exhale < 0.7 || exhale > 25)
            return false;

        double ratio = exhale / inhale;
        if (ratio < .4 || ratio > 5.9) {
            return false;
        }
        return true;
    }

}
