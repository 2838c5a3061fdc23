/*
 * Keeps typed references to the done button and the icon image of a small layout. A subclass finds
 * these views and passes them through the protected constructor, so callers can use them without
 * looking them up.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.vellador.soft2breathe.components.Button;

public abstract class DoneIconBinding extends ViewDataBinding {
    public final Button done;
    public final AppCompatImageView icon;
    protected DoneIconBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                              Button done, AppCompatImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.done = done;
        this.icon = icon;
    }
}
