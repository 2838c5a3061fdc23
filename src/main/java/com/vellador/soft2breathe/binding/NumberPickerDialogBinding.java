/*
 * Holds typed references to a number picker dialog's title text, its WheelPicker and its select
 * button. A subclass finds these views and hands them to the protected constructor, which stores
 * them in final fields for callers to read and configure.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.TxtView;

public abstract class NumberPickerDialogBinding extends ViewDataBinding {
    public final WheelPicker numberPicker;
    public final Button select;
    public final TxtView title;
    protected NumberPickerDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                        WheelPicker numberPicker, Button select, TxtView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.numberPicker = numberPicker;
        this.select = select;
        this.title = title;
    }
}
