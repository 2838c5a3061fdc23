/*
 * Builds a MiniPlayerBinding from an inflated player layout. The public constructor scans the tree
 * once with mapBindings, and the private one casts each slot into the base field of matching type.
 * With no variables or watched fields, the only state is a dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class MiniPlayerBindingImpl extends MiniPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding slots
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.playPause, 3);
        sViewsWithIds.put(R.id.lessonTitle, 4);
        sViewsWithIds.put(R.id.text, 5);
        sViewsWithIds.put(R.id.mediaPlayerMini, 6);
        sViewsWithIds.put(R.id.playPauseMini, 7);
        sViewsWithIds.put(R.id.name_mini, 8);
        sViewsWithIds.put(R.id.close, 9);
        sViewsWithIds.put(R.id.complement, 10);
        sViewsWithIds.put(R.id.seekbarMini, 11);
    }
    // views
    private final RelativeLayout mRoot;
    // pending binding flags
    private long mDirtyFlags = -1L;

    public MiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 12 is slot 0 for the root plus id slots 1 to 11; an id absent from the tree leaves
        // a null slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field names differ from ids here: slot 6, R.id.mediaPlayerMini, becomes miniPlayer; slot
        // 8, R.id.name_mini, becomes miniName; and slot 11, R.id.seekbarMini, becomes seekBarMini.
        // Each cast must match the view's real class.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[9]
            , (View) bindings[10]
            , (TxtView) bindings[4]
            , (RelativeLayout) bindings[6]
            , (TxtView) bindings[8]
            , (AppCompatImageView) bindings[3]
            , (LinearLayout) bindings[7]
            , (SeekBar) bindings[11]
            , (TxtView) bindings[5]
            , (TxtView) bindings[2]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Called last, so the rebind it schedules finds every field set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial -1 with the single bit 0x1, under the lock shared with
                // hasPendingBindings and executeBindings.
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
        // Always false: zero local fields were registered, so no observable can dirty the binding.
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
