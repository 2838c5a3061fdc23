/*
 * Binds the contact layout variant that also has a call-us row, filling all eight ContactBinding
 * fields from views found in one pass over the inflated tree. Unlike ContactBindingImpl, it passes
 * no nulls, so callArrow and callUsLayout are set. The dirty flag only reports pending rebinds,
 * since there are no variables or observed fields to apply.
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

public class ContactCallBindingImpl extends ContactBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Adds R.id.callUs and R.id.arrow3 at slots 7 and 8 to the six ids shared with
     * ContactBindingImpl.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.mail, 3);
        sViewsWithIds.put(R.id.arrow, 4);
        sViewsWithIds.put(R.id.chat, 5);
        sViewsWithIds.put(R.id.arrow2, 6);
        sViewsWithIds.put(R.id.callUs, 7);
        sViewsWithIds.put(R.id.arrow3, 8);
    }
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public ContactCallBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 9 covers the root at slot 0 and the eight ids at slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContactCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 goes to callArrow and slot 7 to callUsLayout, the two positions
        // ContactBindingImpl leaves null.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[3]
            , (TxtView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Ties this binding to root after its plain tag is cleared, so the binding can be found
        // from the view.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
