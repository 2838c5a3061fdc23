/*
 * Drives sign-in from the login form through to the first screen. attemptLogin validates input and
 * calls Parse login, onLoggedIn fetches the user's UserDetails row, and onUserDataFetched makes it
 * the shared instance. proceedAfterLogin then checks the activation record before finishLogin
 * copies breathing limits and the alarm time into Hawk, fills defaults, syncs and navigates. The
 * loading dialog shown in attemptLogin stays up until login fails or finishLogin hides it.
 */
package com.vellador.soft2breathe.session;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.CreateAccountActivity;
import com.vellador.soft2breathe.activities.LoginActivity;
import com.vellador.soft2breathe.activities.MainScreen;
import com.vellador.soft2breathe.activities.SplashActivity;
import com.vellador.soft2breathe.binding.LoginBinding;
import com.vellador.soft2breathe.callback.CompletionListener;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.services.Alarm;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;
import com.vellador.soft2breathe.utils.ValidationUtils;

import ui.toast.styled.StyledToast;

import java.util.Date;
import java.util.List;

/**
 * Responsible for logging in by the provided credentials.
 */
public class LoginPresenter {
    private LoginActivity loginActivity;
    private LoginBinding loginBinding;

    public LoginPresenter(LoginActivity loginActivity, LoginBinding loginBinding) {
        this.loginActivity = loginActivity;
        this.loginBinding = loginBinding;
    }

