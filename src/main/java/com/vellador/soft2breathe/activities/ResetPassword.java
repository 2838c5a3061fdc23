/*
 * Password reset screen: the reset button calls ResetPasswordPresenter, which is built with this
 * activity and its binding, to send the reset email, the clear button empties the email field, and
 * back closes the screen.
 */
package com.vellador.soft2breathe.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.ResetPasswordBinding;
import com.vellador.soft2breathe.session.ResetPasswordPresenter;

public class ResetPassword extends BaseActivity {

    ResetPasswordBinding binding;
    ResetPasswordPresenter passwordResetHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.reset_password_activity);
        // The presenter gets the same binding, so it can reach the views of this screen.
        passwordResetHandler = new ResetPasswordPresenter(this, binding);

        initViews();
    }

    private void onResetClicked(View v) {
        passwordResetHandler.sendResetEmail();
    }

    private void initViews() {
        binding.resetPassword.setOnClickListener(this::onResetClicked);
        binding.back.setOnClickListener(this::onCancelClicked);
        binding.clear.setOnClickListener(this::clearEmail);
    }

    private void onCancelClicked(View v) {
        finish();
    }

    private void clearEmail(View v) {
        binding.email.setText("");
    }
}
