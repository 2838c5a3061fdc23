/*
 * Holds typed references to the views of a breathing-session screen, so callers reach each view as
 * a public final field instead of looking it up by id. A concrete subclass locates the views and
 * hands them to the protected constructor. The constructor forwards the binding component, root
 * view and observed-field count to ViewDataBinding, then stores each view. The fields never change
 * after construction, so they must all come from the tree under root_. The view types mix platform
 * widgets, support image views, the graph library's GraphView, the arc menu layout, and the app's
 * own TxtView and DrawView.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jjoe64.graphview.GraphView;
import com.vellador.soft2breathe.components.DrawView;
import com.vellador.soft2breathe.components.TxtView;

import xyz.sahildave.arclayout.ArcLayout;

public abstract class BreathingSessionBinding extends ViewDataBinding {
    public final AppCompatImageView leftIcon;

    public final ArcLayout arcMenu;

    public final AppCompatImageView topIcon;

    public final AppCompatImageView bottomIcon;

    public final TxtView labelOne;

    public final TxtView labelTwo;

    public final TxtView labelThree;

    public final View dividerTop;

    public final TxtView labelFour;

    public final View dividerBottom;

    public final AppCompatImageView closeIcon;

    public final RelativeLayout controlsContainer;

    public final TxtView timeLabel;

    public final TxtView durationLabel;

    public final TxtView valueLabel;

    public final AppCompatImageView playIcon;

    public final AppCompatImageView pauseIcon;

    /**
     * This class holds two plain platform SeekBars, seekBarPrimary here and seekBarSecondary
     * further down, and attaches no listener to either.
     */
    public final SeekBar seekBarPrimary;

    public final AppCompatImageView stopIcon;

    public final GraphView graphView;

    public final TxtView titleLabel;

    public final TxtView subtitleLabel;

    public final AppCompatImageView prevIcon;

    public final AppCompatImageView nextIcon;

    public final SeekBar seekBarSecondary;

    public final TxtView hintLabel;

    public final TxtView countLabel;

    public final AppCompatImageView resetIcon;

    public final RelativeLayout overlayContainer;

    public final TxtView statusLabelOne;

    public final TxtView statusLabelTwo;

    public final TxtView statusLabelThree;

    public final TxtView statusLabelFour;

    /**
     * fingerView is the app's DrawView, so session code can call its reset, activate, animateTo,
     * animateHome, show and hide methods through this field.
     */
    public final DrawView fingerView;

    public final TxtView captionLabel;

    public final TxtView footerLabel;

    /**
     * Parameters after localFieldCount must arrive in exactly this order. Many of them share a
     * type, such as TxtView or AppCompatImageView, so swapping two still compiles but binds the
     * wrong view to a field.
     */
    protected BreathingSessionBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount,
        AppCompatImageView leftIcon, ArcLayout arcMenu, AppCompatImageView topIcon, AppCompatImageView bottomIcon,
        TxtView labelOne, TxtView labelTwo, TxtView labelThree, View dividerTop, TxtView labelFour, View dividerBottom,
        AppCompatImageView closeIcon, RelativeLayout controlsContainer, TxtView timeLabel, TxtView durationLabel,
        TxtView valueLabel, AppCompatImageView playIcon, AppCompatImageView pauseIcon, SeekBar seekBarPrimary,
        AppCompatImageView stopIcon, GraphView graphView, TxtView titleLabel, TxtView subtitleLabel,
        AppCompatImageView prevIcon, AppCompatImageView nextIcon, SeekBar seekBarSecondary, TxtView hintLabel,
        TxtView countLabel, AppCompatImageView resetIcon, RelativeLayout overlayContainer, TxtView statusLabelOne,
        TxtView statusLabelTwo, TxtView statusLabelThree, TxtView statusLabelFour, DrawView fingerView,
        TxtView captionLabel, TxtView footerLabel) {
        // Java requires the superclass to be set up first; it receives the root view and the
        // number of observable fields the subclass will watch.
        super(bindingComponent, root_, localFieldCount);
        this.leftIcon = leftIcon;
        this.arcMenu = arcMenu;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.dividerTop = dividerTop;
        this.labelFour = labelFour;
        this.dividerBottom = dividerBottom;
        this.closeIcon = closeIcon;
        this.controlsContainer = controlsContainer;
        this.timeLabel = timeLabel;
        this.durationLabel = durationLabel;
        this.valueLabel = valueLabel;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.seekBarPrimary = seekBarPrimary;
        this.stopIcon = stopIcon;
        this.graphView = graphView;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.seekBarSecondary = seekBarSecondary;
        this.hintLabel = hintLabel;
        this.countLabel = countLabel;
        this.resetIcon = resetIcon;
        this.overlayContainer = overlayContainer;
        this.statusLabelOne = statusLabelOne;
        this.statusLabelTwo = statusLabelTwo;
        this.statusLabelThree = statusLabelThree;
        this.statusLabelFour = statusLabelFour;
        this.fingerView = fingerView;
        this.captionLabel = captionLabel;
        this.footerLabel = footerLabel;
    }
}
