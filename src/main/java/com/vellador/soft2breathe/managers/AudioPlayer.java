/*
 * A process-wide singleton that reads its sounds through asset file descriptors. Voice prompts are
 * prepared asynchronously and start from the prepared callback, and pause, resume and seek act on
 * whichever prompt is current. release frees only the voice player. fadeOutAmbient detaches the
 * ambient player at once, so a playAmbient made during a fade builds a new player that the fade
 * never touches.
 */
package com.vellador.soft2breathe.managers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays the voice prompts and the ambient track from the app's assets. One voice player is reused
 * for every prompt (callers stop and reset it when a prompt completes); the ambient track has a
 * player of its own that loops.
 */
public class AudioPlayer {
    /** Folder of the voice prompts that callers name bare, e.g. "in_soft.mp3". */
    static final String VOICE_FOLDER = "voice/";
    /**
     * The length of fadeOutAmbient's volume ramp from full to silent, in milliseconds.
     */
    private static final long AMBIENT_FADE_MS = 2000;

    private static AudioPlayer instance;

    /**
     * A handler on the main looper; playVoiceSafely uses it to move calls made on other threads
     * there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer voicePlayer;
    private MediaPlayer ambientPlayer;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Plays a voice prompt, replacing any prompt that is playing. The player starts once prepared,
     * after onPrepared (nullable) has seen it. A missing asset throws IllegalStateException.
     */
    public void playVoice(Context context, String fileName, MediaPlayer.OnCompletionListener onCompletion,
                          MediaPlayer.OnPreparedListener onPrepared) {
        // reset returns a used player to the idle state so that a new data source can be set; a
        // fresh player is already idle.
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
        } else {
            voicePlayer.reset();
        }
        try {
            // The bare name is joined to the folder, so in_soft.mp3 opens voice/in_soft.mp3.
            setSource(context, voicePlayer, VOICE_FOLDER + fileName);
        } catch (IOException e) {
            throw new IllegalStateException("voice prompt not found: " + fileName, e);
        }
        // Both listeners are replaced for each prompt, so the previous prompt's callbacks no
        // longer fire.
        voicePlayer.setOnCompletionListener(onCompletion);
        voicePlayer.setOnPreparedListener(mp -> {
            if (onPrepared != null) {
                onPrepared.onPrepared(mp);
            }
            // start runs after the caller's callback, so the caller sees the prepared player
            // before any sound begins.
            mp.start();
        });
        // prepareAsync returns at once, and the prompt plays later from the prepared callback.
        voicePlayer.prepareAsync();
    }

    /**
     * Same as playVoice without the prepared callback; a missing prompt or a player in the wrong
     * state is only logged, so a session goes on without that prompt. Prompts asked for from
     * another thread (the music's) are played from the main thread.
     */
    public void playVoiceSafely(Context context, String fileName, MediaPlayer.OnCompletionListener onCompletion) {
        // Re-posting the whole call means every playVoice made through this method runs on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> playVoiceSafely(context, fileName, onCompletion));
            return;
        }
        try {
            playVoice(context, fileName, onCompletion, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Starts the ambient track (a path under the assets, folder included) and loops it. */
    public void playAmbient(Context context, String path) {
        // Any previous track is released first, so only one ambient player exists at a time.
        stopAmbient();
        ambientPlayer = new MediaPlayer();
        try {
            setSource(context, ambientPlayer, path);
        } catch (IOException e) {
            e.printStackTrace();
            // If the track is missing, the new player is freed and ambientPlayer is left null.
            stopAmbient();
            return;
        }
        ambientPlayer.setLooping(true);
        ambientPlayer.setOnPreparedListener(MediaPlayer::start);
        ambientPlayer.prepareAsync();
    }

    /** Lowers the ambient track to silence, then stops it. Runs on the main thread. */
    public void fadeOutAmbient() {
        // The player is taken into a local and the field is cleared, so a later playAmbient or
        // stopAmbient leaves this fading player alone.
        final MediaPlayer player = ambientPlayer;
        if (player == null) {
            return;
        }
        ambientPlayer = null;
        ValueAnimator fade = ValueAnimator.ofFloat(1f, 0f);
        fade.setDuration(AMBIENT_FADE_MS);
        // The animator drives both channels from 1 down to 0; halfway through, 1 s in, both are at
        // about 0.5.
        fade.addUpdateListener(a -> {
            float v = (float) a.getAnimatedValue();
            player.setVolume(v, v);
        });
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The player is released only when the fade ends, so it keeps sounding until it is
                // silent.
                player.release();
            }
        });
        fade.start();
    }

    public void pauseVoice() {
        // Nothing happens if no prompt has been played yet or the prompt is not playing.
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.pause();
        }
    }

    public void resumeVoice() {
        if (voicePlayer != null && !voicePlayer.isPlaying()) {
            voicePlayer.start();
        }
    }

    /** Moves the voice prompt on by the given seconds, up to its end. */
    public void seekForward(int seconds) {
        if (voicePlayer == null) return;
        // Positions are in ms: at 55 s of a 60 s prompt, seekForward(10) goes to 60 s, the end.
        int target = voicePlayer.getCurrentPosition() + seconds * 1000;
        voicePlayer.seekTo(Math.min(target, voicePlayer.getDuration()));
    }

    /** Moves the voice prompt back by the given seconds, down to its start. */
    public void seekBack(int seconds) {
        if (voicePlayer == null) return;
        // At 3 s, seekBack(5) goes to 0 rather than to -2 s.
        int target = voicePlayer.getCurrentPosition() - seconds * 1000;
        voicePlayer.seekTo(Math.max(target, 0));
    }

    /** Stops and frees the voice player; the ambient track is left to fadeOutAmbient. */
    public void release() {
        // Clearing the field makes the next playVoice build a new player.
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    private void stopAmbient() {
        if (ambientPlayer != null) {
            ambientPlayer.release();
            ambientPlayer = null;
        }
    }

    private static void setSource(Context context, MediaPlayer player, String assetPath) throws IOException {
        // openFd needs the asset stored uncompressed, or it throws IOException. The offset and
        // length pick the asset out of the packed app file, and the descriptor is closed once the
        // data source is set.
        AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            afd.close();
        }
    }
}
