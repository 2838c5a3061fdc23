/*
 * Fills DoneIconBinding from an inflated view tree. A static table maps each view ID to a slot,
 * mapBindings collects the views into an array by slot, and the private constructor passes them on
 * to the parent. Binding state is a single dirty-flag word guarded by the instance lock:
 * invalidateAll sets it and requests a rebind, and executeBindings takes it and clears it.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.Button;

public class DoneIconBindingImpl extends DoneIconBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, icon is slot 1 and done is slot 2. That is why the public constructor
     * asks mapBindings for 3 entries.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.icon, 1);
            sViewsWithIds.put(R.id.done, 2);
    }
    // views
    private final RelativeLayout mboundView0;

    public DoneIconBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DoneIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes done before icon, so the casts read slot 2 first and then
        // slot 1. A local field count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (AppCompatImageView) bindings[1]
            );
        // Slot 0 holds the layout root, kept here as a RelativeLayout. Clearing its tag removes
        // the marker that mapBindings used to find it, and setRootTag then records this binding on
        // the root view.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0 and schedules the first binding pass, so hasPendingBindings reports true
        // until executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Reading and zeroing the flags happen under the same lock as invalidateAll. A concurrent
        // invalidation is therefore either taken in this pass or left pending for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
