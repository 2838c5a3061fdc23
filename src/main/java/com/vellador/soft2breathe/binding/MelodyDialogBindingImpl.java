/*
 * Builds a MelodyDialogBinding from an inflated melody dialog. The public constructor scans the
 * view tree once with mapBindings, and the private one casts the found views into the base fields.
 * The binding holds no variables, so one dirty bit, set by invalidateAll and cleared by
 * executeBindings, is its whole update state.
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

public class MelodyDialogBindingImpl extends MelodyDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding slots
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.melody1, 3);
        sViewsWithIds.put(R.id.melody1Tick, 4);
        sViewsWithIds.put(R.id.melody2, 5);
        sViewsWithIds.put(R.id.melody2Tick, 6);
        sViewsWithIds.put(R.id.melody3, 7);
        sViewsWithIds.put(R.id.melody3Tick, 8);
        sViewsWithIds.put(R.id.first_separator, 9);
        sViewsWithIds.put(R.id.melody4, 10);
        sViewsWithIds.put(R.id.melody4Tick, 11);
    }
    // views
    private final RelativeLayout mRoot;
    // pending binding flags
    private long mDirtyFlags = -1L;

    public MelodyDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 12 is slot 0 for the root plus id slots 1 to 11; any id missing from the inflated
        // tree leaves its slot, and so its field, null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MelodyDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow row order: R.id.back in slot 2 comes first, firstSeparator
        // takes slot 9, and the fourth row and its tick sit in slots 10 and 11, after the
        // separator.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (View) bindings[9]
            , (RelativeLayout) bindings[3]
            , (AppCompatImageView) bindings[4]
            , (RelativeLayout) bindings[5]
            , (AppCompatImageView) bindings[6]
            , (RelativeLayout) bindings[7]
            , (AppCompatImageView) bindings[8]
            , (RelativeLayout) bindings[10]
            , (AppCompatImageView) bindings[11]
            , (TxtView) bindings[1]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the marker tag left on the root; setRootTag then stores this binding on the root
        // view so it can be looked up from the view.
        this.mRoot.setTag(null);
        setRootTag(root);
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
        // True from construction, and after any invalidateAll, until executeBindings clears the
        // flags.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
