/*
 * Abstract holder for the nine views of a session intro screen, plus two static factories that
 * inflate R.layout.session_intro through DataBindingUtil. The one-argument inflate uses the
 * default DataBindingComponent. The other takes the component explicitly, inflates with no parent
 * and without attaching, and casts whatever binding the library creates for that layout to this
 * type.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public abstract class SessionIntroBinding extends ViewDataBinding {
    public final TxtView titleText;
    public final AppCompatImageView previousButton;
    public final AppCompatImageView nextButton;
    public final TxtView subtitleText;
    public final AppCompatImageView imageView;
    public final AppCompatImageView playButton;
    public final SeekBar progressSeekBar;
    public final TxtView timeText;
    public final TxtView durationText;

    /**
     * Views are stored as passed; subclasses decide which mapped view goes into which field.
     */
    protected SessionIntroBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, TxtView titleText, AppCompatImageView previousButton, AppCompatImageView nextButton, TxtView subtitleText, AppCompatImageView imageView, AppCompatImageView playButton, SeekBar progressSeekBar, TxtView timeText, TxtView durationText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.subtitleText = subtitleText;
        this.imageView = imageView;
        this.playButton = playButton;
        this.progressSeekBar = progressSeekBar;
        this.timeText = timeText;
        this.durationText = durationText;
    }

    public static SessionIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SessionIntroBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent component) {
        // The cast throws ClassCastException if the layout's binding is not a SessionIntroBinding;
        // with a null parent the root's layout params are not resolved against any container.
        return (SessionIntroBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.session_intro, null, false, component);
    }
}
