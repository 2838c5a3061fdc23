/*
 * Runs the first, finger-driven session as a stage machine: the state field changes only through
 * setState, and BreathController does the timing and audio. Touches are ignored until the intro
 * and the two spoken prompts have finished and set canInteract. The first press moves Initial to
 * FingerInput and starts the controller's session. Every move passes the finger's height to the
 * BreathProcessor singleton, and a lift during FingerInput reports the stage to the controller.
 * From ReleaseFinger, a delayed startElongation enters Elongation, and the comfortable-rate
 * buttons either finish at once or add two minutes first.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.vellador.audio.AudioEngine;
import com.vellador.audio.MusicPlayer;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.BreathingSessionBinding;
import com.vellador.soft2breathe.data.BreathTimingSettings;
import com.vellador.soft2breathe.data.BreathTimingSnapshot;
import com.vellador.soft2breathe.managers.AudioPlayer;
import com.vellador.soft2breathe.managers.BreathProcessor;
import com.vellador.soft2breathe.session.BreathController;
import com.vellador.soft2breathe.state.SessionStage;
import com.vellador.soft2breathe.utils.DateUtils;

import java.util.Locale;

/**
 * The first session: finds the user's breathing pattern from the finger moving up (inhale) and
 * down (exhale) on the touch area, plays the music at that pace, elongates it for two minutes and
 * hands the measured timings to SessionSummery.
 */
public class FingerInputActivity extends BaseActivity {
    /** False while the spoken instructions play; a touch then does nothing. */
    public boolean canInteract = false;

