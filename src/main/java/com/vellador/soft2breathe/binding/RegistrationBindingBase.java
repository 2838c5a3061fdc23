/*
 * Exposes the registration form's views as public final fields, so screens can read input and
 * attach listeners without looking views up. RegistrationBinding resolves the views; this
 * constructor sets up ViewDataBinding with the root and the observable-field count, then stores
 * each view.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public abstract class RegistrationBindingBase extends ViewDataBinding {

    public final AppCompatImageView backImage;
    public final RelativeLayout bottomView;
    public final AppCompatCheckBox checkbox;
    public final Button createAccountButton;
    /**
     * dobText is a TxtView rather than an input, and genderSpinner is an AppCompatSpinner;
     * firstNameInput and familyNameInput are the only EditTxt fields.
     */
    public final TxtView dobText;
    public final EditTxt familyNameInput;
    public final EditTxt firstNameInput;
    public final AppCompatSpinner genderSpinner;
    /**
     * privacyPolicyText, privacyStatementText and termsOfUseText are three separate TxtViews,
     * resolved from the ids privacy_policy, privacy_statement and terms_of_use.
     */
    public final TxtView privacyPolicyText;
    public final TxtView privacyStatementText;
    public final TxtView termsOfUseText;
    public final RelativeLayout webContentContainer;

    protected RegistrationBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatImageView backImage
        , RelativeLayout bottomView
        , AppCompatCheckBox checkbox
        , Button createAccountButton
        , TxtView dobText
        , EditTxt familyNameInput
        , EditTxt firstNameInput
        , AppCompatSpinner genderSpinner
        , TxtView privacyPolicyText
        , TxtView privacyStatementText
        , TxtView termsOfUseText
        , RelativeLayout webContentContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.bottomView = bottomView;
        this.checkbox = checkbox;
        this.createAccountButton = createAccountButton;
        this.dobText = dobText;
        this.familyNameInput = familyNameInput;
        this.firstNameInput = firstNameInput;
        this.genderSpinner = genderSpinner;
        this.privacyPolicyText = privacyPolicyText;
        this.privacyStatementText = privacyStatementText;
        this.termsOfUseText = termsOfUseText;
        this.webContentContainer = webContentContainer;
    }
}
