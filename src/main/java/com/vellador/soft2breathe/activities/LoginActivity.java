/*
 * Shows the login form. Login is delegated to LoginPresenter, which receives the binding and reads
 * the fields itself. Password reset opens ResetPassword, and back closes the screen.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.LoginBinding;
import com.vellador.soft2breathe.session.LoginPresenter;

public class LoginActivity extends BaseActivity {

    LoginPresenter presenter;
    LoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.login_activity);
        // The presenter is created before the listeners that call it are attached.
        presenter = new LoginPresenter(this, binding);
        binding.loginButton.setOnClickListener(view -> onLoginClicked(view));
        binding.forgotPassword.setOnClickListener(view -> onResetPasswordClicked(view));
        binding.backButton.setOnClickListener(view -> onBackClicked(view));
    }

    private void onLoginClicked(View view) {
        presenter.attemptLogin();
    }

    private void onResetPasswordClicked(View view) {
        Intent intent = new Intent(this, ResetPassword.class);
        startActivity(intent);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
