/*
 * Binds a layout whose RelativeLayout root holds a single WebView with id webView. mapBindings
 * fills a 2-slot array with the root in slot 0 and the WebView in slot 1, and the private
 * constructor passes the WebView to WebViewBinding. The dirty flag is the only state:
 * invalidateAll sets it to 0x1 and requests a rebind, and executeBindings clears it.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;

public class WebViewBinding2 extends WebViewBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.webView, 1);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Starts at -1, which counts as pending, until the constructor's invalidateAll() sets it to
     * 0x1.
     */
    private long dirtyFlags = -1;

    public WebViewBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WebViewBinding2(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast throws ClassCastException if the view with id webView has another type.
        super(bindingComponent, root, 0
            , (WebView) bindings[1]
        );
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
        // Stores nothing and returns true for any id.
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
