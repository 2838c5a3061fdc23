/*
 * Binds a profile screen onto the fields of ScreenFrameBinding, mapping twelve ids plus the root
 * with no included layouts. Construction maps the views, hands them to the superclass, clears the
 * root's tag, stores this binding on the root and invalidates. After that the binding tracks one
 * dirty bit, which executeBindings clears without touching any view.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class ProfileBinding2 extends ScreenFrameBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public ProfileBinding2(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Thirteen slots: the root at 0 and the twelve ids of the static block at 1 to 12.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, includes, viewIds));
    }

    private ProfileBinding2(android.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Arguments come in the alphabetical order of their ids: appVersion (7), back (2),
        // behindWords (8), image (3), japaneseTick (11), none (12), privacy_policy (10),
        // serialNumber (6), terms_of_use (9), title (1), userId (4), userName (5).
        super(bindingComponent, view, 0, (TxtView) objects[7], (AppCompatImageView) objects[2], (RelativeLayout) objects[8], (AppCompatImageView) objects[3], (AppCompatImageView) objects[11], (View) objects[12], (RelativeLayout) objects[10], (TxtView) objects[6], (RelativeLayout) objects[9], (TxtView) objects[1], (TxtView) objects[4], (TxtView) objects[5]);
        // Every bit set, so hasPendingBindings is true from here until invalidateAll sets the
        // flags to 1.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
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
        synchronized (this) {
            long j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    static {
        // No included layouts, so mapBindings resolves only the plain ids below.
        includes=null;

        viewIds = new SparseIntArray();
        viewIds.put(R.id.title, 1);
        viewIds.put(R.id.back, 2);
        viewIds.put(R.id.image, 3);
        viewIds.put(R.id.userId, 4);
        viewIds.put(R.id.userName, 5);
        viewIds.put(R.id.serialNumber, 6);
        viewIds.put(R.id.appVersion, 7);
        viewIds.put(R.id.behindWords, 8);
        viewIds.put(R.id.terms_of_use, 9);
        viewIds.put(R.id.privacy_policy, 10);
        viewIds.put(R.id.japaneseTick, 11);
        viewIds.put(R.id.none, 12);
    }
}
