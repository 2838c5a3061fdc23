/*
 * Gives a reset password screen typed access to its back and clear images, the email field and its
 * container, the reset action text and the title. A subclass passes these views to the protected
 * constructor in a fixed order, and each is stored in a public final field.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public abstract class ResetPasswordBinding extends ViewDataBinding {
    public final AppCompatImageView back;
    public final AppCompatImageView clear;
    public final EditTxt email;
    public final RelativeLayout emailContainer;
    public final TxtView resetPassword;
    public final TxtView title;
    /**
     * The six views are matched by position, and back and clear share a type, as do resetPassword
     * and title. Swapping either pair still compiles but gives the wrong view to a field.
     */
    protected ResetPasswordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatImageView back, AppCompatImageView clear, EditTxt email,
                                   RelativeLayout emailContainer, TxtView resetPassword, TxtView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.clear = clear;
        this.email = email;
        this.emailContainer = emailContainer;
        this.resetPassword = resetPassword;
        this.title = title;
    }
}
