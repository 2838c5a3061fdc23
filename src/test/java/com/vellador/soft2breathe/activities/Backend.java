package com.vellador.soft2breathe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.data.UserDetails;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * Waits until the user's details row, read over REST with the user's session (not through the
     * SDK, whose local datastore would hand back the app's own instance), passes the check.
     */
    static JSONObject awaitDetailsOnServer(ParseUser user, Predicate<JSONObject> check) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String where = "{\"user\":{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + user.getObjectId() + "\"}}";
        URL url = new URL(app.getString(R.string.parse_server_url) + "classes/TBUserDetailsData?where=" + URLEncoder.encode(where, "UTF-8"));
        JSONObject[] row = new JSONObject[1];
        await(() -> {
            try {
                HttpURLConnection http = (HttpURLConnection) url.openConnection();
                http.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id));
                http.setRequestProperty("X-Parse-Session-Token", user.getSessionToken());
                row[0] = new JSONObject(read(http.getInputStream())).getJSONArray("results").getJSONObject(0);
                return check.test(row[0]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return row[0];
    }

    /** A Date field of a REST answer as the local calendar day. */
    static String day(JSONObject row, String key) throws Exception {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(iso.parse(row.getJSONObject(key).getString("iso")));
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

    /** The mail outbox of the running server, which may have been started from another checkout. */
    static List<String> outbox() throws Exception {
        Path path = Paths.get("stubs/backend/mail/outbox.jsonl");
        File[] processes = new File("/proc").listFiles();
        for (File process : processes == null ? new File[0] : processes) {
            try {
                String command = new String(Files.readAllBytes(process.toPath().resolve("cmdline")), StandardCharsets.UTF_8);
                Matcher server = Pattern.compile("(/\\S*stubs/backend)/server\\.js").matcher(command.replace('\0', ' '));
                if (server.find()) path = Paths.get(server.group(1), "mail", "outbox.jsonl");
            } catch (IOException notAProcess) {
                // ended, or not a process directory
            }
        }
        return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<>();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
