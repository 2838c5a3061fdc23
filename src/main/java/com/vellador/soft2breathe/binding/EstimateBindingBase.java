/*
 * Declares the view fields shared by the estimate layouts, so each binding can be handled through
 * one type. Each field is set once in the constructor from the view that the subclass resolved.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.TxtView;

public abstract class EstimateBindingBase extends ViewDataBinding {

    /**
     * Null when the binding is an EstimatePhoneBinding.
     */
    public final AppCompatImageView arrowImage;
    public final AppCompatImageView backImage;
    public final TxtView estNumberText;
    public final RelativeLayout estPhoneLayout;
    public final TxtView estTimeText;
    /**
     * These il* fields are null when the binding is an EstimateArrowBinding.
     */
    public final TxtView ilNumberText;
    public final RelativeLayout ilPhoneLayout;
    public final TxtView ilTimeText;
    public final TxtView titleText;

    protected EstimateBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatImageView arrowImage
        , AppCompatImageView backImage
        , TxtView estNumberText
        , RelativeLayout estPhoneLayout
        , TxtView estTimeText
        , TxtView ilNumberText
        , RelativeLayout ilPhoneLayout
        , TxtView ilTimeText
        , TxtView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.arrowImage = arrowImage;
        this.backImage = backImage;
        this.estNumberText = estNumberText;
        this.estPhoneLayout = estPhoneLayout;
        this.estTimeText = estTimeText;
        this.ilNumberText = ilNumberText;
        this.ilPhoneLayout = ilPhoneLayout;
        this.ilTimeText = ilTimeText;
        this.titleText = titleText;
    }
}
