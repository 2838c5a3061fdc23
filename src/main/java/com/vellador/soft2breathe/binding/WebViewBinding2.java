package com.vellador.soft2breathe.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;

public class WebViewBinding2 extends WebViewBinding {

    private static final b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Value 1 must match the bindings[1] read in the constructor below; index 0 is always the
        // root.
        sViewsWithIds.put(R.id.webView, 1);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Field initialisers run only after super(...) returns, so this reads 0, not -1, until then.
     */
    private long dirtyFlags = -1;

    public WebViewBinding2(android.databinding.d bindingComponent, View root) {
        // 2 is one more than the highest index in sViewsWithIds, so both reads below stay in
        // range.
        this(bindingComponent, root, a(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WebViewBinding2(android.databinding.d bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WebView) bindings[1]
        );
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        a(root);
        // rebind dirty flag
        c();
    }

    @Override
    public void c() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
