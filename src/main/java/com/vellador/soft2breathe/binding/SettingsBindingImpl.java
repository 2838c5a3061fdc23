/*
 * Builds a SettingsBinding from the inflated settings screen. mapBindings places each view in the
 * slot given by the static ID table, and the private constructor casts the slots into the parent's
 * parameter order. One dirty-flag word, guarded by the instance lock, tracks whether a pass is
 * pending. invalidateAll sets it at the end of construction, and executeBindings clears it.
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

public class SettingsBindingImpl extends SettingsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Thirteen IDs use slots 1 to 13 and the root uses slot 0, which is why mapBindings is called
     * with 14.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.title, 1);
            sViewsWithIds.put(R.id.back, 2);
            sViewsWithIds.put(R.id.first_separator, 3);
            sViewsWithIds.put(R.id.changeLanguage, 4);
            sViewsWithIds.put(R.id.language, 5);
            sViewsWithIds.put(R.id.arrow2, 6);
            sViewsWithIds.put(R.id.sessionDuration, 7);
            sViewsWithIds.put(R.id.duration, 8);
            sViewsWithIds.put(R.id.arrow3, 9);
            sViewsWithIds.put(R.id.weeklyMinutes, 10);
            sViewsWithIds.put(R.id.weeklyMinutesText, 11);
            sViewsWithIds.put(R.id.arrow4, 12);
            sViewsWithIds.put(R.id.none, 13);
    }
    // views
    private final RelativeLayout mboundView0;

    public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are ordered by the parent's parameters, not by slot. arrow2, arrow3 and arrow4
        // come from slots 6, 9 and 12, each next to its row (changeLanguage is 4, sessionDuration
        // is 7, weeklyMinutes is 10), and title comes from slot 1.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[12]
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[4]
            , (TxtView) bindings[8]
            , (View) bindings[3]
            , (TxtView) bindings[5]
            , (View) bindings[13]
            , (RelativeLayout) bindings[7]
            , (TxtView) bindings[1]
            , (RelativeLayout) bindings[10]
            , (TxtView) bindings[11]
            );
        // The root is a RelativeLayout in slot 0. Its tag is cleared after mapping, and setRootTag
        // attaches this binding to it so the binding can be looked up from the root.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that the first scheduled pass runs on a fully built binding.
        // hasPendingBindings reports true until then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so the flag word changes
        // in one step relative to them.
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
        // The parent received a local field count of 0, so there is no observed field whose change
        // could need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags in one locked step. A later invalidateAll sets them again and
        // schedules a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
