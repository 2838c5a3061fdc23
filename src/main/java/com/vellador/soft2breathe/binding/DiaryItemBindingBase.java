/*
 * Holds public final references to every named view in the diary item layout, so callers reach
 * them without findViewById. It also offers static helpers that inflate that layout through
 * DataBindingUtil. Subclasses supply the views already resolved, and the constructor stores them
 * after passing the root and the observable-field count to ViewDataBinding.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public abstract class DiaryItemBindingBase extends ViewDataBinding {

    /**
     * Four answer rows follow, and each has a LinearLayout container, a TxtView for its text and
     * an AppCompatImageView tick; the numbers match the ids answer1 to answer4.
     */
    public final LinearLayout answer1Layout;
    public final TxtView answer1Text;
    public final AppCompatImageView answer1Tick;
    public final LinearLayout answer2Layout;
    public final TxtView answer2Text;
    public final AppCompatImageView answer2Tick;
    public final LinearLayout answer3Layout;
    public final TxtView answer3Text;
    public final AppCompatImageView answer3Tick;
    public final LinearLayout answer4Layout;
    public final TxtView answer4Text;
    public final AppCompatImageView answer4Tick;
    public final LinearLayout answersLayout;
    /**
     * checkboxContainer is the LinearLayout with id checkbox; the CheckBox itself is
     * didUseSleepedicineCheckBox.
     */
    public final LinearLayout checkboxContainer;
    public final CheckBox didUseSleepedicineCheckBox;
    public final ImageView imageView;
    public final TxtView labelText;
    public final TxtView questionText;

    protected DiaryItemBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout answer1Layout
        , TxtView answer1Text
        , AppCompatImageView answer1Tick
        , LinearLayout answer2Layout
        , TxtView answer2Text
        , AppCompatImageView answer2Tick
        , LinearLayout answer3Layout
        , TxtView answer3Text
        , AppCompatImageView answer3Tick
        , LinearLayout answer4Layout
        , TxtView answer4Text
        , AppCompatImageView answer4Tick
        , LinearLayout answersLayout
        , LinearLayout checkboxContainer
        , CheckBox didUseSleepedicineCheckBox
        , ImageView imageView
        , TxtView labelText
        , TxtView questionText
    ) {
        // localFieldCount tells ViewDataBinding how many observable fields to track;
        // DiaryItemBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.answer1Layout = answer1Layout;
        this.answer1Text = answer1Text;
        this.answer1Tick = answer1Tick;
        this.answer2Layout = answer2Layout;
        this.answer2Text = answer2Text;
        this.answer2Tick = answer2Tick;
        this.answer3Layout = answer3Layout;
        this.answer3Text = answer3Text;
        this.answer3Tick = answer3Tick;
        this.answer4Layout = answer4Layout;
        this.answer4Text = answer4Text;
        this.answer4Tick = answer4Tick;
        this.answersLayout = answersLayout;
        this.checkboxContainer = checkboxContainer;
        this.didUseSleepedicineCheckBox = didUseSleepedicineCheckBox;
        this.imageView = imageView;
        this.labelText = labelText;
        this.questionText = questionText;
    }

    /**
     * Uses DataBindingUtil's default component, which is null unless the app has set one.
     */
    public static DiaryItemBindingBase inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static DiaryItemBindingBase inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToParent false, so the root gets no layout params from
        // a container and is not added anywhere; the caller must attach it. The cast relies on
        // DataBindingUtil mapping R.layout.diary_item to a subclass of DiaryItemBindingBase.
        return (DiaryItemBindingBase)android.databinding.DataBindingUtil.inflate(inflater, R.layout.diary_item, null, false, bindingComponent);
    }
}
