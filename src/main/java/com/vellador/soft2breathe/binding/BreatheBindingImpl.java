/*
 * Binds the breathe layout. One pass over the inflated tree at construction collects the root and
 * eleven id-tagged views, which the private constructor casts and passes to BreatheBinding in its
 * parameter order. There are no variables or observable fields. invalidateAll, hasPendingBindings
 * and executeBindings therefore only set, read and clear a dirty flag that never drives a view
 * update.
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

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

import xyz.sahildave.arclayout.ArcLayout;

public class BreatheBindingImpl extends BreatheBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Key is the view id and value is the slot in the mapBindings array; R.id.title at slot 1 ends
     * up in titleLabel, the last constructor argument.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.end, 2);
        sViewsWithIds.put(R.id.bpm, 3);
        sViewsWithIds.put(R.id.breaths_per_minute, 4);
        sViewsWithIds.put(R.id.settings, 5);
        sViewsWithIds.put(R.id.settingsIcon, 6);
        sViewsWithIds.put(R.id.settingsLabel, 7);
        sViewsWithIds.put(R.id.timer, 8);
        sViewsWithIds.put(R.id.arc_layout, 9);
        sViewsWithIds.put(R.id.breathe, 10);
        sViewsWithIds.put(R.id.arc, 11);
    }
    /**
     * Starting at -1L makes hasPendingBindings true before any invalidateAll or executeBindings
     * runs.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public BreatheBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BreatheBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, matching onFieldChange, which handles none.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[11]
            , (ArcLayout) bindings[9]
            , (TxtView) bindings[3]
            , (View) bindings[10]
            , (TxtView) bindings[4]
            , (TxtView) bindings[2]
            , (LinearLayout) bindings[5]
            , (AppCompatImageView) bindings[6]
            , (TxtView) bindings[7]
            , (TxtView) bindings[8]
            , (TxtView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Placed after the field assignments so a rebind is never requested on a half-built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A synchronised read, so a flag set by invalidateAll on another thread is seen.
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
