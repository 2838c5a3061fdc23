/*
 * Changes the current user's password in two asynchronous steps. A login with the old password
 * proves that password; then the new password is set and saved, and on success the screen closes
 * with a success toast.
 */
package com.vellador.soft2breathe.session;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.ChangePasswordActivity;
import com.vellador.soft2breathe.utils.DialogUtils;

import ui.toast.styled.StyledToast;

public class ChangePasswordPresenter {
    ChangePasswordActivity activity;

    public ChangePasswordPresenter(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    public void changePassword(String oldPassword, String newPassword) {
        DialogUtils.showLoading(activity);
        String username = ParseUser.getCurrentUser().getUsername();
        // Logging in again with the stored username and the old password serves as the check; a
        // wrong password comes back as an error in the callback.
        ParseUser.logInInBackground(username, oldPassword, (user, e) -> onOldPasswordChecked(newPassword, user, e));
    }

    private void onOldPasswordChecked(String newPassword, ParseUser user, ParseException e) {
        DialogUtils.hideLoading();
        if (e == null)  // old password was correct
        {
            ParseUser.getCurrentUser().setPassword(newPassword);
            ParseUser.getCurrentUser().saveInBackground(this::onPasswordSaved);
        } else
            DialogUtils.showErrorMessage(this.activity, this.activity.getString(R.string.WrongOldPassword), null);
    }

    private void onPasswordSaved(ParseException e) {
        if (e == null) {
            activity.finish();
            StyledToast.success(this.activity, this.activity.getString(R.string.PasswordChanged)).show();
        } else
            DialogUtils.showErrorMessage(this.activity, this.activity.getString(R.string.GeneralError), null);
    }

    /**
     * A blank password fails even when both entries match, so "  " and "  " gives false, and a
     * null password gives false.
     */
    public boolean passwordsMatch(String password, String confirmPassword) {
        return password != null && password.equals(confirmPassword) && !password.trim().isEmpty();
    }
}
