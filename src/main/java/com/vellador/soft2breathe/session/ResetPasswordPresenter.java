/*
 * Sends a password reset request for the entered email through a Parse Cloud function and reports
 * the outcome. sendResetEmail validates the address, shows a loading dialog and calls the
 * ResetPassword function with the email as its only parameter. onResetEmailResult closes the
 * dialog and shows either an error or a confirmation.
 */
package com.vellador.soft2breathe.session;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.ResetPassword;
import com.vellador.soft2breathe.binding.ResetPasswordBinding;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.ValidationUtils;

import ui.toast.styled.StyledToast;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordPresenter {

    ResetPasswordBinding resetBinding;
    ResetPassword resetActivity;

    public ResetPasswordPresenter(ResetPassword resetActivity, ResetPasswordBinding binding) {
        this.resetBinding = binding;
        this.resetActivity = resetActivity;
    }

    public void sendResetEmail() {

        String email = resetBinding.email.getText().toString();
        // An invalid address is rejected locally with a toast, before any dialog or network call.
        if (!ValidationUtils.isValidEmail(email)) {
            StyledToast.error(resetActivity, resetActivity.getString(R.string.InvalidEmail)).show();
            return;
        }

        DialogUtils.showLoading(resetActivity);
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        try {
            ParseCloud.callFunctionInBackground("ResetPassword", params, this::onResetEmailResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onResetEmailResult (Object result, ParseException error) {
        DialogUtils.hideLoading();
        if (error != null) {
            DialogUtils.showResetPasswordError(resetActivity);
        } else {
            // On success the activity finishes only after the user dismisses the confirmation.
            DialogUtils.showMessage(resetActivity, resetActivity.getString(R.string.ResetPasswordEmailSent), resetActivity::finish);
        }
    }

}
