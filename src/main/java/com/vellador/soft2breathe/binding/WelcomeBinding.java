/*
 * Exposes the welcome screen's logo image, the container of its buttons, and the sign-up and login
 * buttons as public final fields. A subclass sets them once through the protected constructor
 * after ViewDataBinding is initialised.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.vellador.soft2breathe.components.Button;

public abstract class WelcomeBinding extends ViewDataBinding {
  public final LinearLayout buttonsContainer;

  public final Button loginButton;

  public final AppCompatImageView logoImage;

  public final Button signUpButton;

  /**
   * Arguments are stored unchanged, null included.
   */
  protected WelcomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonsContainer, Button loginButton, AppCompatImageView logoImage,
      Button signUpButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonsContainer = buttonsContainer;
    this.loginButton = loginButton;
    this.logoImage = logoImage;
    this.signUpButton = signUpButton;
  }
}
