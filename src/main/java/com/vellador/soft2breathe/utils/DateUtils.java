/*
 * Small date and timing helpers: a delayed post onto the main thread through one shared Handler, a
 * same-calendar-day check and a month-name formatter, all using the default time zone and locale.
 */
package com.vellador.soft2breathe.utils;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the action on the main thread after the given milliseconds. */
    public static void runDelayed(Runnable action, long delayMs) {
        handler.postDelayed(action, delayMs);
    }

    /**
     * Compares year and day of year in the default time zone, so 23:59 and 00:01 the next morning
     * differ. The year check keeps the same date in different years apart. Either date null gives
     * false.
     */
    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) return false;
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The month's name in the default locale, such as "December". */
    public static String formatMonth(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and so cannot be
        // shared.
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
    }
}
