/*
 * Gives callers final references to the language picker's views. Each is assigned once from the
 * view that the subclass resolved.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.TxtView;

public abstract class LanguageBindingBase extends ViewDataBinding {

    public final AppCompatImageView backImage;
    /**
     * englishTick and japaneseTick are separate fields from the row layouts, so a tick can be
     * changed without touching its row.
     */
    public final RelativeLayout englishLayout;
    public final AppCompatImageView englishTick;
    public final RelativeLayout japaneseLayout;
    public final AppCompatImageView japaneseTick;
    /**
     * Typed as plain View, so callers get only View methods unless they cast.
     */
    public final View noneView;
    public final TxtView titleText;

    protected LanguageBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatImageView backImage
        , RelativeLayout englishLayout
        , AppCompatImageView englishTick
        , RelativeLayout japaneseLayout
        , AppCompatImageView japaneseTick
        , View noneView
        , TxtView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.englishLayout = englishLayout;
        this.englishTick = englishTick;
        this.japaneseLayout = japaneseLayout;
        this.japaneseTick = japaneseTick;
        this.noneView = noneView;
        this.titleText = titleText;
    }
}
