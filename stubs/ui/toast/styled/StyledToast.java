// Stand-in for the styled toast library (ui.toast.styled), which no registry serves: error and
// success toasts, told apart by their background colour and an optional icon.
package ui.toast.styled;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class StyledToast {

    private static final int ERROR_COLOR = Color.rgb(198, 40, 40);
    private static final int SUCCESS_COLOR = Color.rgb(46, 125, 50);

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon ? android.R.drawable.ic_dialog_alert : 0, ERROR_COLOR);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, android.R.drawable.checkbox_on_background, SUCCESS_COLOR);
    }

    private static Toast make(Context context, CharSequence message, int duration, int icon, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(32, 24, 32, 24);
        text.setCompoundDrawablePadding(16);
        text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }
}
