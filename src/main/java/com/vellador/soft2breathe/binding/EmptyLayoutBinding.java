/*
 * Binds a layout whose only mapped view is the root RelativeLayout, with neither an include table
 * nor an id table, so it tracks nothing but one dirty bit. Construction maps the view, clears the
 * root's tag, stores this binding on the root and invalidates. executeBindings then just clears
 * that bit.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class EmptyLayoutBinding extends EmptyBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes=null;
    private static final SparseIntArray viewIds=null;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public EmptyLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // With both tables null, mapBindings is asked for one slot, and only slot 0, the root, is
        // read.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, includes, viewIds));
    }

    private EmptyLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0);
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
        // Accepts every variable id without storing anything, so callers always get true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared under the same lock invalidateAll takes, so a mark set while this runs is either
        // seen here or left for the next pass; no view is updated.
        synchronized (this) {
            long j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
