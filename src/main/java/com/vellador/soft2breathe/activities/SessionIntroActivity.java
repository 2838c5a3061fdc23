/*
 * Plays an intro voice track with a progress bar and an elapsed-time label, then hands over to
 * SessionActivity. The presenter sets up the seek bar and reports progress through
 * onPlaybackProgress. Both the start view and the public onTimerFinished go through launchSession,
 * whose sessionLaunched flag lets the hand-over happen once. Stopping the screen halts progress
 * updates and releases the shared AudioPlayer.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.SessionIntroBinding;
import com.vellador.soft2breathe.managers.AudioPlayer;
import com.vellador.soft2breathe.session.SessionIntroPresenter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SessionIntroActivity extends BaseActivity {
    SessionIntroBinding binding;
    SessionIntroPresenter presenter;
    /**
     * Starts true, so the first tap on the play button pauses.
     */
    boolean playing = true;
    /**
     * Guards launchSession so that SessionActivity starts at most once.
     */
    boolean sessionLaunched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SessionIntroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new SessionIntroPresenter(this);
        bindListeners();
    }

    private void bindListeners() {
        presenter.setupPlayer(binding.progressSeekBar, this::onPlaybackProgress);
        binding.timeText.setOnClickListener(this::onStartSessionClicked);
        binding.imageView.setOnClickListener(SessionIntroActivity::onSeekForward);
        binding.previousButton.setOnClickListener(SessionIntroActivity::onSeekBack);
        binding.playButton.setOnClickListener(this::onPlayPauseClicked);
        binding.nextButton.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Turns the position into a percent of the duration and an m:ss label. For example, 75000 ms
     * of 300000 ms gives 25 and 1:15.
     */
    private void onPlaybackProgress(MediaPlayer mp, long cur) {
        double max = mp.getDuration(), progress = cur;
        int percent = (int) ((progress / max) * 100);
        binding.progressSeekBar.setProgress(percent);
        // The minutes part drops whole hours, so 3665000 ms shows as 1:05 rather than 61:05.
        String timeFormatted = String.format(Locale.ENGLISH,
                "%01d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(cur) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(cur)),
                TimeUnit.MILLISECONDS.toSeconds(cur) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(cur)));
        binding.subtitleText.setText(timeFormatted);
    }

    private void onStartSessionClicked(View v) {
        launchSession();
        sessionLaunched = true;
    }

    private static void onSeekForward(View v) {
        // Static, because it acts only on the AudioPlayer singleton and not on this activity.
        AudioPlayer.getInstance().seekForward(10);
    }

    private static void onSeekBack(View v) {
        AudioPlayer.getInstance().seekBack(10);
    }

    private void onPlayPauseClicked(View v) {
        //toggle
        if (playing) {
            AudioPlayer.getInstance().pauseVoice();
        } else {
            AudioPlayer.getInstance().resumeVoice();
        }
        playing = !playing;

        //update view icon
        if (playing) {
            binding.playButton.setImageResource(R.drawable.ic_pause);
        } else {
            binding.playButton.setImageResource(R.drawable.ic_play);
        }
    }

    private void onCloseClicked(View v) {
        // Fades the ambient audio before closing; onStop then releases the voice player.
        AudioPlayer.getInstance().fadeOutAmbient();
        finish();
    }

    public void onTimerFinished() {
        launchSession();
    }

    private void launchSession() {
        // Every call after the first returns at once.
        if (sessionLaunched) return;
        sessionLaunched = true;
        // Stops updates and releases the voice player before SessionActivity starts; finish then
        // removes this screen from the back stack.
        presenter.stopProgressUpdates();
        AudioPlayer.getInstance().release();
        AudioPlayer.getInstance().fadeOutAmbient();
        startActivity(new Intent(this, SessionActivity.class));
        finish();
    }

    public void setStatusText(String text) {
        binding.titleText.setText(text);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the screen stops, including when it only goes to the background.
        presenter.stopProgressUpdates();
        AudioPlayer.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopProgressUpdates();
    }
}
