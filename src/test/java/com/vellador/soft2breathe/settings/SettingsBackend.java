package com.vellador.soft2breathe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.data.UserDetails;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import bolts.Task;

/** A fresh account on the local back end per test, logged in through the SDK, and its saved row. */
final class SettingsBackend {
    private static final String PASSWORD = "Settings-pass1";

    /** Made by the back-office script, logged in, its details row taken as the app's UserDetails. */
    static void newUser() throws Exception {
        String email = "settings" + System.nanoTime() + "@example.com";
        Process p = new ProcessBuilder("bash", "stubs/backend/create-user.sh", email, PASSWORD, "Sam", "Ple", "--signed")
                .redirectErrorStream(true).redirectOutput(new File("target/create-user.log")).start();
        assertEquals(0, p.waitFor());
        await(ParseUser.logInInBackground(email, PASSWORD));
        UserDetails.setInstance(await(ParseQuery.getQuery(UserDetails.class)
                .whereEqualTo("user", ParseUser.getCurrentUser()).getFirstInBackground()));
    }

    /** The user's details row as the server holds it (read over REST, not from the SDK's cache). */
    static JSONObject serverRow() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/classes/TBUserDetailsData/"
                + UserDetails.getInstance().getObjectId()).openConnection();
        c.setRequestProperty("X-Parse-Application-Id", "soft2breathe-local");
        c.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    static <T> T await(Task<T> task) throws Exception {
        waitUntil(task::isCompleted);
        if (task.isFaulted()) throw task.getError();
        return task.getResult();
    }

    /** Parse answers on the main looper: idle it until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
