/*
 * Checks an activation code against the server before sign-up. validateCode stops when offline and
 * otherwise queries for an unclaimed record with that code. The callback hides the loading dialog
 * and shows either an error or a success message. On success it opens CreateAccountActivity with
 * the matched record and closes the code screen.
 */
package com.vellador.soft2breathe.session;

import android.content.Intent;
import android.os.Parcelable;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.ActivationCodeActivity;
import com.vellador.soft2breathe.activities.CreateAccountActivity;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.util.Date;
import java.util.List;

public class ActivationCodePresenter {
    private ActivationCodeActivity activity;

    public ActivationCodePresenter(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    public void validateCode(String code) {
        if (!NetworkUtils.isOnline(this.activity)) {
            DialogUtils.showErrorMessage(this.activity, this.activity.getString(R.string.TurnOnNetworkError), null);
            return;
        }
        // Only records with no userId match, so a code already tied to a user is reported as
        // invalid.
        ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("TBActivation").whereEqualTo("ActivationCode", code).whereDoesNotExist("userId");

        DialogUtils.showLoading(this.activity);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objResult, ParseException e) {
                DialogUtils.hideLoading();
                // A query error skips this block and falls through to the general error below;
                // each branch inside returns, so that message is not shown as well.
                if (e == null) {
                    List objects = (List) objResult;
                    if (objects.isEmpty()) {
                        DialogUtils.showErrorMessage(ActivationCodePresenter.this.activity, ActivationCodePresenter.this.activity.getString(R.string.ErrorInvalidActivationCode), null);
                        return;
                    }
                    // Only the first match is checked. A missing expiryDate means the code never
                    // expires, and an expiry at or before now makes the code invalid.
                    Date expirationDate = ((ParseObject) objects.get(0)).getDate("expiryDate");
                    if (expirationDate == null || expirationDate.after(new Date(System.currentTimeMillis()))) {
                        DialogUtils.showMessage(ActivationCodePresenter.this.activity, ActivationCodePresenter.this.activity.getString(R.string.ActivationValidationSuccessMessage), () -> {
                            openCreateAccount(objects);
                        });
                        return;
                    } else {
                        DialogUtils.showErrorMessage(ActivationCodePresenter.this.activity, ActivationCodePresenter.this.activity.getString(R.string.ErrorInvalidActivationCode), null);
                        return;
                    }
                }
                DialogUtils.showErrorMessage(ActivationCodePresenter.this.activity, ActivationCodePresenter.this.activity.getString(R.string.GeneralError), null);
            }

            private void openCreateAccount(List objects) {
                Intent intent = new Intent(ActivationCodePresenter.this.activity, CreateAccountActivity.class);
                // The matched record is cast to Parcelable so it can travel to the next screen as
                // the ACTIVATION_RECORD extra.
                intent.putExtra("ACTIVATION_RECORD", ((Parcelable) objects.get(0)));
                ActivationCodePresenter.this.activity.startActivity(intent);
                // Finishing removes the code screen, so Back from account creation does not return
                // to it.
                ActivationCodePresenter.this.activity.finish();
            }
        });
    }
}
