/*
 * Builds an ItemDescriptionBinding from an inflated item view. mapBindings collects the views into
 * an array using the ID-to-slot table, and the private constructor picks them out in the order the
 * parent expects. Rebinding is tracked in one dirty-flag word guarded by the instance lock:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class ItemDescriptionBindingImpl extends ItemDescriptionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four view IDs to slots 1 to 4. With the root in slot 0, mapBindings is asked for 5
     * entries.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.icon, 1);
            sViewsWithIds.put(R.id.title, 2);
            sViewsWithIds.put(R.id.desc, 3);
            sViewsWithIds.put(R.id.done, 4);
    }
    // views
    private final RelativeLayout mboundView0;

    public ItemDescriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The parent takes views in its own parameter order, not in slot order. desc is slot 3, done
     * slot 4, icon slot 1 and title slot 2, so each cast must match the parameter it fills.
     */
    private ItemDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TxtView) bindings[3]
            , (TxtView) bindings[4]
            , (ImageView) bindings[1]
            , (TxtView) bindings[2]
            );
        // The root from slot 0 has its tag cleared and the binding is attached with setRootTag, so
        // the binding can later be found from the root view.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the flags to bit 0 before requestRebind schedules a binding pass.
                // hasPendingBindings stays true until that pass clears them.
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
        // Taking and clearing the flags under the lock keeps them consistent with invalidateAll
        // when it is called from another thread.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
