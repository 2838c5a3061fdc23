/*
 * Concrete binding for find_breathing_pattern. A static table maps each view id to a slot,
 * mapBindings walks the inflated tree filling those slots, and the constructor hands the slots to
 * the parent as typed fields. The layout has no variables or expressions, so the dirty-flag
 * bookkeeping only schedules one rebind pass and then clears it.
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
import com.vellador.soft2breathe.components.TxtView;

public class FindBreathingPatternBindingImpl extends FindBreathingPatternBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to an index in the bindings array. Index 0 is reserved for the root, which
        // is why entries start at 1 and the size passed to mapBindings is 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.replay, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.psOne, 3);
        sViewsWithIds.put(R.id.psTwo, 4);
        sViewsWithIds.put(R.id.psThree, 5);
        sViewsWithIds.put(R.id.chart, 6);
        sViewsWithIds.put(R.id.next, 7);
    }

    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout root;

    public FindBreathingPatternBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FindBreathingPatternBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not slot order; for example chart
        // comes from slot 6 and title from slot 2, as the table above assigns.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[6]
                , (TxtView) bindings[7]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[4]
                , (TxtView) bindings[1]
                , (TxtView) bindings[2]
        );
        this.root = (RelativeLayout) bindings[0];
        // Clearing the root's tag before setRootTag lets the binding store itself on the root
        // view, so it can later be found from that view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting one bit marks a pass as owed; requestRebind then schedules executeBindings,
            // which clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and resetting under the same lock as invalidateAll means a concurrent
            // invalidate is either consumed here or left pending for the next pass. Nothing else
            // is applied, since the layout binds no values.
            mDirtyFlags = 0;
        }
    }
}
