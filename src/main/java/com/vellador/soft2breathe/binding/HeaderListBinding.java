/*
 * Binds a layout rooted in a ConstraintLayout that holds a header view, a cancel text and a
 * ListView with id bpm_list. mapBindings fills a 4-slot array, and the private constructor casts
 * the slots into ListBindingBase in that class's parameter order. The dirty flag is the only
 * state: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings tests it.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class HeaderListBinding extends ListBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The header goes to slot 1, cancel to slot 2 and the list to slot 3. The constructor passes
     * them in reverse slot order to match ListBindingBase.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.bpm_list, 3);
    }

    // views
    private final ConstraintLayout rootView;

    /**
     * Starts at -1 and is set to 0x1 by the constructor's invalidateAll(), so a pass is pending
     * right after construction.
     */
    private long dirtyFlags = -1;

    public HeaderListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HeaderListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The header is cast only to View, so any view type at R.id.header is accepted.
        super(bindingComponent, root, 0
            , (ListView) bindings[3]
            , (TxtView) bindings[2]
            , (View) bindings[1]
        );
        // The root must be a ConstraintLayout or this cast throws.
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // rebind dirty flag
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
        // Returns true for any id and stores nothing.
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
