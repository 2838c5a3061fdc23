/*
 * Exposes the views of a password change form as final fields: three EditTxt inputs for the old,
 * new and confirmation passwords, a submit Button, a back image and a title. PasswordChangeBinding
 * resolves the views, and this constructor stores them after ViewDataBinding is set up with the
 * root and the observable-field count.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public abstract class PasswordBindingBase extends ViewDataBinding {

    public final AppCompatImageView backImage;
    /**
     * Button and EditTxt are the app's own component classes from
     * com.vellador.soft2breathe.components, not the android.widget ones.
     */
    public final EditTxt confirmationPasswordInput;
    public final EditTxt newPasswordInput;
    public final EditTxt oldPasswordInput;
    public final Button submitButton;
    public final TxtView titleText;

    protected PasswordBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatImageView backImage
        , EditTxt confirmationPasswordInput
        , EditTxt newPasswordInput
        , EditTxt oldPasswordInput
        , Button submitButton
        , TxtView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.confirmationPasswordInput = confirmationPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.oldPasswordInput = oldPasswordInput;
        this.submitButton = submitButton;
        this.titleText = titleText;
    }
}
