/*
 * Runs once per process before any screen opens, so the Parse client, its registered subclass and
 * the Hawk store are ready when activities first use them.
 */
package com.vellador.soft2breathe;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.parse.Parse;
import com.parse.ParseObject;
import com.vellador.soft2breathe.data.UserDetails;

/**
 * Starts the Parse back end (application id and server address from res/values) with the local
 * datastore the screens pin rows to, and the app's preferences store.
 */
public class BreatheApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The subclass must be registered before Parse.initialize, or rows of its class would come
        // back as plain ParseObject instead of UserDetails.
        ParseObject.registerSubclass(UserDetails.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
        Hawk.init(this).build();
    }
}
