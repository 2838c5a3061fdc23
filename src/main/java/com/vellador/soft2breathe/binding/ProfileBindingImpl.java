/*
 * Builds a ProfileBinding from an inflated profile layout. The public constructor scans the view
 * tree once with mapBindings, and the private one casts the found views into the base fields. No
 * variables are bound, so the binding's only state is a dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class ProfileBindingImpl extends ProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding slots
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.profile, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.accountDetails, 6);
        sViewsWithIds.put(R.id.preferences, 7);
        sViewsWithIds.put(R.id.session_reminder, 8);
        sViewsWithIds.put(R.id.firstSession, 9);
        sViewsWithIds.put(R.id.support, 10);
        sViewsWithIds.put(R.id.userGuide, 11);
        sViewsWithIds.put(R.id.badge, 12);
        sViewsWithIds.put(R.id.about, 13);
    }
    // views
    private final RelativeLayout mRoot;
    // pending binding flags
    private long mDirtyFlags = -1L;

    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 14 is slot 0 for the root plus id slots 1 to 13; an id absent from the tree leaves
        // its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor, not the slots: R.id.about in slot 13 comes first as
        // aboutSection, R.id.profile in slot 3 becomes profileContainer, and R.id.accountDetails
        // in slot 6 becomes accountDetailsIcon.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[13]
            , (AppCompatImageView) bindings[6]
            , (TxtView) bindings[4]
            , (TxtView) bindings[12]
            , (TxtView) bindings[2]
            , (LinearLayout) bindings[9]
            , (TxtView) bindings[5]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (TxtView) bindings[1]
            , (LinearLayout) bindings[11]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the marker tag on the root; setRootTag then stores this binding on the root so it
        // can be found from the view.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with the single bit 0x1.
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
        // Clears the flags under the lock, which turns hasPendingBindings false; no view is
        // written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
