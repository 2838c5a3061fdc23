/*
 * Binds a layout with a title, a back image, one estimate row (a RelativeLayout with number and
 * time texts) and an arrow image. mapBindings fills a 7-slot array from the id table. The private
 * constructor casts the slots into EstimateBindingBase and passes null for the three il* views,
 * which have no id in this table. Nothing is bound by expression, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear one dirty flag.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class EstimateArrowBinding extends EstimateBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Six ids in slots 1 to 6, plus the root in slot 0, make the 7 passed to mapBindings. For
     * example, R.id.arrow lands in slot 6 and becomes arrowImage.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.estPhone, 3);
        sViewsWithIds.put(R.id.estNumber, 4);
        sViewsWithIds.put(R.id.estTime, 5);
        sViewsWithIds.put(R.id.arrow, 6);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Holds -1 until the constructor's invalidateAll() sets it to 0x1; either value makes
     * hasPendingBindings() return true.
     */
    private long dirtyFlags = -1;

    public EstimateArrowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private EstimateArrowBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ilNumberText, ilPhoneLayout and ilTimeText are passed as null, so code that uses this
        // binding through EstimateBindingBase must check them before use.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[2]
            , (TxtView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TxtView) bindings[5]
            , null
            , null
            , null
            , (TxtView) bindings[1]
        );
        this.rootView = (RelativeLayout) bindings[0];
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
        // Runs outside the lock, after the flag is set, so the pass it schedules finds the flag
        // nonzero.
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
