/*
 * Turns an inflated analysis layout into an AnalysisBinding. The public constructor scans the view
 * tree once with mapBindings, and the private one casts each found view into the base fields by
 * slot index. A single dirty bit then marks a pending pass, which executeBindings clears without
 * writing to any view, since no variables or observable fields are bound.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class AnalysisBindingImpl extends AnalysisBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding slots
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.analysis, 1);
        sViewsWithIds.put(R.id.menu, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.progress2, 4);
        sViewsWithIds.put(R.id.mindfulMinutesCount, 5);
        sViewsWithIds.put(R.id.StartSession, 6);
        sViewsWithIds.put(R.id.sessionPreset, 7);
    }
    // views
    private final RelativeLayout mRoot;
    // pending binding flags
    private long mDirtyFlags = -1L;

    public AnalysisBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 8 is slot 0 for the root plus id slots 1 to 7 from sViewsWithIds; a slot whose id
        // is not found in the tree stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AnalysisBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: startSessionButton takes
        // slot 6, the view with R.id.StartSession.
        super(bindingComponent, root, 0
            , (TxtView) bindings[6]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (TxtView) bindings[5]
            , (CircularProgressBar) bindings[3]
            , (CircularProgressBar) bindings[4]
            , (TxtView) bindings[7]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the scheduled rebind sees a complete
        // binding.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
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
        // No variable is stored, and every id, known or not, gets true.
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
