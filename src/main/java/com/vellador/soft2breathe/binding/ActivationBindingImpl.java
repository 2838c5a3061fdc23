/*
 * Binds the activation layout. At construction it walks the inflated view tree once, collects
 * eight id-tagged views plus the root into an array, and passes them to ActivationBinding's
 * fields. The binding holds no variables and watches no observable fields. Its dirty-flag cycle,
 * where invalidateAll marks and executeBindings clears, therefore updates no views and only keeps
 * hasPendingBindings accurate.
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
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public class ActivationBindingImpl extends ActivationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is reserved for the
     * root, so the ids use slots 1 to 8.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.entry, 3);
        sViewsWithIds.put(R.id.first_separator, 4);
        sViewsWithIds.put(R.id.activationCode, 5);
        sViewsWithIds.put(R.id.second_separator, 6);
        sViewsWithIds.put(R.id.validate, 7);
        sViewsWithIds.put(R.id.join, 8);
    }
    /**
     * Starts with every bit set so hasPendingBindings reports true from construction until the
     * first executeBindings clears it.
     */
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public ActivationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 9 covers the root slot plus the eight mapped ids, slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditTxt) bindings[5]
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[3]
            , (View) bindings[4]
            , (TxtView) bindings[8]
            , (View) bindings[6]
            , (TxtView) bindings[1]
            , (Button) bindings[7]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so every field is set before a rebind is requested.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
