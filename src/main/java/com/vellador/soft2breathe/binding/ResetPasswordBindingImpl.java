/*
 * Builds a ResetPasswordBinding from the inflated screen. The static ID table decides which slot
 * of the mapBindings array each view lands in, and the private constructor reads those slots in
 * the parent's parameter order. A dirty-flag word guarded by the instance lock tracks pending
 * binding work, and invalidateAll starts the first pass when construction ends.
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

public class ResetPasswordBindingImpl extends ResetPasswordBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six IDs take slots 1 to 6 and the root takes slot 0, so mapBindings is called with 7.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.back, 1);
            sViewsWithIds.put(R.id.title, 2);
            sViewsWithIds.put(R.id.emailContainer, 3);
            sViewsWithIds.put(R.id.email, 4);
            sViewsWithIds.put(R.id.clear, 5);
            sViewsWithIds.put(R.id.resetPassword, 6);
    }
    // views
    private final RelativeLayout mboundView0;

    public ResetPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ResetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order. back is slot 1, clear slot 5, email slot 4,
        // emailContainer slot 3, resetPassword slot 6 and title slot 2, so editing one list means
        // checking the other.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[5]
            , (EditTxt) bindings[4]
            , (RelativeLayout) bindings[3]
            , (TxtView) bindings[6]
            , (TxtView) bindings[2]
            );
        // The root RelativeLayout in slot 0 loses its tag once mapping is done, and setRootTag
        // then records this binding on the root view.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 marks the binding as needing a pass, and requestRebind then schedules that pass.
        synchronized(this) {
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
            // Clearing the flags under the lock stops hasPendingBindings from reporting work that
            // this pass has already taken.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
