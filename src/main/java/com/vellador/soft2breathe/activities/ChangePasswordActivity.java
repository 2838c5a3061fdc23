/*
 * Lets a signed-in user change their password. The submit handler checks connectivity and the
 * three input fields in turn, and only then hands the old and new passwords to
 * ChangePasswordPresenter.
 */
package com.vellador.soft2breathe.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.PasswordBindingBase;
import com.vellador.soft2breathe.session.ChangePasswordPresenter;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;

import ui.toast.styled.StyledToast;

public class ChangePasswordActivity extends BaseActivity {

    PasswordBindingBase binding;
    ChangePasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.change_password_activity);
        presenter = new ChangePasswordPresenter(this);
        setUpViews();
    }

    private void setUpViews() {
        binding.submitButton.setOnClickListener(view -> onSaveClicked(view));
        binding.backImage.setOnClickListener(view -> onBackClicked(view));
    }

    private void onSaveClicked(View view) {
        // Connectivity is checked before any field, so offline the user sees the network error
        // even with empty inputs.
        if (!NetworkUtils.isOnline(this)) {
            DialogUtils.showErrorMessage(this, getString(R.string.TurnOnNetworkError), null);
            return;
        }
        String oldPassword = binding.oldPasswordInput.getText().toString();
        String newPassword = binding.newPasswordInput.getText().toString();
        String confirmationPassword = binding.confirmationPasswordInput.getText().toString();
        // The checks run in order: current password, then both new fields, then whether they
        // match. Only the first failure is reported.
        if (oldPassword.trim().isEmpty()) {
            StyledToast.error(this, getString(R.string.CurrentPasswordError)).show();
            return;
        }
        // A field holding only spaces counts as empty, but non-blank passwords are sent untrimmed.
        if (newPassword.trim().isEmpty() || confirmationPassword.trim().isEmpty()) {
            StyledToast.error(this, getString(R.string.EmptyPasswordError)).show();
            return;
        }
        if (presenter.passwordsMatch(newPassword, confirmationPassword))
            presenter.changePassword(oldPassword, newPassword);
        else StyledToast.error(this, getString(R.string.PasswordError)).show();

    }

    private void onBackClicked(View view) {
        finish();
    }
}
