/*
 * Binds a language picker layout: a title, a back image, English and Japanese rows that each have
 * a tick image, and a view with id none. mapBindings fills an 8-slot array, and the private
 * constructor casts each slot into LanguageBindingBase. Apart from the dirty flag, which
 * invalidateAll sets and executeBindings clears, the class keeps no state and binds no
 * expressions.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class LanguageBinding extends LanguageBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Seven ids fill slots 1 to 7, and the root in slot 0 brings the count passed to mapBindings
     * to 8. A new id needs the next free slot and a larger count.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.english, 3);
        sViewsWithIds.put(R.id.englishTick, 4);
        sViewsWithIds.put(R.id.japanese, 5);
        sViewsWithIds.put(R.id.japaneseTick, 6);
        sViewsWithIds.put(R.id.none, 7);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Starts at -1, which already counts as pending; the constructor's invalidateAll() sets it to
     * 0x1.
     */
    private long dirtyFlags = -1;

    public LanguageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LanguageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each row pairs a RelativeLayout with its tick: english is slot 3 with its tick in slot
        // 4, and japanese is slot 5 with its tick in slot 6. R.id.none is cast only to View.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[3]
            , (AppCompatImageView) bindings[4]
            , (RelativeLayout) bindings[5]
            , (AppCompatImageView) bindings[6]
            , (View) bindings[7]
            , (TxtView) bindings[1]
        );
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock covers only the write; requestRebind() is called after it is released.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, after construction and after each invalidateAll
            // until executeBindings clears the flag.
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
        // No observable fields are registered, so a change never triggers a rebind.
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
