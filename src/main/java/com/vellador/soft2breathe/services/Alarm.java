/*
 * Schedules a daily repeating wake-up alarm that broadcasts to this receiver. On each broadcast,
 * posts a notification whose tap opens the app's launch screen. scheduleAlarm and cancelAlarm both
 * go through alarmManager and reminderIntent. Because reminderIntent always builds the same
 * broadcast with request code 0, a later schedule replaces the earlier alarm and cancel removes
 * it. onReceive runs later in whatever context the system hands it, and creates the notification
 * channel first on API 26 and above.
 */
package com.vellador.soft2breathe.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.vellador.soft2breathe.R;

import java.util.Calendar;

/**
 * The daily session reminder: an alarm repeating every day at the chosen time, and the receiver
 * that posts the notification opening the app.
 */
public class Alarm extends BroadcastReceiver {

    private static final String CHANNEL_ID = "session_reminder";
    private static final int NOTIFICATION_ID = 1;
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /** Replaces any earlier reminder with one at hours:minutes, first at the next such time. */
    public static void scheduleAlarm(Context context, long hours, long minutes) {
        // Today's date with the wanted hour and minute, and seconds and milliseconds zeroed, so
        // the alarm falls exactly on the minute.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, (int) hours);
        time.set(Calendar.MINUTE, (int) minutes);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time that is now or already past moves on a day: scheduling 08:00 at 21:30 gives 08:00
        // tomorrow, while at 07:00 it gives 08:00 today. The <= makes a time equal to now count as
        // past.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        // RTC_WAKEUP counts wall-clock time and wakes the device; INTERVAL_DAY repeats every 24
        // hours after the first trigger.
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, reminderIntent(context));

        // POST_NOTIFICATIONS is a runtime permission from API 33, and the request needs an
        // Activity. From any other context the alarm is still set, but no permission is asked. The
        // alarm never waits on the answer.
        if (Build.VERSION.SDK_INT >= 33 && context instanceof Activity
                && ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{POST_NOTIFICATIONS}, 0);
        }
    }

    /**
     * Finds the alarm through an equal PendingIntent (same receiver, same request code), so it
     * cancels whatever scheduleAlarm set; with none set, nothing happens.
     */
    public static void cancelAlarm(Context context) {
        alarmManager(context).cancel(reminderIntent(context));
    }

    /** The application's, so that every screen schedules and cancels through the same one. */
    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * An explicit broadcast to this receiver. FLAG_IMMUTABLE is required for PendingIntents from
     * API 31, and FLAG_UPDATE_CURRENT reuses an existing one.
     */
    private static PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, where a notification without one is not shown. Creating
        // a channel that already exists leaves it as it is, so this can run on every alarm.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.menu_session_reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent tap = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed NOTIFICATION_ID makes each day's reminder replace the one before; auto-cancel
        // removes it once tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_notification_text))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
