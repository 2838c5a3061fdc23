/*
 * Gives callers typed access to the title, description, done text and icon of an item layout. A
 * subclass finds these views and supplies them to the protected constructor, which stores each one
 * in a final field.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ItemDescriptionBinding extends ViewDataBinding {
    public final TxtView desc;
    public final TxtView done;
    public final ImageView icon;
    public final TxtView title;
    protected ItemDescriptionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                     TxtView desc, TxtView done, ImageView icon, TxtView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.desc = desc;
        this.done = done;
        this.icon = icon;
        this.title = title;
    }
}
