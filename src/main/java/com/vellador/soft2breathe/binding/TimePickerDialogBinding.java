/*
 * Binds a time picker dialog layout of seven ids onto TimePickerBaseBinding. mapBindings fills
 * eight slots. The private constructor passes them up, clears the root's tag, stores this binding
 * on the root and invalidates. From then on the binding holds only a dirty flag, which
 * executeBindings resets without updating any view.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class TimePickerDialogBinding extends TimePickerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;


    public TimePickerDialogBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, includes, viewIds));
    }

    private TimePickerDialogBinding(android.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // From the table below, cancelText is R.id.cancel (2), dialogContainer R.id.header (1),
        // hourWheel R.id.hourPicker (6), minutesWheel R.id.minutesPicker (7), noReminderText
        // R.id.noReminder (4), selectText R.id.select (3) and wheelsLayout R.id.wheels (5).
        super(bindingComponent, view, 0, (TxtView) objects[2], (RelativeLayout) objects[1], (WheelPicker) objects[6], (WheelPicker) objects[7], (TxtView) objects[4], (TxtView) objects[3], (LinearLayout) objects[5]);
        this.dirtyFlags = -1L;

        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because zero local fields were passed to the superclass, so the
            // flag is 1L << 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    static {

        includes=null;

        viewIds = new SparseIntArray();
        viewIds.put(R.id.header, 1);
        viewIds.put(R.id.cancel, 2);
        viewIds.put(R.id.select, 3);
        viewIds.put(R.id.noReminder, 4);
        viewIds.put(R.id.wheels, 5);
        viewIds.put(R.id.hourPicker, 6);
        viewIds.put(R.id.minutesPicker, 7);
    }
}
