/*
 * Binds the password change layout: a title, a back image, inputs for the old, new and
 * confirmation passwords, and a submit button. mapBindings fills a 7-slot array, and the private
 * constructor casts each slot into PasswordBindingBase, whose parameter order puts confirmation
 * before new and new before old. No expressions or variables are bound; one dirty flag tracks
 * whether a rebind is pending.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public class PasswordChangeBinding extends PasswordBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots follow the form order: old is 3, new is 4 and confirmation is 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.oldPassword, 3);
        sViewsWithIds.put(R.id.newPassword, 4);
        sViewsWithIds.put(R.id.confirmationPassword, 5);
        sViewsWithIds.put(R.id.submit, 6);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Starts at -1 and becomes 0x1 when the constructor calls invalidateAll().
     */
    private long dirtyFlags = -1;

    public PasswordChangeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PasswordChangeBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5, 4 and 3 go to confirmationPasswordInput, newPasswordInput and oldPasswordInput.
        // All three are EditTxt, so swapping two slots would still cast but would attach the wrong
        // input to each field.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (EditTxt) bindings[5]
            , (EditTxt) bindings[4]
            , (EditTxt) bindings[3]
            , (Button) bindings[6]
            , (TxtView) bindings[1]
        );
        // The root in slot 0 must be a RelativeLayout.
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
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id.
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
        // Read and clear happen under one lock, so bits set by an invalidateAll() on another thread
        // cannot land between them and be lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