    private BreathingSessionBinding binding;
    private BreathController controller;
    private SessionStage state = SessionStage.Initial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.finger_input_activity);
        AudioEngine.getInstance().setContext(this);
        // The series is built here so that the same object is both shown by graphView and handed
        // to BreathController.
        com.jjoe64.graphview.series.LineGraphSeries<com.jjoe64.graphview.series.DataPoint> series = new com.jjoe64.graphview.series.LineGraphSeries<>();
        binding.graphView.addSeries(series);
        controller = new BreathController(this, series, binding);

        binding.statusLabelTwo.setText(R.string.FollowTheTones);
        binding.fingerView.setOnTouchListener(this::onFingerTouch);
        // These labels close the screen without a summary; onDestroy then cancels the timers and
        // stops the audio.
        binding.timeLabel.setOnClickListener(v -> finish());
        binding.labelOne.setOnClickListener(v -> finish());
        binding.labelFour.setOnClickListener(v -> finish());
        binding.footerLabel.setOnClickListener(this::onComfortable);
        binding.hintLabel.setOnClickListener(this::onNotComfortable);

        // The tick and the step-mode backing track start before the intro, but touches stay
        // ignored because canInteract is still false.
        controller.startTicking();
        controller.playBackingTrack(MusicPlayer.PlayMode.STEP_MODE);
        controller.playTeachIntro(this::onIntroDone);
    }

    /**
     * This is the intro's completion callback: the player is stopped and reset so that it is idle
     * before the up and down prompts are queued on it.
     */
    private void onIntroDone(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        playPromptPair("up_inhale.mp3", "down_exhale.mp3");
    }

    /** Plays two prompts one after the other, then lets the user put a finger down. */
    public void playPromptPair(String first, String second) {
        // The prompts are chained through completion callbacks: the second starts only when the
        // first ends, and canInteract is set only when the second ends.
        AudioPlayer.getInstance().playVoiceSafely(this, first, mp -> {
            mp.stop();
            mp.reset();
            AudioPlayer.getInstance().playVoiceSafely(this, second, mp2 -> {
                mp2.stop();
                mp2.reset();
                canInteract = true;
            });
        });
    }

    private boolean onFingerTouch(View v, MotionEvent event) {
        // Returning false on ACTION_DOWN leaves the gesture unconsumed, so Android sends this view
        // no MOVE or UP events for it.
        if (!canInteract) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                binding.fingerView.activate();
                binding.stopIcon.setVisibility(View.INVISIBLE);
                binding.closeIcon.setVisibility(View.INVISIBLE);
                // Only the very first press starts the session; in later stages a press only moves
                // the finger view and feeds the processor.
                if (state == SessionStage.Initial) {
                    setState(SessionStage.FingerInput);
                    controller.startSession();
                }
                moveFinger(event);
                break;
            case MotionEvent.ACTION_MOVE:
                moveFinger(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL are handled alike: the processor's level drops to 0 and the finger
                // view is reset.
                BreathProcessor.getInstance().onFingerLifted();
                binding.fingerView.reset();
                // Only a lift during FingerInput is reported to the controller; lifts in later
                // stages just clear the finger.
                if (state == SessionStage.FingerInput) {
                    controller.onPhaseChanged(state);
                }
                break;
        }
        return true;
    }

    private void moveFinger(MotionEvent event) {
        binding.fingerView.setX((int) event.getX());
        binding.fingerView.setY((int) event.getY());
        binding.fingerView.invalidate();
        // getY counts from the top of the view, and BreathProcessor turns it into a height from
        // the bottom, using the view's current height as the scale.
        BreathProcessor.getInstance().onFingerMoved(event.getY(), binding.fingerView.getHeight());
    }

    public SessionStage getState() {
        return state;
    }

    /**
     * After the finger is released the music plays at the user's pace for one breath, then the two
     * minutes of elongation start. They end in the comfortable-rate question.
     */
    public void setState(SessionStage state) {
        this.state = state;
        // Stages other than these two only record the new value; any screen changes for them are
        // made by their callers.
        switch (state) {
            case ReleaseFinger:
                controller.startHintTimer(true);
                BreathTimingSettings breath = controller.getCurrentBreath();
                // The delay is one breath at the measured pace, inhaleMin plus exhaleMin in ms:
                // 4000 + 6000 starts elongation 10 s later.
                DateUtils.runDelayed(this::startElongation, breath.getInhaleMin() + breath.getExhaleMin());
                break;
            case ComfortableRateQuestion:
                binding.captionLabel.setVisibility(View.INVISIBLE);
                binding.controlsContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void startElongation() {
        // The stage is checked again after the delay because the user may have moved on, or the
        // screen may be finishing, by the time this runs.
        if (state != SessionStage.ReleaseFinger || isFinishing()) {
            return;
        }
        setState(SessionStage.Elongation);
        binding.statusLabelFour.setText(R.string.Elongation);
        binding.captionLabel.setVisibility(View.VISIBLE);
        controller.showEndButton();
    }

    /**
     * Finishes with whatever breath and total seconds the controller holds at the moment of the
     * tap.
     */
    private void onComfortable(View v) {
        completeSession(controller.getCurrentBreath(), controller.getTotalSeconds());
    }

    /** Two more minutes at the pace reached, then the session completes. */
    private void onNotComfortable(View v) {
        binding.controlsContainer.setVisibility(View.GONE);
        setState(SessionStage.Extra2Minutes);
        // 120000 ms is the two extra minutes; the question is hidden first so it cannot be
        // answered again meanwhile.
        controller.startElongationTimer(120000, true);
    }

    public void updateBreathRate(double breathsPerMinute) {
        // Locale.ENGLISH keeps a dot as the decimal sign on every device, so 6 breaths per minute
        // shows as 6.0.
        binding.labelThree.setText(String.format(Locale.ENGLISH, "%.1f", breathsPerMinute));
    }

    /** The rhythm of the last breaths is steady: the arc lights up. */
    public void onStableRhythm() {
        binding.arcMenu.getSettings().setActive(true);
    }

    /** Shows the finger hint where the finger may be lifted. */
    public void showReleaseHint() {
        binding.stopIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the summary of the pattern found: the initial (finger) and final (elongated) timings in
     * ms, and the elongation time in seconds.
     */
    public void completeSession(BreathTimingSettings timing, double totalSeconds) {
        Intent intent = new Intent(this, SessionSummery.class);
        intent.putExtra("BREATH_CYCLE", new BreathTimingSnapshot(timing.getInhaleMin(), timing.getExhaleMin(),
                timing.getInhaleMax(), timing.getExhaleMax()));
        intent.putExtra("ELONGATION_TIME", totalSeconds);
        intent.putExtra("IS_PRESET", false);
        startActivity(intent);
        // finish() after startActivity removes this screen, so Back from the summary does not
        // return to a finished session.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The tick and the elongation timer are cancelled first; then the music and the shared
        // voice player are stopped, because both audio singletons outlive this activity.
        controller.disposeTick();
        controller.cancelElongationTimer();
        AudioEngine.getInstance().getMusicPlayer().stop();
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }
}
