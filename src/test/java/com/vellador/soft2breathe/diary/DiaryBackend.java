package com.vellador.soft2breathe.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import bolts.Task;

/** A fresh account on the local back end for each test, and waits on its answers. */
final class DiaryBackend {
    private static final String PASSWORD = "Diary-pass1";

    /** Made by the back-office script (past the agreement screen), then logged in through the SDK. */
    static ParseUser newUser() throws Exception {
        String email = "diary" + System.nanoTime() + "@example.com";
        Process p = new ProcessBuilder("bash", "stubs/backend/create-user.sh", email, PASSWORD, "Dee", "Ary", "--signed")
                .redirectErrorStream(true).redirectOutput(new File("target/create-user.log")).start();
        assertEquals(0, p.waitFor());
        return await(ParseUser.logInInBackground(email, PASSWORD));
    }

    /** The current user's rows of a class, by its owner pointer. */
    static List<ParseObject> rows(String className, String ownerField) throws Exception {
        return await(ParseQuery.getQuery(className).whereEqualTo(ownerField, ParseUser.getCurrentUser()).findInBackground());
    }

    static <T> T await(Task<T> task) throws Exception {
        waitUntil(task::isCompleted);
        if (task.isFaulted()) throw task.getError();
        return task.getResult();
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
}
