/*
 * Settings screen for a sleep-diary switch and a daily reminder time. The switch writes
 * enableSleepDiary to UserDetails and saves it. The reminder time is read from Hawk, shown as
 * HH:mm and changed through a time-picker dialog. The dialog's result updates Hawk, the fields,
 * the label, the daily notification setting and the alarm.
 */
package com.vellador.soft2breathe.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.orhanobut.hawk.Hawk;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.ReminderBaseBinding;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.services.Alarm;
import com.vellador.soft2breathe.session.NotificationSettings;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.Locale;

public class SessionReminderActivity extends BaseActivity
{
    NotificationSettings scheduler;
    ReminderBaseBinding binding;
    /**
     * The last chosen reminder time, kept equal to the Hawk keys so the picker reopens on it.
     */
    long alarmHours, alarmMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.session_reminder_activity);
        scheduler = new NotificationSettings();
        bindViews();
    }

    private void onCloseClicked(View v)
    {
        finish();
    }

    private void bindViews()
    {
        binding.backButton.setOnClickListener(this::onCloseClicked);
        boolean enableSleepDiary = UserDetails.getInstance().getBoolean("enableSleepDiary");
        binding.enableSwitch.setChecked(enableSleepDiary);
        binding.enableSwitch.setOnCheckedChangeListener(this::onSleepDiaryToggled);

        // Both Hawk keys must already hold values, because the result is cast straight to long.
        alarmHours = (long) Hawk.get("ALARM_HOURS");
        alarmMinutes = (long) Hawk.get("ALARM_MINUTES");

        // For example, 7 and 5 show as 07:05.
        String alarmTime = String.format(Locale.ENGLISH, "%02d:%02d", alarmHours, alarmMinutes);
        binding.reminderTimeText.setText(alarmTime);
        binding.reminderTimeText.setOnClickListener(this::onAlarmTimeClicked);
        binding.arrowIcon.setOnClickListener(this::onAlarmLabelClicked);
    }

    private void onSleepDiaryToggled(CompoundButton compoundButton, boolean isChecked)
    {
        UserDetails.getInstance().put("enableSleepDiary", isChecked);
        // Saved at once on each toggle, with no callback.
        UserDetails.getInstance().saveDetails(this, null);
    }

    private void onAlarmTimeClicked(View v)
    {
        DialogUtils.showTimePicker(this, alarmHours, alarmMinutes, this::onAlarmTimeSet);
    }

    private void onAlarmTimeSet(boolean isPick, String time, long h, long m)
    {
        Hawk.put("ALARM_HOURS", h);
        Hawk.put("ALARM_MINUTES", m);
        this.alarmHours = h;
        this.alarmMinutes = m;
        binding.reminderTimeText.setText(time);
        // Passes the time as minutes since midnight, so 7:30 gives 450.
        scheduler.saveDailyNotification(this, isPick, (h * 60 + m));
        // isPick decides whether the alarm is scheduled for h:m or cancelled; the chosen time is
        // stored either way.
        if (isPick) Alarm.scheduleAlarm(this, h, m);
        else Alarm.cancelAlarm(this);
    }

    private void onAlarmLabelClicked(View v)
    {
        // The arrow reuses the time label's click handler.
        binding.reminderTimeText.callOnClick();
    }
}
