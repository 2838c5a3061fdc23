/*
 * Builds the app's AlertDialogs: one shared loading spinner held in a static field, message and
 * yes/no dialogs, and wheel pickers for a number or a time of day. The pickers report the choice
 * to a listener after closing. They inflate their layouts through data binding and map the wheel's
 * position back into the list it was filled from. Two view helpers convert dp to pixels and fade a
 * view in.
 */
package com.vellador.soft2breathe.utils;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.NumberPickerDialogBinding;
import com.vellador.soft2breathe.binding.TimePickerBaseBinding;
import com.vellador.soft2breathe.callback.NumberSelectedListener;
import com.vellador.soft2breathe.callback.TimePickedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dialogs, messages and view helpers shared by the screens.
 */
public class DialogUtils {

    /** The one loading dialog; showLoading and hideLoading may be called again and again. */
    private static AlertDialog loadingDialog;

    public static void showLoading(Activity activity) {
        // Closes any spinner still showing first, so the static field only ever holds the newest
        // one. A finishing activity gets no spinner, as a dialog on it would have no window to
        // attach to.
        hideLoading();
        if (activity.isFinishing()) return;
        loadingDialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .show();
    }

    /** Safe when nothing shows and from any thread. */
    public static void hideLoading() {
        // Dialogs must be touched on the main thread, so a call from any other thread reposts
        // itself there and returns at once; the dismissal then happens later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(DialogUtils::hideLoading);
            return;
        }
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
            // Cleared so that a second call finds nothing to dismiss.
            loadingDialog = null;
        }
    }

    public static void showErrorMessage(Activity activity, String message, Runnable onDismiss) {
        showMessage(activity, message, onDismiss);
    }

    public static void showMessage(Activity activity, String message, Runnable onDismiss) {
        // When the activity is finishing, no dialog shows and onDismiss never runs. Otherwise
        // onDismiss runs however the dialog closes (OK, back or dismiss), and only if it is not
        // null.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (onDismiss != null) onDismiss.run();
                })
                .show();
    }

    /**
     * onConfirm runs only on Yes; No or back just close the dialog.
     */
    public static void showConfirmDialog(Activity activity, int title, int message, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.Yes, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.No, null)
                .show();
    }

    public static void showLoginError(Activity activity) {
        showErrorMessage(activity, activity.getString(R.string.LoginError), null);
    }

    public static void showResetPasswordError(Activity activity) {
        showErrorMessage(activity, activity.getString(R.string.ResetPasswordError), null);
    }

    public static void fadeIn(Context context, View view, int durationMs) {
        // The view starts fully transparent but visible, then its alpha animates to 1 over
        // durationMs.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the display density and rounds: 16 dp at density 2.0 is 32 px, and 3 dp at 1.5
        // is 4.5, rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Session length in minutes, 1 to 60. */
    public static void showDurationPicker(Activity activity, int current, NumberSelectedListener listener) {
        // 1 to 60 in steps of 1 gives 60 values, so a value sits at position value minus one: 15
        // is at position 14.
        showNumberPicker(activity, R.string.preferences_session_duration, 1, 60, 1, current, listener);
    }

    /** Weekly goal in minutes, 10 to 600 in steps of 10 (the default goal is 40). */
    public static void showWeeklyGoalPicker(Activity activity, int current, NumberSelectedListener listener) {
        // 10, 20, … 600 gives 60 values; a current value of 40 sits at position 3.
        showNumberPicker(activity, R.string.preferences_weekly_goal, 10, 600, 10, current, listener);
    }

    private static void showNumberPicker(Activity activity, int title, int from, int to, int step,
                                         int current, NumberSelectedListener listener) {
        NumberPickerDialogBinding b = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.number_picker_dialog, null, false);
        List<Integer> values = new ArrayList<>();
        // The list includes to only when to falls on a step counted from from.
        for (int v = from; v <= to; v += step) values.add(v);
        b.title.setText(title);
        b.numberPicker.setData(values);
        // A current value not in the list, such as 45 among the weekly goals, makes indexOf return
        // -1, so the wheel starts on the first value.
        b.numberPicker.setSelectedItemPosition(Math.max(0, values.indexOf(current)));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(b.getRoot()).show();
        // The listener gets the value, not the position, and only after the dialog is dismissed.
        b.select.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNumberSelected(values.get(b.numberPicker.getCurrentItemPosition()));
        });
    }

    /**
     * Hour and minute wheels. Select reports (true, "HH:mm", hour, minute); No reminder reports
     * false with the no_reminder text and the time it was opened with; Cancel reports nothing.
     */
    public static void showTimePicker(Activity activity, long hours, long minutes, TimePickedListener listener) {
        TimePickerBaseBinding b = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.session_reminder_time, null, false);
        // Labels run 00 to 23 and 00 to 59, so each wheel position equals its number, and the
        // opening hour and minute serve directly as positions.
        b.hourWheel.setData(twoDigits(24));
        b.minutesWheel.setData(twoDigits(60));
        b.hourWheel.setSelectedItemPosition((int) hours);
        b.minutesWheel.setSelectedItemPosition((int) minutes);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(b.getRoot()).show();
        b.cancelText.setOnClickListener(v -> dialog.dismiss());
        // Passes back the hours and minutes the picker was opened with, not the wheels' current
        // positions.
        b.noReminderText.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onTimePicked(false, activity.getString(R.string.no_reminder), hours, minutes);
        });
        b.selectText.setOnClickListener(v -> {
            dialog.dismiss();
            long h = b.hourWheel.getCurrentItemPosition();
            long m = b.minutesWheel.getCurrentItemPosition();
            // Positions read back as the hour and minute: 7 and 5 give 07:05. Locale.ENGLISH keeps
            // the digits ASCII whatever the device locale.
            listener.onTimePicked(true, String.format(Locale.ENGLISH, "%02d:%02d", h, m), h, m);
        });
    }

    /**
     * Zero-padded labels from 00 up to count minus one.
     */
    private static List<String> twoDigits(int count) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < count; i++) labels.add(String.format(Locale.ENGLISH, "%02d", i));
        return labels;
    }
}
