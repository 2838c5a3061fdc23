/*
 * Shows and edits the signed-in user's profile. onCreate binds the layout, hands the binding to
 * ProfilePresenter, fills the fields from the UserDetails singleton and the Parse user, and wires
 * the buttons. A birth date picked in the DatePickerDialog comes back through onDateSet, which
 * updates the label and the presenter; the presenter saves the profile in onPause while a user is
 * logged in. Logout runs asynchronously and, on success, finishes the activities, clears stored
 * data and the alarm, and returns to SplashActivity.
 */
package com.vellador.soft2breathe.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.ProfileBinding3;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.services.Alarm;
import com.vellador.soft2breathe.session.ProfilePresenter;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class UserDetailsActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    ProfilePresenter presenter;
    ProfileBinding3 binding;
    /**
     * These hold the last chosen birth date parts; the month is 0-based as in Calendar, so March
     * is 2.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.user_details_activity);
        presenter = new ProfilePresenter(binding);
        setupViews();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void setupViews() {
        // The whole setup sits in one try block, so any exception stops the remaining steps, such
        // as the date label and the picker setup, and is only printed.
        try {
            binding.backButton.setOnClickListener((v) -> UserDetailsActivity.this.onBackClicked(v));
            binding.changePasswordLayout.setOnClickListener((v) -> UserDetailsActivity.this.onChangePasswordClicked(v));
            binding.logoutLayout.setOnClickListener((v) -> UserDetailsActivity.this.onLogoutClicked(v));
            String firstName = UserDetails.getInstance().getFirstName();
            String lastName = UserDetails.getInstance().getLastName();
            binding.firstNameField.setText(firstName);
            binding.familyNameField.setText(lastName);
            String email = ParseUser.getCurrentUser().getUsername();
            binding.emailField.setText(email);

            int gender = UserDetails.getInstance().getGender();
            // Stored gender 0 or 1 maps to spinner position 1 or 2, the inverse of the minus one
            // in DetailsFormWatcher; any other value leaves the spinner at its current selection.
            if (gender == 1 || gender == 0) {
                binding.genderSpinner.setSelection(gender + 1);
            }

            Date date = UserDetails.getInstance().getDateOfBirth();
            presenter.setDate(date);
            // Formats the date as day/month/year with English digits, so 5 March 1990 gives
            // "05/03/1990".
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            binding.titleLabel.setText(sdf.format(date));

            setupBirthDatePicker(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onChangePasswordClicked(View v) {

        // Changing the password needs the server, so an offline user gets an error dialog instead
        // of the screen.
        if (NetworkUtils.isOnline(this)) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
        } else
            DialogUtils.showErrorMessage(this, getString(R.string.TurnOnNetworkError), null);
    }

    private void onLogoutClicked(View v) {
        DialogUtils.showConfirmDialog(this, R.string.Logout, R.string.LogoutConfirmation, () -> UserDetailsActivity.this.logOut());
    }

    private void logOut() {


        // The loading dialog stays up until onLogoutComplete hides it, whichever way the logout
        // ends.
        DialogUtils.showLoading(this);
        ParseUser.logOutInBackground(exc -> UserDetailsActivity.this.onLogoutComplete(exc));
    }

    private void onLogoutComplete(ParseException exc){
        DialogUtils.hideLoading();

        if(exc==null){
            // This activity and the ones below it in the task are finished before SplashActivity
            // starts; then the singleton, all Hawk storage and the alarm are reset so none of the
            // previous user's data remains.
            finishAffinity();  // finish all activities
            UserDetails.getInstance().clearInstance();
            startActivity(new Intent(this, SplashActivity.class));
            com.orhanobut.hawk.Hawk.deleteAll();
            Alarm.cancelAlarm(this);
        }else{
            DialogUtils.showErrorMessage(this, getString(R.string.GeneralError), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After a successful logout there is no current user, so leaving the screen then saves
        // nothing.
        if (ParseUser.getCurrentUser() != null)
            presenter.saveProfile();
    }

    private void setupBirthDatePicker(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());

        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);

        // The dialog is built once and seeded with the stored birth date; later picks are kept by
        // the dialog itself.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, selectedYear, selectedMonth, selectedDay);
        binding.titleLabel.setOnClickListener((view) -> UserDetailsActivity.showDatePicker(datePickerDialog, view));
    }

    private static void showDatePicker(DatePickerDialog datePickerDialog, View view) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        Date date = calendar.getTime();
        DatePicker datePicker = datePickerDialog.getDatePicker();

        // The upper bound is recomputed as the current instant each time the dialog opens, so a
        // future date cannot be picked.
        datePicker.setMaxDate(date.getTime());
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = dayOfMonth;

        // Calendar.getInstance starts from now, so only the year, month and day are replaced and
        // the time of day stays the current one.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date date = c.getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        binding.titleLabel.setText(sdf.format(date));

        presenter.setDate(date);
    }
}
