/*
 * Holds final references to the melody picker's views: four RelativeLayout rows, each with its
 * tick image, plus a back button, a separator and a title. A subclass calls the protected
 * constructor with the resolved views. Static inflate helpers also create the layout through
 * DataBindingUtil and return the typed binding.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public abstract class MelodyDialogBinding extends ViewDataBinding {
    public final AppCompatImageView backButton;
    public final View firstSeparator;
    public final RelativeLayout melody1;
    public final AppCompatImageView melody1Tick;
    public final RelativeLayout melody2;
    public final AppCompatImageView melody2Tick;
    public final RelativeLayout melody3;
    public final AppCompatImageView melody3Tick;
    public final RelativeLayout melody4;
    public final AppCompatImageView melody4Tick;
    public final TxtView title;

    protected MelodyDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatImageView backButton, View firstSeparator, RelativeLayout melody1
            , AppCompatImageView melody1Tick, RelativeLayout melody2
            , AppCompatImageView melody2Tick, RelativeLayout melody3
            , AppCompatImageView melody3Tick, RelativeLayout melody4
            , AppCompatImageView melody4Tick, TxtView title) {
        // Subclasses pass the number of watched local fields here; MelodyDialogBindingImpl passes
        // zero.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.firstSeparator = firstSeparator;
        this.melody1 = melody1;
        this.melody1Tick = melody1Tick;
        this.melody2 = melody2;
        this.melody2Tick = melody2Tick;
        this.melody3 = melody3;
        this.melody3Tick = melody3Tick;
        this.melody4 = melody4;
        this.melody4Tick = melody4Tick;
        this.title = title;
    }
    /**
     * Uses whatever default component DataBindingUtil currently holds.
     */
    public static MelodyDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MelodyDialogBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates R.layout.melody_dialog with no parent and without attaching it, so the caller
        // must place the returned root, for example as a dialog's content. The cast relies on
        // DataBindingUtil building a MelodyDialogBinding subclass for that layout.
        return (MelodyDialogBinding)DataBindingUtil.inflate(inflater, R.layout.melody_dialog, null, false, bindingComponent);
    }
}
