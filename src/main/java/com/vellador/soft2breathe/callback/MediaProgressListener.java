/*
 * Callback that receives a MediaPlayer together with a long progress value.
 */
package com.vellador.soft2breathe.callback;

import android.media.MediaPlayer;

public interface MediaProgressListener {
    void onMediaPlayerProgressChanged(MediaPlayer mediaPlayer, long progress);
}
