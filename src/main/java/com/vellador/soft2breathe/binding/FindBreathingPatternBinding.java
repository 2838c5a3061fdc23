/*
 * Declares the typed view fields of the find_breathing_pattern layout and offers static factories
 * that inflate that layout through the data binding library. A concrete subclass does the view
 * lookup, while callers only see this abstract type.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public abstract class FindBreathingPatternBinding extends ViewDataBinding {
    public final AppCompatImageView chart;

    public final TxtView next;

    public final AppCompatImageView psOne;

    public final AppCompatImageView psThree;

    public final AppCompatImageView psTwo;

    public final TxtView replay;

    public final TxtView title;

    protected FindBreathingPatternBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
                                          AppCompatImageView chart, TxtView next, AppCompatImageView psOne, AppCompatImageView psThree,
                                          AppCompatImageView psTwo, TxtView replay, TxtView title) {
        super(bindingComponent, root_, localFieldCount);
        this.chart = chart;
        this.next = next;
        this.psOne = psOne;
        this.psThree = psThree;
        this.psTwo = psTwo;
        this.replay = replay;
        this.title = title;
    }

    /**
     * Convenience form that delegates to the two-argument inflate with the library's default
     * DataBindingComponent.
     */
    public static FindBreathingPatternBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FindBreathingPatternBinding inflate(LayoutInflater inflater,
                                                      DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and attachToRoot false, so the returned root is
        // detached. Its layout params take effect only once the caller adds it to a container. The
        // cast holds because the library maps this layout to this binding type.
        return (FindBreathingPatternBinding)DataBindingUtil.inflate(inflater, R.layout.find_breathing_pattern
                , null, false, bindingComponent);
    }
}
