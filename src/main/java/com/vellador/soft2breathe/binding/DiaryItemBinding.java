/*
 * Binds the views of one diary entry layout: a question, four answer rows that each have a tick
 * image and a text, an image, and a checkbox row with a label. The public constructor has
 * mapBindings walk the root and fill a 19-slot array, with slot 0 for the root and slots 1 to 18
 * taken from the id table. The private constructor casts each slot and hands it to
 * DiaryItemBindingBase. No variables or observable fields are bound, so the dirty flag only
 * records whether a pass is pending, and executeBindings just clears it.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class DiaryItemBinding extends DiaryItemBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Every slot must stay
     * below the count of 19 given to mapBindings. For example, R.id.checkbox goes to slot 16, is
     * cast to LinearLayout and becomes checkboxContainer, while R.id.didUseSleepedicine goes to
     * slot 17 and is the CheckBox.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.question, 1);
        sViewsWithIds.put(R.id.answers, 2);
        sViewsWithIds.put(R.id.answer1, 3);
        sViewsWithIds.put(R.id.answer1Tick, 4);
        sViewsWithIds.put(R.id.answer1Text, 5);
        sViewsWithIds.put(R.id.answer2, 6);
        sViewsWithIds.put(R.id.answer2Tick, 7);
        sViewsWithIds.put(R.id.answer2Text, 8);
        sViewsWithIds.put(R.id.answer3, 9);
        sViewsWithIds.put(R.id.answer3Tick, 10);
        sViewsWithIds.put(R.id.answer3Text, 11);
        sViewsWithIds.put(R.id.answer4, 12);
        sViewsWithIds.put(R.id.answer4Tick, 13);
        sViewsWithIds.put(R.id.answer4Text, 14);
        sViewsWithIds.put(R.id.image, 15);
        sViewsWithIds.put(R.id.checkbox, 16);
        sViewsWithIds.put(R.id.didUseSleepedicine, 17);
        sViewsWithIds.put(R.id.label, 18);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Starts with every bit set (-1), so hasPendingBindings() is true from the start; the
     * constructor's invalidateAll() then replaces it with 0x1.
     */
    private long dirtyFlags = -1;

    public DiaryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private DiaryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Each cast
        // throws ClassCastException if the inflated view at that id has another type. The leading
        // 0 is the number of observable fields tracked.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (TxtView) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (LinearLayout) bindings[6]
            , (TxtView) bindings[8]
            , (AppCompatImageView) bindings[7]
            , (LinearLayout) bindings[9]
            , (TxtView) bindings[11]
            , (AppCompatImageView) bindings[10]
            , (LinearLayout) bindings[12]
            , (TxtView) bindings[14]
            , (AppCompatImageView) bindings[13]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[16]
            , (CheckBox) bindings[17]
            , (ImageView) bindings[15]
            , (TxtView) bindings[18]
            , (TxtView) bindings[1]
        );
        // Slot 0 is always the root, so the layout's root must be a RelativeLayout or this cast
        // throws.
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now; the flag is written first so that
        // the scheduled pass and hasPendingBindings() both see it.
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

    /**
     * Stores nothing and returns true for any variableId.
     */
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
        // Copy and clear share one lock, so a concurrent invalidateAll() either runs before the
        // copy or leaves the flag set afterwards.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
