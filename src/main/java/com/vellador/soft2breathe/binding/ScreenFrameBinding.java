/*
 * Holds final references to twelve views of one screen layout: three RelativeLayout containers,
 * three icons, three texts, a label, a value text and a divider. The fields carry generic names,
 * so which view is which is decided only by the subclass that resolves the views and passes them,
 * in constructor order, to the protected constructor.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ScreenFrameBinding extends ViewDataBinding {
    public final TxtView labelView;
    public final AppCompatImageView iconOne;
    public final RelativeLayout containerOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;
    public final View divider;
    public final RelativeLayout containerTwo;
    public final TxtView valueView;
    public final RelativeLayout containerThree;
    public final TxtView textOne;
    public final TxtView textTwo;
    public final TxtView textThree;

    protected ScreenFrameBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TxtView labelView, AppCompatImageView iconOne, RelativeLayout containerOne
            , AppCompatImageView iconTwo, AppCompatImageView iconThree, View divider
            , RelativeLayout containerTwo, TxtView valueView, RelativeLayout containerThree
            , TxtView textOne, TxtView textTwo, TxtView textThree) {
        // Subclasses pass the number of watched local fields, and the view fields are assigned
        // only after the base constructor returns.
        super(bindingComponent, root, localFieldCount);
        this.labelView = labelView;
        this.iconOne = iconOne;
        this.containerOne = containerOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.divider = divider;
        this.containerTwo = containerTwo;
        this.valueView = valueView;
        this.containerThree = containerThree;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }
}
