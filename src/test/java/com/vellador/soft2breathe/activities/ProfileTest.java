/*
 * Drives the account screens under Robolectric against a running back end. Each test creates or
 * logs in a user through Backend, builds an activity, types into its binding views and clicks its
 * buttons. It then checks the toasts, dialogs, started activities and the row the server holds.
 * Posted work runs by idling the main looper or inside passTimeUntil and awaitDialog, so
 * assertions follow the callbacks. pickDate and day link the date picker to stored Date fields,
 * and englishAgain undoes the locale the logout test sets.
 */
package com.vellador.soft2breathe.activities;

import static com.vellador.soft2breathe.Backend.awaitDialog;
import static com.vellador.soft2breathe.Backend.passTimeUntil;
import static com.vellador.soft2breathe.Backend.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.app.locale.LocaleManager;
import com.orhanobut.hawk.Hawk;
import com.parse.ParseACL;
import com.parse.ParseUser;
import com.vellador.soft2breathe.Backend;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.services.Alarm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** The screens of a logged-in user's account: the agreement form, password, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String EMAIL = "i3.profile@example.com";

    /**
     * Runs after every test, so the Japanese locale set in the logout test does not carry into the
     * tests that follow it.
     */
    @After
    public void englishAgain() {
        LocaleManager.setLocale(Locale.ENGLISH);
    }

    /**
     * Takes the latest shown dialog, which must be the date picker the previous click opened, sets
     * the date and confirms it. The month is zero-based as in DatePicker, so 5 means June. Idling
     * the main looper afterwards lets the date listener update the form before the caller checks
     * it.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Date field of a REST answer as the local calendar day. */
    private static String day(JSONObject row, String key) throws Exception {
        // The REST answer keeps the instant as text under the field's "iso" key; the trailing Z is
        // a quoted literal, so the parser's zone has to be set to UTC by hand.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The parsed instant is formatted in the JVM's default zone, giving the calendar day as
        // the device would show it.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(iso.parse(row.getJSONObject(key).getString("iso")));
    }

    @Test
    public void agreementFormEnablesSubmitOnlyWhenCompleteThenSavesTheDetails() throws Exception {
        Backend.createUser(EMAIL, "-", "-");
        ParseUser user = Backend.logIn(EMAIL);
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        form.binding.firstNameInput.setText("Grace");
        form.binding.familyNameInput.setText("Hopper");
        // Spinner position 2 is saved as gender 1, as checked below: the stored value is the
        // position minus one.
        form.binding.genderSpinner.setSelection(2);
        form.binding.checkbox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Names, gender and the ticked box are all set, yet the button stays off until a birth
        // date is chosen.
        assertFalse("no birth date picked yet", form.binding.createAccountButton.isEnabled());

        form.binding.dobText.performClick();
        pickDate(1950, 5, 9);
        // Month index 5 is shown as 9/6/1950: day, then month counted from one, with no leading
        // zeros.
        assertEquals("9/6/1950", form.binding.dobText.getText().toString());
        assertTrue(form.binding.createAccountButton.isEnabled());
        // A digit in the first name is enough to disable submitting.
        form.binding.firstNameInput.setText("Gr4ce");
        assertFalse(form.binding.createAccountButton.isEnabled());
        form.binding.firstNameInput.setText("Grace");
        // Unticking the agreement disables the button and ticking it again re-enables it, so every
        // condition is re-checked on each change.
        form.binding.checkbox.performClick();
        assertFalse(form.binding.createAccountButton.isEnabled());
        form.binding.checkbox.performClick();
        assertTrue(form.binding.createAccountButton.isEnabled());

        form.binding.createAccountButton.performClick();
        // The account is not active, so after saving, the gate answers with the inactive-account
        // dialog; the server row is then polled until signedAgreement is true.
        awaitDialog(form.getString(R.string.ErrorInactiveAccount));
        JSONObject saved = Backend.awaitServerRow(user, row -> row.optBoolean("signedAgreement"));
        assertEquals("Grace", saved.getString("firstName"));
        assertEquals("Hopper", saved.getString("lastName"));
        assertEquals(1, saved.getInt("gender"));
        assertEquals("1950-06-09", day(saved, "dateOfBirth"));
    }

    @Test
    public void agreementFormWithNoReadableDetailsRowShowsTheError() throws Exception {
        // A row that its user may no longer read: the query finds nothing.
        UserDetails row = Backend.newUser("-", "-");
        // An empty ParseACL grants access to nobody, which is what hides the saved row from its
        // own user.
        row.setACL(new ParseACL());
        row.save();
        CreateAccountActivity form = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        form.binding.firstNameInput.setText("Grace");
        form.binding.familyNameInput.setText("Hopper");
        form.binding.genderSpinner.setSelection(2);
        form.binding.checkbox.performClick();
        form.binding.dobText.performClick();
        pickDate(1950, 5, 9);

        form.binding.createAccountButton.performClick();
        awaitDialog(form.getString(R.string.GeneralError));
        // Only the error dialog is still showing, so the failure path closes the loading dialog
        // before reporting.
        assertEquals("the loading dialog is gone", 1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPasswordThenSavesTheNewOne() throws Exception {
        Backend.createUser(EMAIL);
        Backend.logIn(EMAIL);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // With every field empty, the old-password check fires first; each later step fills one
        // more field to reach the next check: an empty new password, then a confirmation that
        // differs.
        screen.binding.submitButton.performClick();
        assertEquals(screen.getString(R.string.CurrentPasswordError), toastText());
        screen.binding.oldPasswordInput.setText("wrong-password");
        screen.binding.submitButton.performClick();
        assertEquals(screen.getString(R.string.EmptyPasswordError), toastText());
        screen.binding.newPasswordInput.setText("changed456");
        screen.binding.confirmationPasswordInput.setText("changed457");
        screen.binding.submitButton.performClick();
        assertEquals(screen.getString(R.string.PasswordError), toastText());

        screen.binding.confirmationPasswordInput.setText("changed456");
        screen.binding.submitButton.performClick();
        // The local checks now pass, so the old password is checked by the back end and refused
        // with a dialog, which must be dismissed before the next click.
        awaitDialog(screen.getString(R.string.WrongOldPassword));
        Backend.dismissDialog();

        screen.binding.oldPasswordInput.setText(Backend.PASSWORD);
        screen.binding.submitButton.performClick();
        // On success the screen finishes itself; logging in again with the new password afterwards
        // proves that the server stored it.
        passTimeUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.PasswordChanged), toastText());
        ParseUser.logOut();
        assertEquals(EMAIL, ParseUser.logIn(EMAIL, "changed456").getUsername());
    }

    @Test
    public void profileShowsTheDetailsAndSavesThemOnLeaving() throws Exception {
        Backend.createUser(EMAIL, "Alan", "Turing");
        ParseUser user = Backend.logIn(EMAIL);
        UserDetails row = UserDetails.getInstance();
        // Gender 1 should come back as spinner position 2, the inverse of the minus-one mapping.
        row.put("gender", 1);
        // Parsed at local midnight, the date shows on the screen as 06/05/1980, zero-padded day
        // first.
        row.put("dateOfBirth", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("1980-05-06"));
        row.save();
        // The screen is built only after the row is saved and set as the shared instance.
        UserDetails.setInstance(row);

        ActivityController<UserDetailsActivity> controller = Robolectric.buildActivity(UserDetailsActivity.class).setup();
        UserDetailsActivity profile = controller.get();
        assertEquals("Alan", profile.binding.firstNameField.getText().toString());
        assertEquals("Turing", profile.binding.familyNameField.getText().toString());
        assertEquals(EMAIL, profile.binding.emailField.getText().toString());
        assertEquals(2, profile.binding.genderSpinner.getSelectedItemPosition());
        assertEquals("06/05/1980", profile.binding.titleLabel.getText().toString());

        profile.binding.firstNameField.setText("Alana");
        // A family name of only spaces is not saved: the server keeps the old one, as checked
        // below.
        profile.binding.familyNameField.setText("  ");
        profile.binding.genderSpinner.setSelection(1);
        profile.binding.titleLabel.performClick();
        // Month index 10 is November, so the label reads 02/11/1990.
        pickDate(1990, 10, 2);
        assertEquals("02/11/1990", profile.binding.titleLabel.getText().toString());
        // Pausing the screen triggers the save; the server row is then polled until the new first
        // name appears.
        controller.pause();

        JSONObject saved = Backend.awaitServerRow(user, json -> "Alana".equals(json.optString("firstName")));
        assertEquals("Turing", saved.getString("lastName"));
        assertEquals("position 1 is stored as 0", 0, saved.getInt("gender"));
        assertEquals("1990-11-02", day(saved, "dateOfBirth"));

        // A fresh screen reads the stored gender 0 back as position 1, so both directions of the
        // mapping agree.
        UserDetailsActivity again = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
        assertEquals(1, again.binding.genderSpinner.getSelectedItemPosition());
    }

    @Test
    public void logoutAfterConfirmingClearsTheStoreButKeepsTheLanguage() throws Exception {
        Backend.createUser(EMAIL, "Alan", "Turing");
        Backend.logIn(EMAIL);
        // The stored reminder hour and the scheduled alarm give logout something to clear; the
        // Japanese locale is what it must keep.
        Hawk.put("ALARM_HOURS", 7L);
        LocaleManager.setLocale(Locale.JAPANESE);
        UserDetailsActivity profile = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
        Alarm.scheduleAlarm(profile.getApplicationContext(), 7, 0);
        AlarmManager alarms = (AlarmManager) profile.getSystemService(Context.ALARM_SERVICE);
        // Logout first asks for confirmation, and only the positive button of that AlertDialog
        // goes on with it.
        profile.binding.logoutLayout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Sign-out and the restart of the splash happen asynchronously, so both are awaited before
        // checking.
        passTimeUntil(() -> ParseUser.getCurrentUser() == null && shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertFalse(Hawk.contains("ALARM_HOURS"));
        assertTrue("reminder cancelled", shadowOf(alarms).getScheduledAlarms().isEmpty());
        // The shared details no longer carry the old user's objectId.
        assertNull(UserDetails.getInstance().getObjectId());
        assertEquals("ja", LocaleManager.getLocale().getLanguage());
    }
}
