/*
 * Binds a breathe layout to the BreatheBinding fields, using the same eleven ids, slots and field
 * order as BreatheBindingImpl, so either class can fill a BreatheBinding reference. It gathers the
 * root and eleven views in one tree pass at construction. Having no variables or observed fields,
 * its dirty flag only records a pending rebind. executeBindings clears that flag without touching
 * any view.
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

public class BreatheAltBindingImpl extends BreatheBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 11 in the order listed; slot 0 is the root.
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
     * Set to all ones so a rebind counts as pending from the start; invalidateAll later narrows it
     * to 0x1.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public BreatheAltBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 12 is the root slot plus eleven mapped ids; for example R.id.arc at slot 11 becomes
        // arcImage, the first field argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BreatheAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Reads and clears the flags under the same lock invalidateAll uses, so a concurrent
        // invalidate is either cleared here or left pending for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
