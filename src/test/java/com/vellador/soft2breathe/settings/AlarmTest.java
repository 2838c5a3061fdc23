/*
 * Checks the daily reminder through Robolectric's alarm and notification shadows: the notification
 * a fired alarm posts, the first ring time, rescheduling, cancelling, and cancelling on logout.
 * Each test gets a new instance, so both fields are filled anew.
 */
package com.vellador.soft2breathe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.vellador.soft2breathe.Backend;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.SplashActivity;
import com.vellador.soft2breathe.activities.UserDetailsActivity;
import com.vellador.soft2breathe.services.Alarm;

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
public class AlarmTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void theAlarmPostsANotificationThatOpensTheApp() {
        Alarm.scheduleAlarm(app, 6, 45);
        // Fires whatever Alarm scheduled, then idles the main looper so that work posted by the
        // alarm runs before the notifications are read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.reminder_notification_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTimePassedTodayFirstRingsTomorrowAndARescheduleReplacesIt() {
        Calendar now = Calendar.getInstance();
        // The current hour and minute name a time already passed by the current seconds, so the
        // first ring is tomorrow. For example, at 14:30:20.5 a ring at 14:30:00 tomorrow is
        // 86,400,000 − 20,500 ms away, inside the checked range.
        Alarm.scheduleAlarm(app, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        long wait = alarms.peekNextScheduledAlarm().getTriggerAtMs() - now.getTimeInMillis();
        assertTrue(wait > AlarmManager.INTERVAL_DAY - 60_000 && wait <= AlarmManager.INTERVAL_DAY);

        // A second schedule replaces the first rather than adding another, and cancelAlarm then
        // removes it.
        Alarm.scheduleAlarm(app, 22, 0);
        assertEquals(1, alarms.getScheduledAlarms().size());
        Alarm.cancelAlarm(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void loggingOutStopsTheReminder() throws Exception {
        Backend.newUser("Sam", "Ple", "--signed");
        Alarm.scheduleAlarm(app, 7, 5);
        UserDetailsActivity profile = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
        profile.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> alarms.getScheduledAlarms().isEmpty());
    }
}
