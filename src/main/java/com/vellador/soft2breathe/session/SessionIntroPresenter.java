/*
 * Plays the session intro audio and keeps a seek bar in step with it. setupPlayer starts ambient
 * sound and the voice track, and the second callback given to playVoice hands over the MediaPlayer
 * to startProgressUpdates. That method shows the track length, polls the position on the main
 * thread and lets the user seek. When the voice ends the player is stopped and reset and the
 * activity is told the timer finished. stopProgressUpdates ends the polling.
 */
package com.vellador.soft2breathe.session;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.vellador.soft2breathe.activities.SessionIntroActivity;
import com.vellador.soft2breathe.callback.MediaProgressListener;
import com.vellador.soft2breathe.managers.AudioPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SessionIntroPresenter {

    private Disposable progressSubscription;
    SessionIntroActivity sessionIntroActivity;

    public SessionIntroPresenter(SessionIntroActivity activity) {
        this.sessionIntroActivity = activity;
    }

    public void setupPlayer( final SeekBar seekBar, final MediaProgressListener progressListener) {
        AudioPlayer.getInstance().playAmbient(sessionIntroActivity, "voice/Night_Nature_Sounds.mp3");
        AudioPlayer.getInstance().playVoice(sessionIntroActivity, "Sleep_Mindset.mp3", new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onSleepMindsetCompleted(mediaPlayer);
            }
        }, (MediaPlayer mediaPlayer) ->
        {
            startProgressUpdates(progressListener, seekBar, mediaPlayer);

        });
    }

    private void onSleepMindsetCompleted(MediaPlayer mp) {
        mp.stop();
        mp.reset();
        sessionIntroActivity.onTimerFinished();
    }

    private void startProgressUpdates(final MediaProgressListener progressListener, SeekBar seekBar, final MediaPlayer mp) {

        // Shows the total length as m:ss with hours dropped: for example 125000 ms gives 2 minutes
        // and 125 - 120 = 5 seconds, so 2:05.
        long duration = mp.getDuration();
        String timerText = String.format(Locale.ENGLISH, "%01d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
        sessionIntroActivity.setStatusText(timerText);
        // First tick comes after one second, then every 100 ms; each tick reads the position on
        // the main thread and passes it to the listener. The subscription is kept so
        // stopProgressUpdates can dispose it.
        progressSubscription = Observable.interval(1000, 100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe((Long x) -> notifyProgress(mp, progressListener, x));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; changes made from code are ignored so they do not feed
                // back into the player.
                if (!fromUser) {
                    return;
                }
                // Treats progress as a percentage of the track: 50 on a 200000 ms track seeks to
                // 100000 ms.
                double value = (progress / 100.0) * (long) mp.getDuration();
                mp.seekTo((int) value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private static void notifyProgress(final MediaPlayer mp, MediaProgressListener progressListener, Long x) {
        progressListener.onMediaPlayerProgressChanged(mp, mp.getCurrentPosition());
    }

    public void stopProgressUpdates() {
        try {
            progressSubscription.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
