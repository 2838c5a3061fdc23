/*
 * Fills NormalSessionActivityBinding from an inflated session screen. A static table gives each
 * view ID a slot, mapBindings walks the view tree into an array of that size, and the private
 * constructor casts each slot to the type the parent parameter expects. Binding state is a single
 * dirty-flag word guarded by the instance lock: invalidateAll sets it and schedules a rebind,
 * hasPendingBindings reads it and executeBindings clears it. No variables or observable fields
 * take part in binding.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jjoe64.graphview.GraphView;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.DrawView;
import com.vellador.soft2breathe.components.TxtView;

import xyz.sahildave.arclayout.ArcLayout;

public class NormalSessionActivityBindingImpl extends NormalSessionActivityBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 34 are assigned to the screen's view IDs and slot 0 is the root, which is why
     * mapBindings is called with 35. A new ID needs a new slot and a matching increase of that
     * count.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.graph, 1);
        sViewsWithIds.put(R.id.arc_layout, 2);
        sViewsWithIds.put(R.id.breathe, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.bpmValue, 5);
        sViewsWithIds.put(R.id.bpmText, 6);
        sViewsWithIds.put(R.id.timer, 7);
        sViewsWithIds.put(R.id.statusText, 8);
        sViewsWithIds.put(R.id.arc, 9);
        sViewsWithIds.put(R.id.avatar2, 10);
        sViewsWithIds.put(R.id.avatar, 11);
        sViewsWithIds.put(R.id.touchable_view, 12);
        sViewsWithIds.put(R.id.circle, 13);
        sViewsWithIds.put(R.id.finger, 14);
        sViewsWithIds.put(R.id.end, 15);
        sViewsWithIds.put(R.id.cancel, 16);
        sViewsWithIds.put(R.id.back, 17);
        sViewsWithIds.put(R.id.settings, 18);
        sViewsWithIds.put(R.id.sliders, 19);
        sViewsWithIds.put(R.id.inhale_label, 20);
        sViewsWithIds.put(R.id.inhale_duration_text, 21);
        sViewsWithIds.put(R.id.inhale_minus, 22);
        sViewsWithIds.put(R.id.inhale_seekbar, 23);
        sViewsWithIds.put(R.id.inhale_plus, 24);
        sViewsWithIds.put(R.id.exhale_label, 25);
        sViewsWithIds.put(R.id.exhale_duration_text, 26);
        sViewsWithIds.put(R.id.exhale_minus, 27);
        sViewsWithIds.put(R.id.exhale_seekbar, 28);
        sViewsWithIds.put(R.id.exhale_plus, 29);
        sViewsWithIds.put(R.id.comfortableRateQuestion, 30);
        sViewsWithIds.put(R.id.centerView, 31);
        sViewsWithIds.put(R.id.yes, 32);
        sViewsWithIds.put(R.id.no, 33);
        sViewsWithIds.put(R.id.question, 34);
    }
    // views
    private final RelativeLayout mboundView0;

    public NormalSessionActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the parent's parameter order, not slot order. For example, the first parameter,
     * arc, reads slot 9 because R.id.arc maps to 9, while graph, the twentieth parameter, reads
     * slot 1. When an ID is moved in the table, the matching cast must move with it.
     */
    private NormalSessionActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[9]
            , (ArcLayout) bindings[2]
            , (AppCompatImageView) bindings[11]
            , (AppCompatImageView) bindings[10]
            , (TxtView) bindings[17]
            , (TxtView) bindings[6]
            , (TxtView) bindings[5]
            , (View) bindings[3]
            , (TxtView) bindings[16]
            , (View) bindings[31]
            , (AppCompatImageView) bindings[13]
            , (RelativeLayout) bindings[30]
            , (TxtView) bindings[15]
            , (TxtView) bindings[26]
            , (TxtView) bindings[25]
            , (AppCompatImageView) bindings[27]
            , (AppCompatImageView) bindings[29]
            , (SeekBar) bindings[28]
            , (AppCompatImageView) bindings[14]
            , (GraphView) bindings[1]
            , (TxtView) bindings[21]
            , (TxtView) bindings[20]
            , (AppCompatImageView) bindings[22]
            , (AppCompatImageView) bindings[24]
            , (SeekBar) bindings[23]
            , (TxtView) bindings[33]
            , (TxtView) bindings[34]
            , (AppCompatImageView) bindings[18]
            , (RelativeLayout) bindings[19]
            , (TxtView) bindings[8]
            , (TxtView) bindings[7]
            , (TxtView) bindings[4]
            , (DrawView) bindings[12]
            , (TxtView) bindings[32]
            );
        // Slot 0 is the root RelativeLayout. Its tag is cleared once the views are mapped, and
        // setRootTag stores this binding on the root so it can be retrieved from that view.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the scheduled binding pass sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is shared with hasPendingBindings and executeBindings, so the flag word is
        // never read while it is only partly updated.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are checked, because this screen registers no contained
        // bindings.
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
        // The parent was given a local field count of 0, so no observed field exists and a field
        // change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the current flags and resets them to 0 in one locked step. After this,
        // hasPendingBindings returns false until the next invalidation.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
