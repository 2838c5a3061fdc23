/*
 * Holds typed references to the activation screen's views so callers reach them as public final
 * fields instead of looking them up by id. A concrete subclass resolves the views and passes them
 * up through the protected constructor. That constructor hands the component, root and
 * observed-field count to ViewDataBinding before storing each view.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public abstract class ActivationBinding extends ViewDataBinding {
  public final EditTxt activationCodeField;

  public final AppCompatImageView backButton;

  public final RelativeLayout entryLayout;

  public final View firstSeparator;

  public final TxtView joinLabel;

  public final View secondSeparator;

  public final TxtView titleLabel;

  public final Button validateButton;

  /**
   * The third argument tells ViewDataBinding how many observable fields to track;
   * ActivationBindingImpl passes 0. Each view argument is stored unchanged.
   */
  protected ActivationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditTxt activationCodeField, AppCompatImageView backButton, RelativeLayout entryLayout,
      View firstSeparator, TxtView joinLabel, View secondSeparator, TxtView titleLabel,
      Button validateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activationCodeField = activationCodeField;
    this.backButton = backButton;
    this.entryLayout = entryLayout;
    this.firstSeparator = firstSeparator;
    this.joinLabel = joinLabel;
    this.secondSeparator = secondSeparator;
    this.titleLabel = titleLabel;
    this.validateButton = validateButton;
  }
}