    /**
     * Checks run in the order network, email, password; the first failure shows its message and
     * returns before any dialog or request is made.
     */
    public void attemptLogin() {

        if(!NetworkUtils.isOnline(loginActivity)){
            DialogUtils.showErrorMessage(loginActivity, loginActivity.getString(R.string.TurnOnNetworkError), null);
            return;
        }

        String username = loginBinding.emailField.getText().toString();
        String password = loginBinding.passwordField.getText().toString();

        if (!ValidationUtils.isValidEmail(username)) {
            StyledToast.error(loginActivity, loginActivity.getString(R.string.InvalidEmail), Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (!ValidationUtils.isValidPassword(password)) {
            StyledToast.error(loginActivity, loginActivity.getString(R.string.InvalidPassword), Toast.LENGTH_SHORT, true).show();
            return;
        }

        DialogUtils.showLoading(loginActivity);

        ParseUser.logInInBackground(username, password, this::onLoggedIn);
    }

    /**
     * On failure the loading dialog is closed here because no later step will run to close it.
     */
    private void onLoggedIn(ParseUser user, ParseException e) {
        if (e == null) {
            ParseQuery<UserDetails> userDetails = new ParseQuery<>(UserDetails.class);
            userDetails.whereEqualTo("user", user);
            userDetails.findInBackground(this::onUserDataFetched);
        } else {
            DialogUtils.hideLoading();
            DialogUtils.showLoginError(loginActivity);
        }
    }

    /**
     * Proceeds even when the query fails or finds nothing, in which case UserDetails keeps the
     * instance it held before. Matching rows are pinned to the local datastore and the first
     * becomes the shared instance.
     */
    private void onUserDataFetched(java.util.List objects, ParseException e) {
        if (e == null && objects.isEmpty() == false) {
            ParseObject.pinAllInBackground((java.util.List<UserDetails>) objects);
            UserDetails.setInstance((UserDetails) objects.get(0));
        }

        proceedAfterLogin(loginActivity, true);
    }

    /**
     * Reports through the listener whether the current user's activation is still valid. Offline
     * counts as valid. With no activation row the account is inactive; otherwise a non-null expiry
     * or cancellation date that is not after now makes it inactive. Example: expiry tomorrow and
     * no cancellation reports true, while cancellation yesterday reports false whatever the
     * expiry.
     */
    private static void checkActivation(Activity activity, final CompletionListener listener) {

        if(!NetworkUtils.isOnline(activity)){
            listener.onComplete(true, null);
            return;
        }

        ParseQuery query = new ParseQuery("TBActivation");
        query.whereEqualTo("userId", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException error) {
                if (error == null) {

                    if (objects.isEmpty()) {
                        listener.onComplete(false, null);
                    } else {
                        ParseObject object = objects.get(0);
                        Date expiryDate = object.getDate("expiryDate");
                        Date cancellationDate = object.getDate("cancellationDate");
                        Date today = new Date(System.currentTimeMillis());

                        if ((expiryDate != null && expiryDate.after(today) == false) ||
                                (cancellationDate != null && cancellationDate.after(today) == false)) {
                            listener.onComplete(false, null);
                        } else {
                            listener.onComplete(true, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Passing false for launchActivity refreshes local state and the alarm without leaving the
     * current screen.
     */
    public static void proceedAfterLogin(Activity activity, boolean launchActivity) {
        checkActivation(activity, (success, result) -> {
            finishLogin(activity, launchActivity, success, result);
        });
    }

    private static void finishLogin(Activity activity, boolean launchActivity, boolean success, Object result) {
        if (!success) {
            // An inactive account gets an error dialog, and dismissing it signs out and returns to
            // the splash screen.
            DialogUtils.showErrorMessage(activity, activity.getString(R.string.ErrorInactiveAccount), () -> logOutAndReturnToSplash(activity));

        } else {
            // firstTimeLogin counts only when the key exists and is true.
            boolean firstLogin = UserDetails.getInstance().containsKey("firstTimeLogin") && UserDetails.getInstance().getBoolean("firstTimeLogin");
            boolean signedAgreement = UserDetails.getInstance().getBoolean("signedAgreement");

            double inhaleMax = UserDetails.getInstance().getDouble("s2b_inhale_max");
            double exhaleMax = UserDetails.getInstance().getDouble("s2b_exhale_max");
            Hawk.put("MAX_EXHALE", exhaleMax);
            Hawk.put("MAX_INHALE", inhaleMax);

            double inhaleMin = UserDetails.getInstance().getDouble("s2b_inhale_min");
            double exhaleMin = UserDetails.getInstance().getDouble("s2b_exhale_min");
            Hawk.put("MIN_EXHALE", exhaleMin);
            Hawk.put("MIN_INHALE", inhaleMin);

            // Hawk receives the raw stored values, and setup counts as done only when both
            // minimums are non-zero. This runs before the defaults below are applied, so a user
            // with no saved minimums is still marked as not set up.
            boolean passedSetup = inhaleMin != 0 && exhaleMin != 0;
            Hawk.put("DID_PASS_SETUP_SESSION", passedSetup);

            // The stored value is split as minutes past midnight: for example 450 gives hours 7
            // and minutes 30.
            Number alarmTime = UserDetails.getInstance().getLong("dailyNotification");
            long hours = alarmTime.longValue() / 60;
            long minutes = alarmTime.longValue() % 60;
            Hawk.put("ALARM_MINUTES", minutes);
            Hawk.put("ALARM_HOURS", hours);

            // Schedule alarm.
            Alarm.scheduleAlarm(activity, hours, minutes);

            // Zero means no stored value, so fixed defaults are written back to UserDetails and
            // synced, while Hawk keeps the zeros stored above.
            if (inhaleMax == 0)
                inhaleMax = 3.4;
            if (exhaleMax == 0)
                exhaleMax = 5.2;
            if (inhaleMin == 0)
                inhaleMin = 2;
            if (exhaleMin == 0)
                exhaleMin = 3;

            UserDetails.getInstance().put("s2b_inhale_max", inhaleMax);
            UserDetails.getInstance().put("s2b_exhale_max", exhaleMax);
            UserDetails.getInstance().put("s2b_inhale_min", inhaleMin);
            UserDetails.getInstance().put("s2b_exhale_min", exhaleMin);
            UserDetails.getInstance().syncDetails(activity);

            DialogUtils.hideLoading();

            if (launchActivity) {

                // Only a first login with the agreement unsigned goes to account creation; every
                // other case lands on the main screen.
                Class<?> destinationActivity = MainScreen.class;

                if (firstLogin) {
                    if (signedAgreement) {
                        destinationActivity = MainScreen.class;
                    } else {
                        destinationActivity = CreateAccountActivity.class;
                    }
                }

                Intent intent = new Intent(activity, destinationActivity);
                // finishAffinity closes this activity and those below it with the same affinity,
                // so Back does not lead back into the login flow.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finishAffinity();
            }
        }
    }

    /**
     * Logout runs in the background while the splash screen starts, so the two are not ordered.
     */
    private static void logOutAndReturnToSplash(Activity activity) {
        ParseUser.logOutInBackground();
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finish();
    }
}
