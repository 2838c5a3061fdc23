/*
 * Saves the daily reminder switch and time on the shared UserDetails and uploads them, changing
 * nothing while offline.
 */
package com.vellador.soft2breathe.session;

import android.app.Activity;

import com.parse.ParseException;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;

public class NotificationSettings {

    /**
     * timeInMinutes is read back at login as minutes past midnight and split into hours and
     * minutes for the alarm.
     */
    public void saveDailyNotification(Activity activity,boolean enableNotification , long timeInMinutes) {
        if (!NetworkUtils.isOnline(activity)) {
            DialogUtils.showErrorMessage(activity, activity.getString(R.string.TurnOnNetworkError), null);
            return;
        }

        UserDetails.getInstance().put("enableDailyNotifications", enableNotification);
        UserDetails.getInstance().put("dailyNotification", timeInMinutes);
        UserDetails.getInstance().saveDetails(activity, NotificationSettings::logSaveError);
    }

    /**
     * Save failures are only printed; the user sees nothing.
     */
    private static void logSaveError(ParseException e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
