/*
 * Abstract base for a binding with no fields of its own; it only forwards its three constructor
 * arguments to ViewDataBinding.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class EmptyBaseBinding extends ViewDataBinding {

    protected EmptyBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
