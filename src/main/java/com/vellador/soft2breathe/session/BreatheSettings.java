/*
 * Stores breathing preferences on the shared UserDetails instance, each setter writing one key and
 * saving right away with no completion callback.
 */
package com.vellador.soft2breathe.session;

import android.content.Context;

import com.vellador.soft2breathe.data.UserDetails;

public class BreatheSettings {

    public void setDurationLong(Context context, int value){
        UserDetails.getInstance().put("durationLong", value);
        UserDetails.getInstance().saveDetails(context, null);
    }

    public void setBreatheWeeklyGoal(Context context, int value ){
        UserDetails.getInstance().put("breatheWeeklyGoal", value);
        UserDetails.getInstance().saveDetails(context, null);
    }
}
