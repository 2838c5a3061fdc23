package com.vellador.soft2breathe.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.data.UserDetails;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
