/*
 * Plays a fixed sequence of four voice clips and then offers a replay button or continues to
 * FingerInputActivity. Each clip's completion handler stops and resets the player, then starts the
 * next clip, so the clips play one after another. A separate listener on the last clip reveals the
 * replay button. audioQueue holds the clips still to play and is refilled on start and on replay.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.binding.FindBreathingPatternBinding;
import com.vellador.soft2breathe.managers.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class FindBreathingPattern extends BaseActivity {

    List<String> audioQueue = new ArrayList<>();

    FindBreathingPatternBinding binding;

    /**
     * This listener is attached only to the final clip. Earlier clips get one that moves on to the
     * next track.
     */
    MediaPlayer.OnCompletionListener completionListener = mediaPlayer -> onLastTrackFinished(mediaPlayer);

    private void onLastTrackFinished(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        binding.replay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FindBreathingPatternBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.replay.setVisibility(View.GONE);
        // The replay button is hidden before playback starts and appears again only once the queue
        // has played through.
        loadTrackQueue();
        playNextTrack();
        binding.next.setOnClickListener(view -> onContinueClicked(view));
        binding.replay.setOnClickListener(view -> onRetryClicked(view));
    }

    private void onContinueClicked(View view) {
        Intent intent = new Intent(this, FingerInputActivity.class);
        startActivity(intent);
        finish();
    }

    private void onRetryClicked(View view) {
        binding.replay.setVisibility(View.GONE);
        loadTrackQueue();
        playNextTrack();
    }

    /**
     * The head of the queue is removed before playing. For four clips, the first three chain into
     * onTrackFinished and the fourth uses completionListener.
     */
    private void playNextTrack() {
        // An empty queue only shows the replay button.
        if (audioQueue.isEmpty()) {
            binding.replay.setVisibility(View.VISIBLE);
            return;
        }
        String fileName = audioQueue.remove(0);
        if (audioQueue.isEmpty())
            AudioPlayer.getInstance().playVoiceSafely(this, fileName, completionListener);
        else
            AudioPlayer.getInstance().playVoiceSafely(this, fileName, mediaPlayer -> onTrackFinished(mediaPlayer));

    }

    private void onTrackFinished(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        playNextTrack();
    }

    private void loadTrackQueue() {
        // The queue is cleared before refilling, so a replay during playback does not duplicate
        // clips.
        audioQueue.clear();
        audioQueue.add("find_zone_short.mp3");
        audioQueue.add("start_with.mp3");
        audioQueue.add("then_elongate.mp3");
        audioQueue.add("once_reaches.mp3");
    }
}
