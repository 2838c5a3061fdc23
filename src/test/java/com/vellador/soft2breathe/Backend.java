/*
 * Test helpers that drive the running back end. createUser calls its shell script; logIn and
 * newUser go through the Parse SDK and install the user's details row in UserDetails; serverRow
 * reads that row straight over REST. Back-end answers reach the tests on Robolectric's paused main
 * looper, so await, waitUntil and passTimeUntil idle it in a loop under a wall-clock limit. The
 * remaining helpers read the latest dialog and toast, and record which assets the media player is
 * given.
 */
package com.vellador.soft2breathe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.data.UserDetails;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import bolts.Task;

/**
 * The tests' side of the running back-end stand-in (stubs/backend): accounts made by its
 * back-office script, logins through the SDK, rows as the server holds them, and waits on the
 * main looper, where its answers arrive; then the dialogs, toasts and sound clips of the screens.
 */
public final class Backend {
    /**
     * Every account createUser makes, and every logIn, uses this one password.
     */
    public static final String PASSWORD = "breathe123";

    private Backend() {
    }

    /** Makes (or resets to these values) a user and its details row with the back-office script. */
    public static void createUser(String email, String... namesAndFlags) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("bash", "stubs/backend/create-user.sh", email, PASSWORD));
        command.addAll(Arrays.asList(namesAndFlags));
        // stderr is merged into stdout and read to the end before waitFor. The script's output
        // then ends up in the failure message, and it cannot fill a pipe and stall the process. A
        // nonzero exit fails the test with that output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = read(process.getInputStream());
        assertEquals(output, 0, process.waitFor());
    }

    /** Logs in through the SDK, as a restored session would be, with the user's details row. */
    public static ParseUser logIn(String email) throws Exception {
        // Logging out first drops any user an earlier test left logged in.
        ParseUser.logOut();
        ParseUser user = ParseUser.logIn(email, PASSWORD);
        // Expects the details row that createUser made for this user; it becomes the instance
        // UserDetails.getInstance returns.
        UserDetails.setInstance(ParseQuery.getQuery(UserDetails.class).whereEqualTo("user", user).getFirst());
        return user;
    }

    /** A fresh account (--signed: past the first login), made and logged in; its details row. */
    public static UserDetails newUser(String... namesAndFlags) throws Exception {
        // nanoTime makes each address distinct within a run, so no two tests share an account.
        String email = "user" + System.nanoTime() + "@example.com";
        createUser(email, namesAndFlags);
        logIn(email);
        return UserDetails.getInstance();
    }

    /** Saves a row of the current user's, owned through the given pointer field. */
    public static ParseObject saveRow(String className, String ownerField, Object... keysAndValues) throws Exception {
        ParseObject row = new ParseObject(className);
        row.put(ownerField, ParseUser.getCurrentUser());
        // Keys and values alternate: saveRow(c, f, "a", 1, "b", 2) puts a = 1 and b = 2. An odd
        // count fails on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        row.save();
        return row;
    }

    /** The current user's rows of a class, by its owner pointer. */
    public static List<ParseObject> rows(String className, String ownerField) throws Exception {
        // Goes through await, since the answer only arrives once the main looper is idled.
        return await(ParseQuery.getQuery(className).whereEqualTo(ownerField, ParseUser.getCurrentUser()).findInBackground());
    }

    /**
     * The user's details row as the server holds it, read over REST with the user's session (not
     * through the SDK, whose local datastore would hand back the app's own instance).
     */
    public static JSONObject serverRow(ParseUser user) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A REST where clause matching the row's user pointer to this user's objectId; the session
        // token makes the request run as that user.
        String where = "{\"user\":{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + user.getObjectId() + "\"}}";
        HttpURLConnection http = (HttpURLConnection) new URL(app.getString(R.string.parse_server_url)
                + "classes/TBUserDetailsData?where=" + URLEncoder.encode(where, "UTF-8")).openConnection();
        http.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_application_id));
        http.setRequestProperty("X-Parse-Session-Token", user.getSessionToken());
        // Takes the whole response body and returns the first entry of results; with no row there,
        // getJSONObject(0) throws JSONException.
        return new JSONObject(read(http.getInputStream())).getJSONArray("results").getJSONObject(0);
    }

    /** The current user's details row as the server holds it. */
    public static JSONObject serverRow() throws Exception {
        return serverRow(ParseUser.getCurrentUser());
    }

    /** Waits, time passing, until the user's details row on the server passes the check. */
    public static JSONObject awaitServerRow(ParseUser user, Predicate<JSONObject> check) throws Exception {
        // A one-element array lets the lambda keep the last row it read, which is returned once
        // the check holds.
        JSONObject[] row = new JSONObject[1];
        passTimeUntil(() -> check.test(row[0] = serverRow(user)));
        return row[0];
    }

    public static <T> T await(Task<T> task) throws Exception {
        waitUntil(task::isCompleted);
        // A failed task rethrows its own error; a cancelled one returns null.
        if (task.isFaulted()) throw task.getError();
        return task.getResult();
    }

    /** Back-end answers arrive on the main looper: idle it, its clock still, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        loopUntil(Duration.ZERO, condition);
    }

    /** The same, moving the looper's clock on by 100 ms a time, so that delays and animations run too. */
    public static void passTimeUntil(Callable<Boolean> condition) throws Exception {
        loopUntil(Duration.ofMillis(100), condition);
    }

    private static void loopUntil(Duration step, Callable<Boolean> condition) throws Exception {
        // The 15 s limit is wall-clock time. Each round idles the looper by step, tests the
        // condition, then sleeps 50 ms so background threads such as network answers can move on.
        // With 100 ms steps that is at most about 300 rounds, some 30 s of looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // A zero step still runs whatever is already due.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts: the result is null when no dialog was shown, when it is
        // closed, or when it has no message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static void awaitDialog(String text) throws Exception {
        passTimeUntil(() -> text.equals(dialogText()));
    }

    public static void dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        // Idled so that dismiss listeners, such as showMessage's onDismiss, run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Every clip the app plays lasts this long; the assets set to a player are listed in order. */
    public static List<DataSource> recordClips(int durationMs) {
        List<DataSource> played = new ArrayList<>();
        // Asset file descriptors carry no path, so each one becomes a data source named by its
        // start offset, the same form clip builds. Equal sources then compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source set on any player is appended in order and given durationMs as its length;
        // both settings hold for the whole running test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        });
        return played;
    }

    /** How recordClips lists an asset. */
    public static DataSource clip(String path) throws Exception {
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(path)) {
            return DataSource.toDataSource("asset@" + fd.getStartOffset());
        }
    }

    private static String read(InputStream in) {
        // \A matches only at the start of input, so the whole stream is one token; an empty stream
        // gives the empty string.
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
