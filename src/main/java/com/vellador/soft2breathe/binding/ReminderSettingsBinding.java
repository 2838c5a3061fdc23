/*
 * Binds a reminder settings layout of six ids onto ReminderBaseBinding, with one dirty bit and no
 * variables. The public constructor lets mapBindings fill seven slots. The private one passes them
 * up in the alphabetical order of their ids, clears the root's tag, stores this binding on the
 * root and invalidates. executeBindings updates no view and only resets the flag.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class ReminderSettingsBinding extends ReminderBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public ReminderSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, includes, viewIds));
    }

    private ReminderSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // With the table below, arrowIcon is R.id.arrow (6), backButton R.id.back (2),
        // enableSwitch R.id.enableSleepDiary (4), reminderTimeText R.id.reminderTime (5), saveText
        // R.id.save (3) and titleText R.id.title (1).
        super(bindingComponent, view, 0, (AppCompatImageView) objects[6], (AppCompatImageView) objects[2], (SwitchCompat) objects[4], (TxtView) objects[5], (TxtView) objects[3], (TxtView) objects[1]);
        this.dirtyFlags = -1L;

        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

        // Slot numbers here must match the casts in the private constructor; changing one without
        // the other hands a field the wrong view or throws ClassCastException.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.title, 1);
        viewIds.put(R.id.back, 2);
        viewIds.put(R.id.save, 3);
        viewIds.put(R.id.enableSleepDiary, 4);
        viewIds.put(R.id.reminderTime, 5);
        viewIds.put(R.id.arrow, 6);
    }
}
