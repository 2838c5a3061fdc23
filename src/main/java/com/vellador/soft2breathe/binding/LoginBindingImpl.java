/*
 * Builds a LoginBinding from an inflated login layout. The public constructor scans the view tree
 * once with mapBindings, and the private one casts each slot into the base fields. One dirty bit
 * marks a pending pass, which executeBindings clears without writing to any view, since the
 * binding has no variables.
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
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public class LoginBindingImpl extends LoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding slots
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.emailContainer, 3);
        sViewsWithIds.put(R.id.email, 4);
        sViewsWithIds.put(R.id.passwordContainer, 5);
        sViewsWithIds.put(R.id.password, 6);
        sViewsWithIds.put(R.id.login, 7);
        sViewsWithIds.put(R.id.forgot_password, 8);
    }
    // views
    private final RelativeLayout mRoot;
    // pending binding flags
    private long mDirtyFlags = -1L;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 9 is slot 0 for the root plus id slots 1 to 8; a slot whose id is not found stays
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor, not slot order: R.id.email in slot 4 becomes
        // emailField, R.id.login in slot 7 becomes loginButton, and R.id.forgot_password in slot 8
        // becomes forgotPassword.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (EditTxt) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TxtView) bindings[8]
            , (TxtView) bindings[7]
            , (EditTxt) bindings[6]
            , (RelativeLayout) bindings[5]
            , (TxtView) bindings[2]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Called last, so the scheduled rebind sees all fields assigned.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with the single bit 0x1; requestRebind then asks the
                // base class to schedule a pending-bindings pass.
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
        // Nothing is stored, and every id gets true.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
