package com.vellador.soft2breathe.binding;

import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public class PasswordChangeBinding extends PasswordBindingBase {

    private static final b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.oldPassword, 3);
        sViewsWithIds.put(R.id.newPassword, 4);
        sViewsWithIds.put(R.id.confirmationPassword, 5);
        // Layout order is old, new, confirmation (3, 4, 5); the constructor passes them as 5, 4, 3
        // to fit the base's order.
        sViewsWithIds.put(R.id.submit, 6);
    }

    // views
    private final RelativeLayout rootView;

    private long dirtyFlags = -1;

    public PasswordChangeBinding(android.databinding.d bindingComponent, View root) {
        // 7 is one more than the highest index (6).
        this(bindingComponent, root, a(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PasswordChangeBinding(android.databinding.d bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (EditTxt) bindings[5]
            , (EditTxt) bindings[4]
            , (EditTxt) bindings[3]
            , (Button) bindings[6]
            , (TxtView) bindings[1]
        );
        // The layout root must be a RelativeLayout or this cast throws.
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
        // Read and clear happen under one lock, so bits set by a c() on another thread cannot land
        // between them and be lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
