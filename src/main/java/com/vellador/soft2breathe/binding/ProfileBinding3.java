/*
 * Exposes the profile screen's views as public final fields: the back button, two labels, the
 * first name, family name and email fields, a gender spinner, and the change-password and logout
 * rows. A subclass supplies them through the protected constructor. That constructor initialises
 * ViewDataBinding with the component, root and observed-field count before storing each view
 * unchanged.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public abstract class ProfileBinding3 extends ViewDataBinding {
  public final AppCompatImageView backButton;

  public final RelativeLayout changePasswordLayout;

  public final TxtView titleLabel;

  public final EditTxt emailField;

  public final EditTxt familyNameField;

  public final EditTxt firstNameField;

  /**
   * A spinner rather than a text field, so the value is a selected item, not typed text.
   */
  public final AppCompatSpinner genderSpinner;

  public final RelativeLayout logoutLayout;

  public final TxtView dobLabel;

  protected ProfileBinding3(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, RelativeLayout changePasswordLayout, TxtView titleLabel,
      EditTxt emailField, EditTxt familyNameField, EditTxt firstNameField,
      AppCompatSpinner genderSpinner, RelativeLayout logoutLayout, TxtView dobLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.changePasswordLayout = changePasswordLayout;
    this.titleLabel = titleLabel;
    this.emailField = emailField;
    this.familyNameField = familyNameField;
    this.firstNameField = firstNameField;
    this.genderSpinner = genderSpinner;
    this.logoutLayout = logoutLayout;
    this.dobLabel = dobLabel;
  }
}
