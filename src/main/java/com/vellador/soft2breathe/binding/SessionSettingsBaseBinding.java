/*
 * Abstract holder for the views of a session settings screen: containers, adjust views, text views
 * and five ListBindingBase pickers that are child bindings rather than views. The constructor
 * stores each argument in its field and registers every picker with setContainedBinding. The
 * pickers' rebind requests then go through this binding, and a subclass can run them from its own
 * executeBindings. Field order differs from parameter order, so subclasses must match arguments to
 * parameters by position.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.vellador.soft2breathe.components.TxtView;

public abstract class SessionSettingsBaseBinding extends ViewDataBinding {

    /**
     * A host layout; in ReplaySessionSettingsBinding it holds the include whose binding becomes
     * elongationPicker.
     */
    public final ConstraintLayout mainContainer;
    public final TxtView getStartedButton;
    public final View adjustElongationTimeView;
    public final View adjustInitialBpmView;
    public final View adjustInitialRatioView;
    public final View adjustTargetBpmView;
    public final View adjustTargetRatioView;
    public final TxtView adjustText;
    public final TxtView arrowText;
    public final TxtView baselineTitleText;
    public final TxtView bpmText;
    public final TxtView bpm2Text;
    public final ConstraintLayout initialPanel;
    /**
     * A child binding, not a view; the subclass's include table decides which ConstraintLayout
     * host its views live in.
     */
    public final ListBindingBase initialBpmPicker;
    public final ListBindingBase targetBpmPicker;
    public final ListBindingBase elongationPicker;
    public final TxtView elongationTimeText;
    public final View elongationView;
    public final ConstraintLayout targetPanel;
    public final ConstraintLayout ratioPanel;
    public final TxtView initialBpmText;
    public final View initialBpmContainer;
    public final TxtView initialInhaleExhaleText;
    public final View initialRatioView;
    public final ConstraintLayout elongationPanel;
    public final TxtView initialRatioValueText;
    public final TxtView minsText;
    public final ListBindingBase adjustInitialPicker;
    public final ListBindingBase adjustTargetPicker;
    public final TxtView replayText;
    public final TxtView targetBpmText;
    /**
     * Typed TxtView while initialBpmContainer is a plain View, so a subclass must pass a TxtView
     * for this one.
     */
    public final TxtView targetBpmContainer;
    public final TxtView targetInhaleExhaleText;
    public final View targetRatioView;
    public final TxtView targetRatioValueText;
    public final TxtView targetTitleText;
    public final TxtView titleText;

    /**
     * Two parameter names differ from their fields: initialPicker is stored as initialBpmPicker
     * and targetPicker as targetBpmPicker; every other parameter shares its field's name.
     */
    protected SessionSettingsBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                         ConstraintLayout mainContainer, TxtView getStartedButton, View adjustElongationTimeView,
                                         View adjustInitialBpmView, View adjustInitialRatioView, View adjustTargetBpmView,
                                         View adjustTargetRatioView, TxtView adjustText, TxtView arrowText,
                                         TxtView baselineTitleText, TxtView bpmText, TxtView bpm2Text,
                                         ConstraintLayout initialPanel,
                                         ListBindingBase initialPicker, ListBindingBase targetPicker,
                                         ListBindingBase elongationPicker,
                                         TxtView elongationTimeText, View elongationView,
                                         ConstraintLayout targetPanel, ConstraintLayout ratioPanel,
                                         TxtView initialBpmText, View initialBpmContainer,
                                         TxtView initialInhaleExhaleText, View initialRatioView, ConstraintLayout elongationPanel,
                                         TxtView initialRatioValueText, TxtView minsText,
                                         ListBindingBase adjustInitialPicker, ListBindingBase adjustTargetPicker,
                                         TxtView replayText,
                                         TxtView targetBpmText, TxtView targetBpmContainer, TxtView targetInhaleExhaleText, View targetRatioView,
                                         TxtView targetRatioValueText, TxtView targetTitleText, TxtView titleText) {
        // The superclass must exist before setContainedBinding can attach the pickers;
        // localFieldCount is passed through, and ReplaySessionSettingsBinding passes 5.
        super(bindingComponent, root, localFieldCount);
        this.mainContainer = mainContainer;
        this.getStartedButton = getStartedButton;
        this.adjustElongationTimeView = adjustElongationTimeView;
        this.adjustInitialBpmView = adjustInitialBpmView;
        this.adjustInitialRatioView = adjustInitialRatioView;
        this.adjustTargetBpmView = adjustTargetBpmView;
        this.adjustTargetRatioView = adjustTargetRatioView;
        this.adjustText = adjustText;
        this.arrowText = arrowText;
        this.baselineTitleText = baselineTitleText;
        this.bpmText = bpmText;
        this.bpm2Text = bpm2Text;
        this.initialPanel = initialPanel;
        this.initialBpmPicker = initialPicker;
        // Registering right after each assignment means every picker is attached before the
        // subclass constructor body runs and calls invalidateAll on it.
        setContainedBinding(this.initialBpmPicker);
        this.targetBpmPicker = targetPicker;
        setContainedBinding(this.targetBpmPicker);
        this.elongationPicker = elongationPicker;
        setContainedBinding(this.elongationPicker);
        this.elongationTimeText = elongationTimeText;
        this.elongationView = elongationView;
        this.targetPanel = targetPanel;
        this.ratioPanel = ratioPanel;
        this.initialBpmText = initialBpmText;
        this.initialBpmContainer = initialBpmContainer;
        this.initialInhaleExhaleText = initialInhaleExhaleText;
        this.initialRatioView = initialRatioView;
        this.elongationPanel = elongationPanel;
        this.initialRatioValueText = initialRatioValueText;
        this.minsText = minsText;
        this.adjustInitialPicker = adjustInitialPicker;
        // The two adjust pickers are registered as well, making five contained bindings in all.
        setContainedBinding(this.adjustInitialPicker);
        this.adjustTargetPicker = adjustTargetPicker;
        setContainedBinding(this.adjustTargetPicker);
        this.replayText = replayText;
        this.targetBpmText = targetBpmText;
        this.targetBpmContainer = targetBpmContainer;
        this.targetInhaleExhaleText = targetInhaleExhaleText;
        this.targetRatioView = targetRatioView;
        this.targetRatioValueText = targetRatioValueText;
        this.targetTitleText = targetTitleText;
        this.titleText = titleText;
    }
}
