/*
 * Watches the registration details form and submits it. The name fields, the gender spinner and
 * the agreement checkbox each call updateSubmitButton, which enables the create-account button
 * only when every rule holds. submitDetails checks the network and the Parse user, then looks up
 * the user's details row. When that row exists, onDetailsQueried copies the names, birth date,
 * gender and agreement flag into the UserDetails singleton, syncs it and continues as after login.
 * The birth date parts come from outside through the setters and default to 1 January 1945.
 */
package com.vellador.soft2breathe.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.RegistrationBindingBase;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;
import com.vellador.soft2breathe.utils.ValidationUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DetailsFormWatcher implements TextWatcher {

    private RegistrationBindingBase binding;
    private android.app.Activity activity;
    private EditTxt firstNameField;
    private EditTxt lastNameField;
    private Spinner genderSpinner;

    /**
     * The month is 0-based as in Calendar, so month 0 with day 1 is 1 January.
     */
    private transient int birthYear = 1945;
    private transient int birthMonth = 0;
    private transient int birthDay = 1;

    /**
     * This flag changes only through setAgreementChecked; the button also needs the checkbox
     * itself to be ticked, so both must be true.
     */
    private boolean agreementChecked = false;

    public DetailsFormWatcher(android.app.Activity activity, RegistrationBindingBase binding) {
        super();
        this.binding = binding;
        this.activity = activity;
        bindViews();
    }

    private void bindViews(){
        this.firstNameField = this.binding.firstNameInput;
        this.lastNameField = this.binding.familyNameInput;

        this.genderSpinner = this.binding.genderSpinner;

            // Any edit in either name field re-evaluates the button through afterTextChanged.
            this.lastNameField.addTextChangedListener(this);
            this.firstNameField.addTextChangedListener(this);

        this.binding.genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DetailsFormWatcher.this.updateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.binding.checkbox.setOnClickListener(v -> DetailsFormWatcher.this.onAgreeClicked(v));
    }

    private void onAgreeClicked(View v){
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    private void updateSubmitButton() {
        // Position 0 counts as no gender chosen, which matches the minus one applied when the
        // gender is stored.
        boolean validGender = this.genderSpinner.getSelectedItemPosition() > 0;

        // Names are trimmed before validation, so surrounding spaces do not make a name invalid.
        boolean validFirstName = ValidationUtils.isValidName(this.firstNameField.getText().toString().trim());

        boolean validLastName = ValidationUtils.isValidName(this.lastNameField.getText().toString().trim());

        boolean enable = binding.checkbox.isChecked() && this.agreementChecked &&
                validFirstName && validLastName &&
                validGender;

        binding.createAccountButton.setEnabled(enable);
    }

    public int getBirthYear() {
        return birthYear;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * Refreshes the button at once, so the new flag takes effect without waiting for another edit.
     */
    public void setAgreementChecked(boolean enabled) {
        this.agreementChecked = enabled;
        updateSubmitButton();
    }

    public void submitDetails() {
        if (!NetworkUtils.isOnline(this.activity))
        {
            DialogUtils.showErrorMessage(this.activity, this.activity.getString(R.string.TurnOnNetworkError), null);
            return;
        }

        // Without a logged-in user the details query has no user to match, so submission stops
        // with the general error.
        if (ParseUser.getCurrentUser() == null) {
            DialogUtils.showErrorMessage(this.activity, this.activity.getString(R.string.GeneralError), null);
            return;
        }
        DialogUtils.showLoading(this.activity);

        ParseQuery<ParseObject> query = new ParseQuery<>("TBUserDetailsData");
        // The row is looked up only to confirm that it exists; onDetailsQueried checks the list
        // size but does not read the row's contents.
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.findInBackground((list,e)->{onDetailsQueried(list, e);});
    }

    /**
     * Only a non-empty result updates and syncs the details. A null or empty list with no error
     * gets the general error.
     */
    private void onDetailsQueried(List list, ParseException e){
        if (e!=null){
            String error = getErrorMessage(e);
            DialogUtils.hideLoading();
            DialogUtils.showErrorMessage(this.activity, error, null);
        }else if (list != null && list.size() > 0) {
            DialogUtils.hideLoading();

            // The untrimmed field text is stored here, while validation checked the trimmed text.
            UserDetails.getInstance().setFirstName(this.firstNameField.getText().toString());
            UserDetails.getInstance().setLastName(this.lastNameField.getText().toString());

            // Calendar.getInstance starts from now, so only the year, month and day come from the
            // watcher and the time of day stays the current one.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, DetailsFormWatcher.this.birthYear);
            c.set(Calendar.MONTH, DetailsFormWatcher.this.birthMonth);
            c.set(Calendar.DAY_OF_MONTH, DetailsFormWatcher.this.birthDay);
            Date dob = c.getTime();

            UserDetails.getInstance().setDateOfBirth(dob);

            // Spinner position minus one gives the stored gender: position 1 becomes 0 and
            // position 2 becomes 1.
            UserDetails.getInstance().setGender(genderSpinner.getSelectedItemPosition() - 1);

            // The flag is put before syncDetails, so it goes out in the same sync.
            UserDetails.getInstance().put("signedAgreement", true);
            UserDetails.getInstance().syncDetails(this.activity);

            LoginPresenter.proceedAfterLogin(this.activity, true);
        } else {
            DialogUtils.hideLoading();
            DialogUtils.showErrorMessage(this.activity, this.activity.getString(R.string.GeneralError), null);
        }
    }

    /**
     * Connection failures and timeouts ask the user to turn on the network; every other code gets
     * the general error.
     */
    private String getErrorMessage(ParseException e){
        int code = e.getCode();
        switch (code){
            case ParseException.CONNECTION_FAILED:
            case ParseException.TIMEOUT:
                return this.activity.getString(R.string.TurnOnNetworkError);
            default:
                return this.activity.getString(R.string.GeneralError);
        }
    }
}
