/*
 * Binds the profile layout. A single pass over the inflated tree collects the root and nine
 * id-tagged views, which the private constructor casts to their widget types and passes to
 * ProfileBinding3 in parameter order. No variables or observable fields exist. invalidateAll,
 * hasPendingBindings and executeBindings therefore only set, test and clear a dirty flag.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public class ProfileBindingImpl2 extends ProfileBinding3  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine ids sit in slots 1 to 9 and the root in slot 0; the three text fields take slots 3 to
     * 5.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.first_name, 3);
        sViewsWithIds.put(R.id.family_name, 4);
        sViewsWithIds.put(R.id.email, 5);
        sViewsWithIds.put(R.id.gender, 6);
        sViewsWithIds.put(R.id.dob, 7);
        sViewsWithIds.put(R.id.changePassword, 8);
        sViewsWithIds.put(R.id.logout, 9);
    }
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public ProfileBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // An array of 10 holds slots 0 to 9: the root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ProfileBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget the layout puts at that id; a mismatch throws
        // ClassCastException while the binding is built.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[8]
            , (TxtView) bindings[7]
            , (EditTxt) bindings[5]
            , (EditTxt) bindings[4]
            , (EditTxt) bindings[3]
            , (AppCompatSpinner) bindings[6]
            , (RelativeLayout) bindings[9]
            , (TxtView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requested last so all fields are assigned before any rebind.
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
        // Reads the flag under the lock that invalidateAll and executeBindings also use.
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
