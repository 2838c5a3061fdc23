package com.vellador.soft2breathe.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.vellador.soft2breathe.R;

/**
 * Dialogs, messages and view helpers shared by the screens.
 */
public class DialogUtils {

    /** The one loading dialog; showLoading and hideLoading may be called again and again. */
    private static AlertDialog loadingDialog;

    public static void showLoading(Activity activity) {
        hideLoading();
        if (activity.isFinishing()) return;
        loadingDialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .show();
    }

    /** Safe when nothing shows and from any thread. */
    public static void hideLoading() {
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
            loadingDialog = null;
        }
    }

    public static void showErrorMessage(Activity activity, String message, Runnable onDismiss) {
        showMessage(activity, message, onDismiss);
    }

    public static void showMessage(Activity activity, String message, Runnable onDismiss) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (onDismiss != null) onDismiss.run();
                })
                .show();
    }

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
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(durationMs).start();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
