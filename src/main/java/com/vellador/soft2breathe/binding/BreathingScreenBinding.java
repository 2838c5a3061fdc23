/*
 * Holds direct references to the views of a breathing screen layout, so callers can reach each
 * text, divider and container without looking it up again. A concrete subclass finds the views and
 * passes them to the protected constructor in one fixed order. The constructor stores each one in
 * a public final field. Five of the arguments are ListBindingBase bindings of nested layouts
 * rather than views. Each of these is linked to this binding as soon as it is stored.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.vellador.soft2breathe.components.TxtView;

/**
 * Every view is exposed as a public final field that is assigned once in the constructor. A
 * binding instance therefore always refers to the same views; working with a newly inflated layout
 * needs a new instance.
 */
public abstract class BreathingScreenBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final View topDivider;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    public final TxtView titleText;
    public final TxtView subtitleText;
    public final TxtView valueText;
    public final TxtView labelText;
    public final TxtView captionText;
    public final ConstraintLayout cardLayout;
    /**
     * firstContained, secondContained, thirdContained, fourthContained and fifthContained hold the
     * bindings of nested layouts, not views. Reach views inside those sections through these
     * bindings.
     */
    public final ListBindingBase firstContained;
    public final ListBindingBase secondContained;
    public final ListBindingBase thirdContained;
    public final TxtView iconText;
    public final View divider6;
    public final ConstraintLayout panelLayout;
    public final ConstraintLayout footerLayout;
    public final TxtView footerText;
    public final View divider7;
    public final TxtView footerCaption;
    public final View divider8;
    public final ConstraintLayout sideLayout;
    public final TxtView sideTextOne;
    public final TxtView sideTextTwo;
    public final TxtView sideTextThree;
    public final ListBindingBase fourthContained;
    public final ListBindingBase fifthContained;
    public final TxtView bodyTextOne;
    public final TxtView bodyTextTwo;
    public final TxtView bodyTextThree;
    public final View bottomDivider;
    public final TxtView buttonTextOne;
    public final TxtView buttonTextTwo;
    public final TxtView buttonTextThree;
    /**
     * Arguments are matched by position, so a subclass must pass them in exactly this order. Many
     * parameters share a type, such as the TxtView and View ones, so swapping two of them still
     * compiles but ties the wrong view to a field.
     */
    protected BreathingScreenBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                     ConstraintLayout rootLayout, View topDivider, View divider2, View divider3,
                                     View divider4, View divider5, TxtView titleText, TxtView subtitleText,
                                     TxtView valueText, TxtView labelText, TxtView captionText, ConstraintLayout cardLayout,
                                     ListBindingBase firstContained, ListBindingBase secondContained,
                                     ListBindingBase thirdContained, TxtView iconText, View divider6,
                                     ConstraintLayout panelLayout, ConstraintLayout footerLayout, TxtView footerText,
                                     View divider7, TxtView footerCaption, View divider8, ConstraintLayout sideLayout,
                                     TxtView sideTextOne, TxtView sideTextTwo, TxtView sideTextThree,
                                     ListBindingBase fourthContained, ListBindingBase fifthContained, TxtView bodyTextOne,
                                     TxtView bodyTextTwo, TxtView bodyTextThree, View bottomDivider, TxtView buttonTextOne,
                                     TxtView buttonTextTwo, TxtView buttonTextThree) {
        // ViewDataBinding receives the root view and the count of observable local fields. It owns
        // the rebind scheduling that subclasses drive.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.topDivider = topDivider;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.captionText = captionText;
        this.cardLayout = cardLayout;
        this.firstContained = firstContained;
        // Each nested binding is registered with setContainedBinding right after its field is set.
        // This links it to this binding so that it is rebound together with it.
        setContainedBinding(this.firstContained);
        this.secondContained = secondContained;
        setContainedBinding(this.secondContained);
        this.thirdContained = thirdContained;
        setContainedBinding(this.thirdContained);
        this.iconText = iconText;
        this.divider6 = divider6;
        this.panelLayout = panelLayout;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.divider7 = divider7;
        this.footerCaption = footerCaption;
        this.divider8 = divider8;
        this.sideLayout = sideLayout;
        this.sideTextOne = sideTextOne;
        this.sideTextTwo = sideTextTwo;
        this.sideTextThree = sideTextThree;
        this.fourthContained = fourthContained;
        setContainedBinding(this.fourthContained);
        this.fifthContained = fifthContained;
        setContainedBinding(this.fifthContained);
        this.bodyTextOne = bodyTextOne;
        this.bodyTextTwo = bodyTextTwo;
        this.bodyTextThree = bodyTextThree;
        this.bottomDivider = bottomDivider;
        this.buttonTextOne = buttonTextOne;
        this.buttonTextTwo = buttonTextTwo;
        this.buttonTextThree = buttonTextThree;
    }
}
