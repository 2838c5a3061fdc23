/*
 * Abstract holder for the six views of a reminder settings screen: two image views, a switch and
 * three TxtViews. All are public final fields, so screens reach them through the binding.
 * Subclasses map the layout and pass the views in; this class only stores them.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ReminderBaseBinding extends ViewDataBinding {

    public final AppCompatImageView arrowIcon;
    public final AppCompatImageView backButton;
    public final SwitchCompat enableSwitch;
    public final TxtView reminderTimeText;
    public final TxtView saveText;
    public final TxtView titleText;

    /**
     * Each argument is stored as given, with no null check.
     */
    protected ReminderBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, AppCompatImageView arrowIcon, AppCompatImageView backButton, SwitchCompat enableSwitch, TxtView reminderTimeText, TxtView saveText, TxtView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.arrowIcon = arrowIcon;
        this.backButton = backButton;
        this.enableSwitch = enableSwitch;
        this.reminderTimeText = reminderTimeText;
        this.saveText = saveText;
        this.titleText = titleText;
    }
}
