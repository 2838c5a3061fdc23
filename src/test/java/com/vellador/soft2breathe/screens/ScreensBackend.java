package com.vellador.soft2breathe.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.data.UserDetails;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** A fresh account on the local back end per test, logged in through the SDK, and waits on answers. */
final class ScreensBackend {
    private static final String PASSWORD = "Screens-pass1";

    /** Made by the back-office script (--signed: past the first login), its row as the app's UserDetails. */
    static UserDetails newUser(boolean signed) throws Exception {
        String email = "screens" + System.nanoTime() + "@example.com";
        List<String> command = new ArrayList<>(Arrays.asList("bash", "stubs/backend/create-user.sh", email, PASSWORD));
        if (signed) command.add("--signed");
        Process p = new ProcessBuilder(command)
                .redirectErrorStream(true).redirectOutput(new File("target/create-user.log")).start();
        assertEquals(0, p.waitFor());
        ParseUser.logIn(email, PASSWORD);
        UserDetails details = detailsRow();
        UserDetails.setInstance(details);
        return details;
    }

    static UserDetails detailsRow() throws Exception {
        return ParseQuery.getQuery(UserDetails.class).whereEqualTo("user", ParseUser.getCurrentUser()).getFirst();
    }

    /** Saves a row of the current user's, owned through the given pointer field. */
    static void saveRow(String className, String ownerField, Object... keysAndValues) throws Exception {
        ParseObject row = new ParseObject(className);
        row.put(ownerField, ParseUser.getCurrentUser());
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        row.save();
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

    /** The user's details row as the server holds it (over REST, not through the SDK's objects). */
    static JSONObject serverRow() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/classes/TBUserDetailsData/"
                + UserDetails.getInstance().getObjectId()).openConnection();
        c.setRequestProperty("X-Parse-Application-Id", "soft2breathe-local");
        c.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken());
        try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }

    /** Every clip the app plays lasts this long; the assets set to a player are listed in order. */
    static List<DataSource> recordClips(int durationMs) {
        List<DataSource> played = new ArrayList<>();
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        });
        return played;
    }

    /** How recordClips lists an asset. */
    static DataSource clip(String path) throws Exception {
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(path)) {
            return DataSource.toDataSource("asset@" + fd.getStartOffset());
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
