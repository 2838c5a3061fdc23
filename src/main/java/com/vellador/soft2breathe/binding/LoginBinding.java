/*
 * Holds final references to the eight views of the login form, including the two EditTxt input
 * fields and the RelativeLayout containers around them. A subclass resolves the views and calls
 * the protected constructor once, so the fields stay fixed for the binding's life.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public abstract class LoginBinding extends ViewDataBinding {
    public final AppCompatImageView backButton;
    public final EditTxt emailField;
    public final RelativeLayout emailContainer;
    public final TxtView forgotPassword;
    public final TxtView loginButton;
    public final EditTxt passwordField;
    public final RelativeLayout passwordContainer;
    public final TxtView titleView;

    protected LoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatImageView backButton, EditTxt emailField, RelativeLayout emailContainer
            , TxtView forgotPassword, TxtView loginButton, EditTxt passwordField
            , RelativeLayout passwordContainer, TxtView titleView) {
        // The base class receives the component, root and watched-field count before any view
        // field is set; LoginBindingImpl passes zero for the count.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.emailField = emailField;
        this.emailContainer = emailContainer;
        this.forgotPassword = forgotPassword;
        this.loginButton = loginButton;
        this.passwordField = passwordField;
        this.passwordContainer = passwordContainer;
        this.titleView = titleView;
    }
}
