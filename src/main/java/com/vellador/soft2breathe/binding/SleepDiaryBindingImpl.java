/*
 * Concrete binding for the sleep-diary layout. The static id table gives each of sixteen views a
 * slot, and mapBindings fills a seventeen-slot array from the inflated tree, with the root in slot
 * 0. The constructor then casts the slots into the parent's typed fields. The layout binds no
 * variables, so dirty-flag handling only requests one pass and then clears the flag.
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
import android.widget.ScrollView;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.SleepQualityGraph;
import com.vellador.soft2breathe.components.TxtView;

public class SleepDiaryBindingImpl extends SleepDiaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers are the indexes the constructor reads back. Renumbering an entry
        // means changing the matching cast below, and adding an id means raising the size passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.sleepQualityTitle, 3);
        sViewsWithIds.put(R.id.sleepQuality, 4);
        sViewsWithIds.put(R.id.botheredDuringDayTitle, 5);
        sViewsWithIds.put(R.id.botheredDuringDayContainer, 6);
        sViewsWithIds.put(R.id.botheredDuringDay, 7);
        sViewsWithIds.put(R.id.UsedSleepingPillTitle, 8);
        sViewsWithIds.put(R.id.UsedSleepingPillContianer, 9);
        sViewsWithIds.put(R.id.UsedSleepingPill, 10);
        sViewsWithIds.put(R.id.sessionPerformanceTitle, 11);
        sViewsWithIds.put(R.id.sessionPerformanceContainer, 12);
        sViewsWithIds.put(R.id.sessionPerformance, 13);
        sViewsWithIds.put(R.id.month, 14);
        sViewsWithIds.put(R.id.daysInMonth, 15);
        sViewsWithIds.put(R.id.addEntry, 16);
    }

    /**
     * The field starts with every bit set. The constructor's invalidateAll then narrows it to a
     * single bit, which still counts as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout root;

    public SleepDiaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 is one root slot plus the sixteen ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SleepDiaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order. For example, the sleeping-pill views come
        // from slots 10, 9 and 8, while scrollView comes from slot 1.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[10]
            , (RelativeLayout) bindings[9]
            , (TxtView) bindings[8]
            , (TxtView) bindings[16]
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[6]
            , (TxtView) bindings[5]
            , (LinearLayout) bindings[15]
            , (TxtView) bindings[14]
            , (ScrollView) bindings[1]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[12]
            , (TxtView) bindings[11]
            , (SleepQualityGraph) bindings[4]
            , (TxtView) bindings[3]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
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
            // Any nonzero flag means a pass is still owed. The check runs under the lock so it
            // cannot interleave with executeBindings clearing the flag.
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
            dirtyFlags = mDirtyFlags;
            // The flag is cleared under the lock, and nothing further is applied because the
            // layout binds no values.
            mDirtyFlags = 0;
        }
    }
}
