/*
 * Holds final references to the player screen's views, including a SeekBar and a separate mini
 * player row with its own play/pause container, name and close button. A subclass resolves the
 * views once and passes them to the protected constructor. The fields cannot be reassigned
 * afterwards, so swapping a view means building a new binding.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.vellador.soft2breathe.components.TxtView;

public abstract class MiniPlayerBinding extends ViewDataBinding {
    public final AppCompatImageView backButton;
    public final AppCompatImageView closeButton;
    public final View complement;
    public final TxtView lessonTitle;
    public final RelativeLayout miniPlayer;
    public final TxtView miniName;
    public final AppCompatImageView playPause;
    public final LinearLayout playPauseMini;
    public final SeekBar seekBarMini;
    public final TxtView text;
    public final TxtView title;

    protected MiniPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatImageView backButton, AppCompatImageView closeButton, View complement
            , TxtView lessonTitle, RelativeLayout miniPlayer, TxtView miniName
            , AppCompatImageView playPause, LinearLayout playPauseMini, SeekBar seekBarMini
            , TxtView text, TxtView title) {
        // The base class gets the component, root and watched-field count first;
        // MiniPlayerBindingImpl passes zero.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.complement = complement;
        this.lessonTitle = lessonTitle;
        this.miniPlayer = miniPlayer;
        this.miniName = miniName;
        this.playPause = playPause;
        this.playPauseMini = playPauseMini;
        this.seekBarMini = seekBarMini;
        this.text = text;
        this.title = title;
    }
}
