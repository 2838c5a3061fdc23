/*
 * Checks the reminder screen: a sleep-diary switch, and a daily reminder time chosen on two
 * wheels. The time is kept under ALARM_HOURS and ALARM_MINUTES in Hawk, scheduled with
 * AlarmManager and saved to the user's server row. setUp signs a user in and seeds 7:05, and
 * pickTime asserts that the wheels open there, so every test starts from that time. Each test
 * opens the activity and drives the picker through pickTime with select, cancel or no reminder. It
 * then inspects the label, Hawk, the shadow alarm list, the requested permission and the polled
 * server row, or the error dialog when offline.
 */
package com.vellador.soft2breathe.settings;

import static com.vellador.soft2breathe.Backend.newUser;
import static com.vellador.soft2breathe.Backend.serverRow;
import static com.vellador.soft2breathe.Backend.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.orhanobut.hawk.Hawk;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.SessionReminderActivity;
import com.vellador.soft2breathe.services.Alarm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionReminderTest {
    /**
     * Used to reach the alarm and connectivity services, whose shadows the tests read or change.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        newUser("Sam", "Ple", "--signed");
        // The login stores the user's reminder time as these two keys.
        Hawk.put("ALARM_HOURS", 7L);
        // Stored as longs, which the (long) casts read back. pickTime expects the wheels to open
        // at these, shown as "07" and "05".
        Hawk.put("ALARM_MINUTES", 5L);
    }

    @After
    public void tearDown() {
        // Only logs out. Hawk and the alarms are left as they are, and setUp writes the two keys
        // again before each test.
        ParseUser.logOut();
    }

    private static SessionReminderActivity open() {
        return Robolectric.buildActivity(SessionReminderActivity.class).setup().get();
    }

    private static String time(SessionReminderActivity a) {
        return ((TextView) a.findViewById(R.id.reminderTime)).getText().toString();
    }

    /**
     * The alarms the shadow AlarmManager holds at the moment of the call. Tests call this again
     * after each action.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Opens the time picker from a view, turns the wheels and taps one of its buttons. */
    private static void pickTime(SessionReminderActivity a, int opener, int hour, int minute, int button) {
        a.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker hours = dialog.findViewById(R.id.hourPicker);
        WheelPicker minutes = dialog.findViewById(R.id.minutesPicker);
        // Every call expects 07:05. In the cancel test, the second call therefore proves that the
        // cancelled pick left the wheels where they were.
        assertEquals("07", hours.getData().get(hours.getCurrentItemPosition()));
        assertEquals("05", minutes.getData().get(minutes.getCurrentItemPosition()));
        // The hour and minute are passed as positions, which holds only while the wheels list
        // every value upward from 00. For example, hour 21 is at position 21.
        hours.setSelectedItemPosition(hour);
        minutes.setSelectedItemPosition(minute);
        // The button is select, cancel or noReminder. Each must close the dialog, which is checked
        // once the looper has run the work the click posted.
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * A new user starts with the diary off. One click turns it on, and the server row is polled
     * because the save runs in the background.
     */
    @Test
    public void sleepDiarySwitchSavesTheChoice() throws Exception {
        SwitchCompat diary = open().findViewById(R.id.enableSleepDiary);
        assertFalse(diary.isChecked());
        diary.performClick();
        assertTrue(diary.isChecked());
        waitUntil(() -> serverRow().optBoolean("enableSleepDiary"));
    }

    /**
     * Selecting 21:30 must update the label and Hawk, set one daily wake-up alarm for the next
     * 21:30, ask to post notifications and save the time and the flag.
     */
    @Test
    public void pickedTimeIsStoredSavedAndRingsDaily() throws Exception {
        SessionReminderActivity a = open();
        assertEquals("07:05", time(a));
        pickTime(a, R.id.reminderTime, 21, 30, R.id.select);

        assertEquals("21:30", time(a));
        assertEquals(21L, (long) Hawk.get("ALARM_HOURS"));
        assertEquals(30L, (long) Hawk.get("ALARM_MINUTES"));
        // Exactly one alarm exists after the select in a test that scheduled none before.
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        // The alarm is a wall-clock wake-up alarm that repeats every 24 hours.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The hour and minute are read in the default time zone, so the trigger is 21:30 local
        // time.
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        // The trigger must be the next 21:30: after now and at most a day ahead. At 22:00 that is
        // 21:30 tomorrow, and at 20:00 it is 21:30 today.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        // The notification it posts needs the user's leave on Android 13 and later.
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // The server keeps the time as minutes after midnight: 21 * 60 + 30 = 1290.
        waitUntil(() -> serverRow().optInt("dailyNotification") == 21 * 60 + 30);
        assertTrue(serverRow().getBoolean("enableDailyNotifications"));
    }

    /**
     * Cancel leaves everything at 7:05. No reminder then removes the alarm, shows its own label
     * and saves the flag off while keeping the stored time.
     */
    @Test
    public void cancelChangesNothingAndNoReminderStopsTheAlarm() throws Exception {
        SessionReminderActivity a = open();
        // Schedules 7:05 directly, so there is an alarm for cancel to leave and for no reminder to
        // remove.
        Alarm.scheduleAlarm(a, 7, 5);
        // 9:00 is on the wheels when cancel is pressed, so the label, Hawk and the single alarm
        // staying at 7:05 show that cancel discards the wheels.
        pickTime(a, R.id.reminderTime, 9, 0, R.id.cancel);
        assertEquals("07:05", time(a));
        assertEquals(7L, (long) Hawk.get("ALARM_HOURS"));
        assertEquals(1, alarms().size());

        // The arrow opens the same picker.
        pickTime(a, R.id.arrow, 9, 0, R.id.noReminder);
        // No reminder replaces the time with its own label, and the scheduled alarm is gone.
        assertEquals(a.getString(R.string.no_reminder), time(a));
        assertTrue(alarms().isEmpty());
        // Polls for the key's presence, not its value, because the expected value is false, which
        // optBoolean would also give before any save.
        waitUntil(() -> serverRow().has("enableDailyNotifications"));
        JSONObject row = serverRow();
        assertFalse(row.getBoolean("enableDailyNotifications"));
        // The stored time stays 7 * 60 + 5 = 425 with reminders off, not the 9:00 left on the
        // wheels.
        assertEquals(7 * 60 + 5, row.getInt("dailyNotification"));
    }

    @Test
    public void offlineTheTimeIsNotSavedAndTheUserIsTold() throws Exception {
        // With no active network the device looks offline to code that asks ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SessionReminderActivity a = open();
        pickTime(a, R.id.reminderTime, 8, 0, R.id.select);

        // pickTime has already checked that the picker closed, so the newest dialog is the error
        // raised by the select.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(a.getString(R.string.TurnOnNetworkError),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Read once, right after the pick, to check that no time has reached the row.
        assertFalse(serverRow().has("dailyNotification"));
    }
}
