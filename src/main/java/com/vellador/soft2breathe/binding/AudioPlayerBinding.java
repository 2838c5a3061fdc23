/*
 * Binds an audio player layout to the nine views held by SessionIntroBinding, with no variables or
 * observed fields behind it. The public constructor has mapBindings fill a ten-slot array from the
 * viewIds table. The private constructor hands each slot to the superclass and keeps the root from
 * slot 0. invalidateAll sets a single dirty bit and executeBindings only clears it, so a rebind
 * pass changes no view.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class AudioPlayerBinding extends SessionIntroBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags;


    public AudioPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Ten slots: index 0 for the root layout plus the nine ids in the static block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, includes, viewIds));
    }

    private AudioPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots follow the viewIds table, so titleText holds R.id.allTime, previousButton
        // R.id.backward, nextButton R.id.close, subtitleText R.id.currentTime, imageView
        // R.id.forward, playButton R.id.playPause, progressSeekBar R.id.progress, timeText
        // R.id.skip and durationText R.id.title.
        super(bindingComponent, view, 0, (TxtView) objects[8], (AppCompatImageView) objects[3], (AppCompatImageView) objects[1], (TxtView) objects[7], (AppCompatImageView) objects[5], (AppCompatImageView) objects[4], (SeekBar) objects[6], (TxtView) objects[9], (TxtView) objects[2]);
        // Every bit set, so the binding counts as pending until invalidateAll below narrows the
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
        includes=null;

        viewIds = new SparseIntArray();
        viewIds.put(R.id.close, 1);
        viewIds.put(R.id.title, 2);
        viewIds.put(R.id.backward, 3);
        viewIds.put(R.id.playPause, 4);
        viewIds.put(R.id.forward, 5);
        viewIds.put(R.id.progress, 6);
        viewIds.put(R.id.currentTime, 7);
        viewIds.put(R.id.allTime, 8);
        viewIds.put(R.id.skip, 9);
    }
}
