/*
 * Holds final references to a back button, an image, a body text and a title, so a layout with
 * these four views can be used through one type. ScrollImageTextBinding fills them from its
 * scroll-view layout.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ImageTextBindingBase extends ViewDataBinding {

    public final AppCompatImageView backButton;
    public final AppCompatImageView imageView;
    public final TxtView textView;
    public final TxtView titleView;

    protected ImageTextBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatImageView backButton
        , AppCompatImageView imageView
        , TxtView textView
        , TxtView titleView
    ) {
        // ViewDataBinding is set up with the root and the observable-field count before the four
        // views are stored.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.imageView = imageView;
        this.textView = textView;
        this.titleView = titleView;
    }
}
