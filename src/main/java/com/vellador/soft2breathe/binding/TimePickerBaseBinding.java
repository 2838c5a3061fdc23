/*
 * Abstract holder for the views of a time picker dialog: hour and minutes WheelPicker wheels,
 * their LinearLayout, a RelativeLayout container and three TxtViews. Subclasses map the layout and
 * pass the views in; this class only stores them as public final fields.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vellador.soft2breathe.components.TxtView;

public abstract class TimePickerBaseBinding extends ViewDataBinding {

    public final TxtView cancelText;
    public final RelativeLayout dialogContainer;
    public final WheelPicker hourWheel;
    public final WheelPicker minutesWheel;
    public final TxtView noReminderText;
    public final TxtView selectText;
    public final LinearLayout wheelsLayout;

    /**
     * Arguments are kept as given; no view is checked or configured here.
     */
    protected TimePickerBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, TxtView cancelText, RelativeLayout dialogContainer, WheelPicker hourWheel, WheelPicker minutesWheel, TxtView noReminderText, TxtView selectText, LinearLayout wheelsLayout) {
        super(bindingComponent, root, localFieldCount);
        this.cancelText = cancelText;
        this.dialogContainer = dialogContainer;
        this.hourWheel = hourWheel;
        this.minutesWheel = minutesWheel;
        this.noReminderText = noReminderText;
        this.selectText = selectText;
        this.wheelsLayout = wheelsLayout;
    }
}
