/*
 * Binds a layout rooted in a ScrollView that holds a back image, a title, an image and a text.
 * mapBindings fills a 5-slot array, and the private constructor casts the slots into
 * ImageTextBindingBase. Nothing is bound by expression, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear one dirty flag.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class ScrollImageTextBinding extends ImageTextBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The ids map as back 1, title 2, image 3 and text 4; with the root in slot 0, the count
     * passed to mapBindings is 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.text, 4);
    }

    // views
    private final ScrollView rootView;

    /**
     * Starts at -1 and is set to 0x1 by the constructor's invalidateAll(), so a pass is pending
     * right after construction.
     */
    private long dirtyFlags = -1;

    public ScrollImageTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ScrollImageTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slot 1 as backButton, slot 3 as imageView, slot 4 as textView and slot 2 as
        // titleView, matching ImageTextBindingBase's parameter order.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (TxtView) bindings[4]
            , (TxtView) bindings[2]
        );
        // The root must be a ScrollView or this cast throws.
        this.rootView = (ScrollView) bindings[0];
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
        // Runs after the lock is released, so the scheduled pass finds the flag set.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
