/*
 * Binds the diary intro layout by collecting the root, skip label, back button and question pager
 * in one pass over the inflated tree. It passes the three views to DiaryIntroBinding. No variables
 * or observed fields exist, so the dirty flag merely tracks whether a rebind is pending.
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
import com.vellador.soft2breathe.components.NonSwipeableViewPager;
import com.vellador.soft2breathe.components.TxtView;

public class DiaryIntroBindingImpl extends DiaryIntroBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three ids sit at slots 1 to 3; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.skip, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.diaryQuestions, 3);
    }
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;

    public DiaryIntroBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 4 is the root slot plus three ids; R.id.diaryQuestions at slot 3 becomes
        // questionsPager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DiaryIntroBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (NonSwipeableViewPager) bindings[3]
            , (TxtView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag after mapBindings has read it; setRootTag then links this
        // binding to root.
        this.rootLayout.setTag(null);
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
        // Takes and clears the flags under the lock; with nothing bound, the local copy is not
        // used further.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
