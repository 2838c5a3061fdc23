/*
 * Parse-backed user profile of class TBUserDetailsData, used through a lazily created shared
 * instance. Name, gender and birth date are cached in plain fields. setInstance fills these from
 * the Parse data, and syncDetails writes them back before saving. Several getters skip the cache
 * and read the shared instance's Parse data directly. Saves use saveInBackground when NetworkUtils
 * reports the device online and saveEventually otherwise. Breath timing values in seconds and
 * elongation in minutes are read from Parse keys with fallback defaults.
 */
package com.vellador.soft2breathe.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

@ParseClassName("TBUserDetailsData")
public class UserDetails extends ParseObject implements Serializable {
    /**
     * Shared instance: getInstance creates it on first use, setInstance replaces it and
     * clearInstance drops it.
     */
    private static volatile UserDetails instance;

    private String firstName;
    private String lastName;
    @SerializedName("gender")
    private int gender = -1;
    private Date dateOfBirth;

    /**
     * Synchronized so that concurrent first calls create only one object; setInstance and
     * clearInstance are not synchronized.
     */
    public static synchronized UserDetails  getInstance() {
        if (UserDetails.instance == null) {
            UserDetails.instance = new UserDetails();
        }
        return UserDetails.instance;
    }



    public void setFirstName(String firstName) {
        if (firstName == null) {
            this.firstName = "-";
        } else {
            this.firstName = firstName;
        }
    }

    public void setLastName(String lastName) {
        if (lastName == null) {
            this.lastName = "-";
        } else {
            this.lastName = lastName;
        }
    }

    @SerializedName("gender")
    public int getGender() {
        // -1 marks gender as not yet read, so the first call loads it from the shared instance's
        // Parse data, with 0 as the default.
        if (this.gender == -1) {
            this.gender = getInstance().getOrDefault("gender", 0);
        }
        return this.gender;
    }

    @SerializedName("gender")
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(Date d) {
        if (d == null) {
            this.dateOfBirth = new Date();
        } else {
            this.dateOfBirth = d;
        }

    }

    /**
     * Reads the shared instance's Parse data rather than the cached field. A date passed to
     * setDateOfBirth shows here only after it is put into that data, as syncDetails does.
     */
    public Date getDateOfBirth() {
        return getInstance().getOrDefault("dateOfBirth", new Date());
    }

    /**
     * Caches the four profile values from the given object's Parse data. The defaults are "-", 0
     * and the current date.
     */
    public static void setInstance(UserDetails details) {
        UserDetails.instance = details;
        UserDetails.instance.firstName = UserDetails.instance.getOrDefault("firstName", "-");
        UserDetails.instance.lastName = UserDetails.instance.getOrDefault("lastName", "-");
        UserDetails.instance.gender = UserDetails.instance.getOrDefault("gender", 0);
        UserDetails.instance.dateOfBirth = UserDetails.instance.getOrDefault("dateOfBirth", new Date());
    }

    public String getFirstName() {
        // A null or blank cached name is reloaded from the Parse data, falling back to "-".
        if (this.firstName == null || this.firstName.trim().isEmpty()) {
            this.firstName = getInstance().getOrDefault("firstName", "-");
        }
        return this.firstName;
    }

    public String getLastName() {
        return getInstance().getOrDefault("lastName", "-");
    }

    public void saveDetails(Context context, SaveCallback callback) {


        if (NetworkUtils.isOnline(context)) {
            if (callback != null)
                this.saveInBackground(callback);
            else
                this.saveInBackground();
        } else {
            if (callback != null)
                this.saveEventually(callback);
            else
                this.saveEventually();
        }
    }

    public void syncDetails(Context context) {
        if (this.firstName != null) {
            this.put("firstName", this.firstName);
        }

        if (this.lastName != null) {
            this.put("lastName", this.lastName);
        }

        // Gender is put unconditionally, unlike the null-checked fields, so an unread -1 is
        // written as is.
        this.put("gender", this.gender);

        if (this.dateOfBirth != null) {
            this.put("dateOfBirth", this.dateOfBirth);
        }

        this.put("user",  ParseUser.getCurrentUser());

        // On success, a NameChanged event carries the cached first and last names joined by a
        // space.
        SaveCallback callback = err -> onDetailsSaved(err);
        if (NetworkUtils.isOnline(context)) {
            this.saveInBackground(callback);

        } else {
            this.saveEventually(callback);
        }
    }

    private void onDetailsSaved(ParseException error) {
        if (error != null) {
            error.printStackTrace();
        } else {
            EventHub.getHub(EventType.NameChanged)
                    .post(String.format(Locale.ENGLISH,
                            "%s %s", firstName, lastName));
        }
    }

    /**
     * The cast is unchecked, so a stored value of another type surfaces as a ClassCastException
     * where the caller uses it. A key holding null also yields the default.
     */
    public <T> T getOrDefault(String key, T defaultValue) {
        T value = this.has(key) ? (T) this.get(key) : null;
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    /**
     * Values are read as Number, so stored integers and decimals both work. getBreathsPerMinute
     * treats these values as seconds.
     */
    public double getInhaleMin() {
        return this.<Number>getOrDefault("s2b_inhale_min", 2.).doubleValue();
    }

    public double getExhaleMin() {
        return this.<Number>getOrDefault("s2b_exhale_min", 3.).doubleValue();
    }

    public double getInhaleMax() {
        return this.<Number>getOrDefault("s2b_inhale_max", 3.6).doubleValue();
    }

    public double getExhaleMax() {
        return this.<Number>getOrDefault("s2b_exhale_max", 5.).doubleValue();
    }

    public void clearInstance() {
        instance = null;
    }

    public void saveElongation(Context context, double mins) {
        // Stores the value in minutes and saves through saveDetails with no callback.
        put("elongation_mins", mins);
        saveDetails(context,null);
    }

    public double getElongationSeconds() {
        // Example: 1.5 stored minutes gives 90 seconds. The Integer default of 0 also works
        // because it is read through Number.
        return 60. * this.<Number>getOrDefault("elongation_mins", 0).doubleValue();
    }

    /**
     * Treats one breath as the maximum inhale plus the maximum exhale. With the defaults this
     * gives 60 / 8.6 ≈ 6.98.
     */
    public double getBreathsPerMinute() {
        double timePerBreathSeconds =
                this.getExhaleMax() + this.getInhaleMax();
        return 60. / timePerBreathSeconds;
    }
}
