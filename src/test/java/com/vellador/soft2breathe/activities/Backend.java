package com.vellador.soft2breathe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.data.UserDetails;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The running back-end stand-in (stubs/backend), its back-office script and mail outbox. */
final class Backend {
    static final String PASSWORD = "breathe123";

    /** Makes (or resets to these values) a user and its details row with the back-office script. */
    static void createUser(String email, String... namesAndFlags) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("bash", "stubs/backend/create-user.sh", email, PASSWORD));
        command.addAll(Arrays.asList(namesAndFlags));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = read(process.getInputStream());
        assertEquals(output, 0, process.waitFor());
    }

    /** Logs in through the SDK, as a restored session would be, with the user's details row. */
    static ParseUser logIn(String email) throws Exception {
        ParseUser.logOut();
        ParseUser user = ParseUser.logIn(email, PASSWORD);
        UserDetails.setInstance(ParseQuery.getQuery(UserDetails.class).whereEqualTo("user", user).getFirst());
        return user;
    }

    static UserDetails detailsOnServer(ParseUser user) throws Exception {
        return ParseQuery.getQuery(UserDetails.class).whereEqualTo("user", user).getFirst();
    }

    /** Runs the main looper until the condition holds: back-end answers arrive there. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static void awaitDialog(String text) throws InterruptedException {
        await(() -> text.equals(dialogText()));
    }

    static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    static List<String> outbox() throws Exception {
        java.nio.file.Path path = Paths.get("stubs/backend/mail/outbox.jsonl");
        return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<>();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
