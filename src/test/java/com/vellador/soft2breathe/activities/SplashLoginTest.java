/*
 * Runs the screens a user sees before being signed in, under Robolectric against a running back
 * end. Covered are the splash, login with the account gate, the activation code and the password
 * reset. Tests set up users through Backend, change network state through the shadow
 * ConnectivityManager and click through the bindings. They wait on dialogs, toasts and started
 * activities. The reset test reads the back end's mail outbox file to see the sent mail.
 */
package com.vellador.soft2breathe.activities;

import static com.vellador.soft2breathe.Backend.awaitDialog;
import static com.vellador.soft2breathe.Backend.dialogText;
import static com.vellador.soft2breathe.Backend.passTimeUntil;
import static com.vellador.soft2breathe.Backend.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.Backend;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.data.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Splash, log in with its gate, activation code and forgot password, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    private static final String EMAIL = "i3.login@example.com";

    /** The mail outbox of the back end, which tools/test.sh starts from this checkout. */
    private static List<String> outbox() throws Exception {
        // The path is relative to the working directory, and a missing file counts as an empty
        // outbox, so a size taken before any mail is 0.
        Path path = Paths.get("stubs/backend/mail/outbox.jsonl");
        return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<>();
    }

    @Test
    public void splashWithNoSessionLoadsThePolicyAddressesAndShowsLoginAndActivation() throws Exception {
        // No session, so the splash must offer login and activation rather than run the gate.
        ParseUser.logOut();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // After create only, the buttons are still hidden; they appear once the activity is
        // started and resumed.
        assertEquals(View.INVISIBLE, splash.binding.buttonsContainer.getVisibility());
        controller.start().resume().visible();
        // Waits for the buttons' fade-in to finish and for the policy addresses to be stored in
        // Hawk, which happen on separate callbacks.
        passTimeUntil(() -> splash.binding.buttonsContainer.getAlpha() == 1f && Hawk.contains("TERMS_JA")
                && splash.binding.buttonsContainer.getVisibility() == View.VISIBLE);
        assertTrue(Hawk.<String>get("PRIVACY_POLICY_EN").endsWith("/pages/privacy-en.html"));
        assertTrue(Hawk.<String>get("TERMS_JA").endsWith("/pages/terms-ja.html"));

        // Login opens LoginActivity and sign-up opens ActivationCodeActivity.
        splash.binding.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.binding.signUpButton.performClick();
        assertEquals(ActivationCodeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithARestoredSessionRunsTheGateAndReturnsToTheSplash() throws Exception {
        Backend.createUser(EMAIL, "Ada", "Lovelace");
        Backend.logIn(EMAIL);
        // Clearing the cached details makes the splash fetch them again, which the first-name
        // check below proves.
        UserDetails.getInstance().clearInstance();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The restored session goes straight to the gate, which refuses the inactive account; the
        // buttons stay hidden throughout.
        awaitDialog(splash.getString(R.string.ErrorInactiveAccount));
        assertEquals("Ada", UserDetails.getInstance().getFirstName());
        assertEquals(View.INVISIBLE, splash.binding.buttonsContainer.getVisibility());

        // Dismissing the refusal logs the user out and starts the splash anew.
        Backend.dismissDialog();
        passTimeUntil(() -> ParseUser.getCurrentUser() == null);
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOfflineWithoutStoredDetailsShowsTheErrorThenLoginAndActivation() throws Exception {
        Backend.newUser();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitDialog(splash.getString(R.string.GeneralError));
        // With no connection and no stored details the splash reports a general error, yet still
        // fades the buttons in so the user can go on.
        passTimeUntil(() -> splash.binding.buttonsContainer.getAlpha() == 1f
                && splash.binding.buttonsContainer.getVisibility() == View.VISIBLE);
    }

    @Test
    public void loginFetchesAndPinsTheDetailsThenTheGateRefusesTheInactiveAccount() throws Exception {
        Backend.createUser(EMAIL, "Ada", "Lovelace");
        ParseUser.logOut();
        // Logged out with no cached details, so the login itself must fetch them.
        UserDetails.getInstance().clearInstance();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.emailField.setText(EMAIL);
        login.binding.passwordField.setText(Backend.PASSWORD);
        login.binding.loginButton.performClick();

        // Login succeeds, then the gate refuses the inactive account; by then the details are
        // loaded and pinned.
        awaitDialog(login.getString(R.string.ErrorInactiveAccount));
        assertEquals("Ada", UserDetails.getInstance().getFirstName());
        // Exactly one pinned row for this user in the local datastore, so login pins the details
        // once.
        assertEquals(1, ParseQuery.getQuery(UserDetails.class).fromLocalDatastore()
                .whereEqualTo("user", ParseUser.getCurrentUser()).find().size());
        Backend.dismissDialog();
        passTimeUntil(() -> ParseUser.getCurrentUser() == null);
        // Dismissing the refusal signs out and returns to a new splash, and the login screen
        // finishes.
        assertEquals(SplashActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksTheFieldsFirstAndReportsAWrongPassword() throws Exception {
        Backend.createUser(EMAIL);
        ParseUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        login.binding.loginButton.performClick();
        // Offline, the network check runs before any field check, so empty fields give a dialog
        // and not a toast.
        assertEquals(login.getString(R.string.TurnOnNetworkError), dialogText());
        Backend.dismissDialog();
        shadowOf(network).setActiveNetworkInfo(online);

        login.binding.emailField.setText("not-an-email");
        login.binding.passwordField.setText(Backend.PASSWORD);
        login.binding.loginButton.performClick();
        // A malformed email is refused locally with a toast.
        assertEquals(login.getString(R.string.InvalidEmail), toastText());

        login.binding.emailField.setText(EMAIL);
        login.binding.passwordField.setText("");
        login.binding.loginButton.performClick();
        assertEquals(login.getString(R.string.InvalidPassword), toastText());
        // An empty password is also refused locally, and no dialog shows, so no request was sent.
        assertNull(dialogText());

        login.binding.passwordField.setText("wrong-password");
        login.binding.loginButton.performClick();
        // Only a wrong password reaches the back end, which answers with a dialog and leaves
        // nobody signed in.
        awaitDialog(login.getString(R.string.LoginError));
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void activationRefusesAnEmptyCodeAndACodeTheBackEndDoesNotHold() throws Exception {
        ActivationCodeActivity activation = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        // The form address arrives asynchronously, so the link is clicked only after it is set.
        passTimeUntil(() -> activation.formUrl.endsWith("/pages/beta-form-en.html"));
        // The join link opens the form address in a viewer through ACTION_VIEW.
        activation.binding.joinLabel.performClick();
        Intent form = shadowOf(activation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals(activation.formUrl, form.getDataString());

        // A code of only spaces counts as empty.
        activation.binding.activationCodeField.setText("   ");
        activation.binding.validateButton.performClick();
        assertEquals(activation.getString(R.string.ErrorEmptyActivationCode), toastText());

        // A code the back end does not hold is refused with a dialog; no next screen starts and
        // the activation screen stays open.
        activation.binding.activationCodeField.setText("S2B-0000-0000");
        activation.binding.validateButton.performClick();
        awaitDialog(activation.getString(R.string.ErrorInvalidActivationCode));
        assertNull(shadowOf(activation).getNextStartedActivity());
        assertFalse(activation.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheEmailThenTheBackEndMailsTheResetLink() throws Exception {
        Backend.createUser(EMAIL);
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // An address with nothing after the @ is refused locally with a toast; the clear button
        // then empties the field.
        reset.binding.email.setText("nobody@");
        reset.binding.resetPassword.performClick();
        assertEquals(reset.getString(R.string.InvalidEmail), toastText());
        reset.binding.clear.performClick();
        assertEquals("", reset.binding.email.getText().toString());

        // A well-formed address the back end does not know gets an error dialog.
        reset.binding.email.setText("nobody.i3@example.com");
        reset.binding.resetPassword.performClick();
        awaitDialog(reset.getString(R.string.ResetPasswordError));
        Backend.dismissDialog();

        // The outbox size before the request is the index of the mail this request adds.
        int mails = outbox().size();
        reset.binding.email.setText(EMAIL);
        reset.binding.resetPassword.performClick();
        awaitDialog(reset.getString(R.string.ResetPasswordEmailSent));
        String mail = outbox().get(mails);
        // The new mail must be of the password-reset kind, name the address and carry a reset
        // token link.
        assertTrue(mail, mail.contains("\"passwordReset\"") && mail.contains(EMAIL) && mail.contains("request_password_reset?token="));
        Backend.dismissDialog();
        // After the success dialog is dismissed, the screen finishes.
        assertTrue(reset.isFinishing());
    }
}
