/*
 * Binds an estimate layout with two rows, est and il, under a title and a back image; each row is
 * a RelativeLayout with a number text and a time text. mapBindings fills a 9-slot array, and the
 * private constructor casts each slot into EstimateBindingBase, passing null for arrowImage. The
 * only state is one dirty flag, which invalidateAll sets and executeBindings clears; nothing is
 * bound by expression.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class EstimatePhoneBinding extends EstimateBindingBase {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Indices 1 to 8 plus the root at 0 give the 9 passed to mapBindings(...) below; no arrow
        // id is mapped here.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.estPhone, 3);
        sViewsWithIds.put(R.id.estNumber, 4);
        sViewsWithIds.put(R.id.estTime, 5);
        sViewsWithIds.put(R.id.ilPhone, 6);
        sViewsWithIds.put(R.id.ilNumber, 7);
        sViewsWithIds.put(R.id.ilTime, 8);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Holds -1 until the constructor's invalidateAll() sets it to 0x1; both values count as
     * pending.
     */
    private long dirtyFlags = -1;

    public EstimatePhoneBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and puts each view whose id is in sViewsWithIds at its
        // slot, with the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private EstimatePhoneBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is arrowImage, given as null. Slots 6 to 8 feed ilPhoneLayout,
        // ilNumberText and ilTimeText; for example, R.id.ilNumber maps to slot 7 and is cast to
        // TxtView.
        super(bindingComponent, root, 0
            , null
            , (AppCompatImageView) bindings[2]
            , (TxtView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TxtView) bindings[5]
            , (TxtView) bindings[7]
            , (RelativeLayout) bindings[6]
            , (TxtView) bindings[8]
            , (TxtView) bindings[1]
        );
        // Slot 0 is the root and must be a RelativeLayout or the cast throws.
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
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use when they
        // write it.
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
        // No observable fields are tracked, because the constructor passes 0 as the field count.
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
