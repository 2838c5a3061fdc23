/*
 * Builds a NumberPickerDialogBinding from the inflated dialog view. mapBindings places each view
 * in the slot given by the ID table, and the private constructor casts the slots into the parent's
 * parameter order. One dirty-flag word, guarded by the instance lock, records whether a binding
 * pass is pending.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.TxtView;

public class NumberPickerDialogBindingImpl extends NumberPickerDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * title is slot 1, numberPicker slot 2 and select slot 3. Together with the root in slot 0,
     * this gives the 4 entries requested from mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.title, 1);
            sViewsWithIds.put(R.id.numberPicker, 2);
            sViewsWithIds.put(R.id.select, 3);
    }
    // views
    private final LinearLayout mboundView0;

    public NumberPickerDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NumberPickerDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects numberPicker, select and title in that order, which is why the casts
        // read slots 2, 3 and 1.
        super(bindingComponent, root, 0
            , (WheelPicker) bindings[2]
            , (Button) bindings[3]
            , (TxtView) bindings[1]
            );
        // Unlike the other dialogs, this root is a LinearLayout, so the slot 0 cast must match the
        // layout's outer view type. Clearing its tag and calling setRootTag then ties this binding
        // to that root.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 and then calling requestRebind leaves hasPendingBindings true
                // until executeBindings clears the flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means an invalidateAll on another thread is
            // either included in this pass or remains pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
