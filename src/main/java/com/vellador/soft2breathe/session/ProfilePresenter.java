/*
 * Copies the profile form and a separately supplied date of birth into the shared UserDetails and
 * syncs it. setDate must be called before saveProfile for the date to be included.
 */
package com.vellador.soft2breathe.session;

import com.vellador.soft2breathe.binding.ProfileBinding3;
import com.vellador.soft2breathe.data.UserDetails;

import java.util.Date;

public class ProfilePresenter {


    private Date date;
    private ProfileBinding3 binding;

    public ProfilePresenter(ProfileBinding3 binding) {
        this.binding = binding;
    }

    public void saveProfile() {
        try {
            String firstName = binding.firstNameField.getText().toString();
            String lastName = binding.familyNameField.getText().toString();
            int genderValue = binding.genderSpinner.getSelectedItemPosition();

            // Position 0 is the empty choice: positions 1 and 2 are stored as 0 and 1.
            if (genderValue > 0)
                UserDetails.getInstance().setGender(genderValue - 1);

            // Blank names are skipped so an empty field keeps the stored value, whereas the date
            // is passed on every save, as null if setDate was never called.
            if (!lastName.trim().isEmpty())
                UserDetails.getInstance().setLastName(lastName);

            if (!firstName.trim().isEmpty())
                UserDetails.getInstance().setFirstName(firstName);

            UserDetails.getInstance().setDateOfBirth(date);
            UserDetails.getInstance().syncDetails(binding.getRoot().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
