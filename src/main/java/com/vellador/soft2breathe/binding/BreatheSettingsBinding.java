/*
 * Resolves the 36 views of the breathing settings layout by id and hands them to the
 * BreathingSessionBinding constructor, so code typed against that base class can also hold this
 * binding. The public constructor scans the tree once with mapBindings, and the private one casts
 * the slots into constructor order. With no variables or watched fields, the whole update cycle is
 * one dirty bit that invalidateAll sets and executeBindings clears.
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

public class BreatheSettingsBinding extends BreathingSessionBinding {

    /**
     * Null, so mapBindings resolves no included layouts as child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =null;
    private static final SparseIntArray sViewsWithIds;

    // view ids mapped to their binding slots
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.graph, 1);
        sViewsWithIds.put(R.id.waitForSeconds, 2);
        sViewsWithIds.put(R.id.arc_layout, 3);
        sViewsWithIds.put(R.id.breathe, 4);
        sViewsWithIds.put(R.id.bpmValue, 5);
        sViewsWithIds.put(R.id.bpmText, 6);
        sViewsWithIds.put(R.id.timer, 7);
        sViewsWithIds.put(R.id.statusText, 8);
        sViewsWithIds.put(R.id.statusText2, 9);
        sViewsWithIds.put(R.id.arc, 10);
        sViewsWithIds.put(R.id.avatar2, 11);
        sViewsWithIds.put(R.id.avatar, 12);
        sViewsWithIds.put(R.id.touchable_view, 13);
        sViewsWithIds.put(R.id.circle, 14);
        sViewsWithIds.put(R.id.finger, 15);
        sViewsWithIds.put(R.id.end, 16);
        sViewsWithIds.put(R.id.cancel, 17);
        sViewsWithIds.put(R.id.title, 18);
        sViewsWithIds.put(R.id.back, 19);
        sViewsWithIds.put(R.id.settings, 20);
        sViewsWithIds.put(R.id.sliders, 21);
        sViewsWithIds.put(R.id.inhale_label, 22);
        sViewsWithIds.put(R.id.inhale_duration_text, 23);
        sViewsWithIds.put(R.id.inhale_minus, 24);
        sViewsWithIds.put(R.id.inhale_seekbar, 25);
        sViewsWithIds.put(R.id.inhale_plus, 26);
        sViewsWithIds.put(R.id.exhale_label, 27);
        sViewsWithIds.put(R.id.exhale_duration_text, 28);
        sViewsWithIds.put(R.id.exhale_minus, 29);
        sViewsWithIds.put(R.id.exhale_seekbar, 30);
        sViewsWithIds.put(R.id.exhale_plus, 31);
        sViewsWithIds.put(R.id.comfortableRateQuestion, 32);
        sViewsWithIds.put(R.id.centerView, 33);
        sViewsWithIds.put(R.id.yes, 34);
        sViewsWithIds.put(R.id.no, 35);
        sViewsWithIds.put(R.id.question, 36);
    }
    // views
    private final RelativeLayout mRoot;
    // pending binding flags
    private long mDirtyFlags = -1L;

    public BreatheSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Size 37 is slot 0 for the root plus id slots 1 to 36; a slot whose id is missing from
        // the inflated tree stays null, and its base field is then null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private BreatheSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class, or construction fails with
        // ClassCastException. Slot 10 (R.id.arc) goes first as an AppCompatImageView, slots 4
        // (R.id.breathe) and 33 (R.id.centerView) are taken as plain View, slot 13
        // (R.id.touchable_view) as DrawView, and slots 25 and 30 as the inhale and exhale
        // SeekBars.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[10]
            , (ArcLayout) bindings[3]
            , (AppCompatImageView) bindings[12]
            , (AppCompatImageView) bindings[11]
            , (TxtView) bindings[19]
            , (TxtView) bindings[6]
            , (TxtView) bindings[5]
            , (View) bindings[4]
            , (TxtView) bindings[17]
            , (View) bindings[33]
            , (AppCompatImageView) bindings[14]
            , (RelativeLayout) bindings[32]
            , (TxtView) bindings[16]
            , (TxtView) bindings[28]
            , (TxtView) bindings[27]
            , (AppCompatImageView) bindings[29]
            , (AppCompatImageView) bindings[31]
            , (SeekBar) bindings[30]
            , (AppCompatImageView) bindings[15]
            , (GraphView) bindings[1]
            , (TxtView) bindings[23]
            , (TxtView) bindings[22]
            , (AppCompatImageView) bindings[24]
            , (AppCompatImageView) bindings[26]
            , (SeekBar) bindings[25]
            , (TxtView) bindings[35]
            , (TxtView) bindings[36]
            , (AppCompatImageView) bindings[20]
            , (RelativeLayout) bindings[21]
            , (TxtView) bindings[8]
            , (TxtView) bindings[9]
            , (TxtView) bindings[7]
            , (TxtView) bindings[18]
            , (DrawView) bindings[13]
            , (TxtView) bindings[2]
            , (TxtView) bindings[34]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the marker tag left on the layout root; setRootTag then stores this binding on
        // the root so it can be found from the view.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Called last, so the rebind it schedules finds every field assigned.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with the single bit 0x1, under the same lock that
                // hasPendingBindings and executeBindings use.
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
        // Nothing is stored, and every id, known or not, gets true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: zero local fields were passed to the base, so no observed field can mark
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to zero under the lock, which turns hasPendingBindings false; no view
        // receives a value.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
