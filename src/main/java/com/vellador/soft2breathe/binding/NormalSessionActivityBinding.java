/*
 * Collects typed references to the views of the normal breathing session screen. These include the
 * graph, the arc, the timer and status texts, the inhale and exhale sliders with their plus and
 * minus images, and the comfortable-rate question with its yes and no answers. A subclass supplies
 * every view through the protected constructor, which stores each one in a public final field. The
 * static inflate methods create the normal_session_activity layout through DataBindingUtil and
 * return it typed as this class, using either the default binding component or one that the caller
 * passes.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jjoe64.graphview.GraphView;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.DrawView;
import com.vellador.soft2breathe.components.TxtView;

import xyz.sahildave.arclayout.ArcLayout;

public abstract class NormalSessionActivityBinding extends ViewDataBinding {
    public final AppCompatImageView arc;
    public final ArcLayout arcLayout;
    public final AppCompatImageView avatar;
    public final AppCompatImageView avatar2;
    public final TxtView back;
    public final TxtView bpmText;
    public final TxtView bpmValue;
    public final View breathe;
    public final TxtView cancel;
    public final View centerView;
    public final AppCompatImageView circle;
    public final RelativeLayout comfortableRateQuestion;
    public final TxtView end;
    public final TxtView exhaleDurationText;
    public final TxtView exhaleLabel;
    public final AppCompatImageView exhaleMinus;
    public final AppCompatImageView exhalePlus;
    /**
     * Inhale and exhale each have a SeekBar paired with a label, a duration text and minus and
     * plus images. Code that changes one side usually needs the matching fields of the same set.
     */
    public final SeekBar exhaleSeekbar;
    public final AppCompatImageView finger;
    public final GraphView graph;
    public final TxtView inhaleDurationText;
    public final TxtView inhaleLabel;
    public final AppCompatImageView inhaleMinus;
    public final AppCompatImageView inhalePlus;
    public final SeekBar inhaleSeekbar;
    public final TxtView no;
    public final TxtView question;
    public final AppCompatImageView settings;
    public final RelativeLayout sliders;
    public final TxtView statusText;
    public final TxtView timer;
    public final TxtView title;
    public final DrawView touchableView;
    public final TxtView yes;
    /**
     * Thirty-four views follow the base-class arguments, in a fixed positional order. Many share a
     * type, so a subclass that swaps two of them still compiles but binds the wrong view to a
     * field.
     */
    protected NormalSessionActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                           AppCompatImageView arc, ArcLayout arcLayout, AppCompatImageView avatar,
                                           AppCompatImageView avatar2, TxtView back, TxtView bpmText, TxtView bpmValue,
                                           View breathe, TxtView cancel, View centerView, AppCompatImageView circle,
                                           RelativeLayout comfortableRateQuestion, TxtView end, TxtView exhaleDurationText,
                                           TxtView exhaleLabel, AppCompatImageView exhaleMinus, AppCompatImageView exhalePlus,
                                           SeekBar exhaleSeekbar, AppCompatImageView finger, GraphView graph, TxtView inhaleDurationText,
                                           TxtView inhaleLabel, AppCompatImageView inhaleMinus, AppCompatImageView inhalePlus,
                                           SeekBar inhaleSeekbar, TxtView no, TxtView question, AppCompatImageView settings,
                                           RelativeLayout sliders, TxtView statusText, TxtView timer, TxtView title,
                                           DrawView touchableView, TxtView yes) {
        // The base class receives the root and the number of observable local fields before any
        // view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.arc = arc;
        this.arcLayout = arcLayout;
        this.avatar = avatar;
        this.avatar2 = avatar2;
        this.back = back;
        this.bpmText = bpmText;
        this.bpmValue = bpmValue;
        this.breathe = breathe;
        this.cancel = cancel;
        this.centerView = centerView;
        this.circle = circle;
        this.comfortableRateQuestion = comfortableRateQuestion;
        this.end = end;
        this.exhaleDurationText = exhaleDurationText;
        this.exhaleLabel = exhaleLabel;
        this.exhaleMinus = exhaleMinus;
        this.exhalePlus = exhalePlus;
        this.exhaleSeekbar = exhaleSeekbar;
        this.finger = finger;
        this.graph = graph;
        this.inhaleDurationText = inhaleDurationText;
        this.inhaleLabel = inhaleLabel;
        this.inhaleMinus = inhaleMinus;
        this.inhalePlus = inhalePlus;
        this.inhaleSeekbar = inhaleSeekbar;
        this.no = no;
        this.question = question;
        this.settings = settings;
        this.sliders = sliders;
        this.statusText = statusText;
        this.timer = timer;
        this.title = title;
        this.touchableView = touchableView;
        this.yes = yes;
    }
    /**
     * Uses DataBindingUtil.getDefaultComponent(), so a caller with no custom binding component can
     * use this one-argument form.
     */
    public static NormalSessionActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static NormalSessionActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The parent is null and attachToParent is false, so the returned root is not attached
        // anywhere and the caller must add it, for example with setContentView. The cast succeeds
        // only if the binding that DataBindingUtil creates for normal_session_activity is of this
        // type.
        return (NormalSessionActivityBinding) DataBindingUtil.inflate(inflater, R.layout.normal_session_activity, null, false, bindingComponent);
    }
}
