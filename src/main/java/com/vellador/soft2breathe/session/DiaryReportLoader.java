/*
 * Builds a two-week sleep report on the diary screen from two Parse queries that run in parallel.
 * loadDiary clears the rows, shows a loading dialog and requests the diary summaries and session
 * summaries from the last 14 days. Each callback sets its own flag and hides the dialog only once
 * the other has finished too. Diary summaries fill a grid of day labels, sleep-quality items and
 * colour blocks for being bothered and for sleeping pills. Session summaries fill one column of
 * bars per day, and both draw passes walk the same days from 13 days ago up to today.
 */
package com.vellador.soft2breathe.session;

import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.DiaryReportActivity;
import com.vellador.soft2breathe.binding.SleepDiaryBinding;
import com.vellador.soft2breathe.data.CounterValue;
import com.vellador.soft2breathe.utils.DateUtils;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DiaryReportLoader {
    /**
     * These flags let whichever query finishes second hide the loading dialog; both are reset at
     * each loadDiary call.
     */
    boolean sessionsLoaded = false;
    boolean diaryLoaded = false;
    DiaryReportActivity activity;
    SleepDiaryBinding binding;

    public DiaryReportLoader(DiaryReportActivity activity, SleepDiaryBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    public void loadDiary() {
        // Removing index 1 until one child is left keeps each row's first child and drops the days
        // drawn by the previous report.
        while (this.binding.sessionPerformance.getChildCount() > 1) {
            this.binding.sessionPerformance.removeViewAt(1);
        }
        while (this.binding.usedSleepingPill.getChildCount() > 1) {
            this.binding.usedSleepingPill.removeViewAt(1);
        }
        this.binding.sleepQuality.clear();
        while (this.binding.daysInMonth.getChildCount() > 1) {
            this.binding.daysInMonth.removeViewAt(1);
        }
        while (this.binding.botheredDuringDay.getChildCount() > 1) {
            this.binding.botheredDuringDay.removeViewAt(1);
        }
        this.sessionsLoaded = false;
        this.diaryLoaded = false;
        DialogUtils.showLoading(this.activity);
        // 1209600000 ms is 14 × 86,400,000, i.e. the last 14 days. The limit keeps the newest 14
        // summaries, which the callback puts back in ascending order.
        ParseQuery query = new ParseQuery("TBSleepDiarySummary").setLimit(14).orderByDescending("createdAt").whereGreaterThan("createdAt", new Date(System.currentTimeMillis() - 1209600000)).whereEqualTo("userId", ParseUser.getCurrentUser());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objResult, ParseException th) {
                // The flag is set before the other one is read, so the second callback to run sees
                // both flags set.
                DiaryReportLoader.this.diaryLoaded = true;
                if (DiaryReportLoader.this.sessionsLoaded) {
                    DialogUtils.hideLoading();
                }
                if (th == null) {
                    List<ParseObject> list = objResult;
                    Collections.reverse(list);
                    drawDayGrid(list);
                } else {
                    DialogUtils.showErrorMessage(activity, activity.getString(R.string.GeneralError), null);
                }
            }
        });
        // Sessions come oldest first and, unlike the diary query, have no 14-row limit.
        ParseQuery query2 = new ParseQuery("TBSessionSummary").whereEqualTo("user", ParseUser.getCurrentUser()).whereGreaterThan("createdAt", new Date(System.currentTimeMillis() - 1209600000)).orderByAscending("createdAt");
        query2.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objResult, ParseException th) {
                DiaryReportLoader.this.sessionsLoaded = true;
                if (DiaryReportLoader.this.diaryLoaded) {
                    DialogUtils.hideLoading();
                }
                if (th == null) {
                    List<ParseObject> list = objResult;
                    // Reversing leaves the newest session first, so within a day's column the
                    // newest session's bar is on top.
                    Collections.reverse(list);
                    DiaryReportLoader.this.drawDailyColumns(list);
                } else {
                    DialogUtils.showErrorMessage(activity, activity.getString(R.string.GeneralError), null);
                }
            }
        });
    }

    private void drawDailyColumns(List<ParseObject> list) {
        // start 13 days back, like the diary grid
        Date date = new Date(System.currentTimeMillis() - 1123200000);
        // i counts days back from now. The step i * 24 * 60 * 60 * 1000 is int arithmetic, which
        // fits for i = 13 (1,123,200,000 ms) and every smaller value.
        int i = 13;
        while (date.before(new Date())) {
            addDayColumn(date, list);
            i--;
            date.setTime(System.currentTimeMillis() - ((long) (i * 24 * 60 * 60 * 1000)));
        }
        // Once the walk reaches the present, a column for today is added.
        addDayColumn(new Date(), list);
    }

    /**
     * Each session on that day becomes a 4 dp bar. A duration of at least 7 minutes, or no
     * recorded duration, is green, so 5 minutes gives red and 12 gives green.
     */
    private void addDayColumn(Date time, List<ParseObject> list) {
        List<ParseObject> entries = filterByDate(time, list);
        LinearLayout columnLayout = new LinearLayout(this.activity);
        // Gravity.BOTTOM makes the bars sit at the bottom of the column. Width 0 with weight 1
        // gives every day an equal share of the row.
        columnLayout.setGravity(Gravity.BOTTOM);
        columnLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        columnParams.leftMargin = DialogUtils.dpToPx(this.activity, 1);
        columnParams.rightMargin = DialogUtils.dpToPx(this.activity, 1);
        columnParams.weight = 1.0f;
        columnLayout.setLayoutParams(columnParams);
        for (int i = 0; i < entries.size(); i++) {
            View rectView = new View(this.activity);
            LinearLayout.LayoutParams rectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DialogUtils.dpToPx(this.activity, 4));
            rectParams.topMargin = DialogUtils.dpToPx(this.activity, 2);
            if (entries.get(i).get("sessionDurationInMinutes") == null || ((Integer) entries.get(i).get("sessionDurationInMinutes")).intValue() >= 7) {
                rectView.setBackgroundColor(this.activity.getColor(R.color.green));
            } else {
                rectView.setBackgroundColor(this.activity.getColor(R.color.red));
            }
            rectView.setLayoutParams(rectParams);
            columnLayout.addView(rectView);
        }
        this.binding.sessionPerformance.addView(columnLayout);
    }

    /**
     * Matches keep their input order, so the bars follow the order of the list passed in.
     */
    private List<ParseObject> filterByDate(Date date, List<ParseObject> list) {
        List<ParseObject> sameDayEntries = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (DateUtils.isSameDay(date, list.get(i).getCreatedAt())) {
                sameDayEntries.add(list.get(i));
            }
        }
        return sameDayEntries;
    }

    /**
     * Walks the same days as drawDailyColumns, then sets the month label from today before adding
     * today's entries.
     */
    private void drawDayGrid(List<ParseObject> list) {
        Date date = new Date(System.currentTimeMillis() - 1123200000);
        int i = 13;
        while (date.before(new Date())) {
            addDayEntries(date, list);
            i--;
            date.setTime(System.currentTimeMillis() - ((long) (i * 24 * 60 * 60 * 1000)));
        }
        this.binding.month.setText(DateUtils.formatMonth(new Date()));
        addDayEntries(new Date(System.currentTimeMillis()), list);
    }

    /**
     * Every day adds one item to each row, using an empty quality item and transparent blocks when
     * no summary exists, so the rows stay aligned by day.
     */
    private void addDayEntries(Date date, List<ParseObject> list) {
        ParseObject entry = findEntryForDate(date, list);
        this.binding.daysInMonth.addView(createDayLabel(date));
        if (entry == null) {
            this.binding.sleepQuality.addItem(null);
            this.binding.botheredDuringDay.addView(createColorBlock(this.activity.getColor(android.R.color.transparent)));
            this.binding.usedSleepingPill.addView(createColorBlock(this.activity.getColor(android.R.color.transparent)));
            return;
        }
        CounterValue counterValue = new CounterValue();
        // A matching summary must hold sleepQualityLevel, botheringLevel and sleepingPill as
        // integers; a missing value makes the cast and intValue throw.
        counterValue.setValue(((Integer) entry.get("sleepQualityLevel")).intValue());
        this.binding.sleepQuality.addItem(counterValue);
        int botheringLevel = ((Integer) entry.get("botheringLevel")).intValue();
        int pillColor = android.R.color.transparent;
        // Bothering levels 1 to 4 map to green, simi_orange, orange and red; any other value gives
        // a transparent block.
        this.binding.botheredDuringDay.addView(createColorBlock(this.activity.getColor(botheringLevel == 1 ? R.color.green : botheringLevel == 2 ? R.color.simi_orange : botheringLevel == 3 ? R.color.orange : botheringLevel == 4 ? R.color.red : android.R.color.transparent)));
        int sleepingPill = ((Integer) entry.get("sleepingPill")).intValue();
        // Pill value 1 is green and 2 is red; any other value keeps the transparent default.
        if (sleepingPill == 1) {
            pillColor = R.color.green;
        } else if (sleepingPill == 2) {
            pillColor = R.color.red;
        }
        this.binding.usedSleepingPill.addView(createColorBlock(this.activity.getColor(pillColor)));
    }

    private View createDayLabel(Date date) {
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.date_item, null);
        // Shows the two-digit day of the month, so the 7th appears as "07".
        String format = DateFormat.format("dd", date).toString();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DialogUtils.dpToPx(this.activity, 25));
        layoutParams.weight = 1.0f;
        inflate.setLayoutParams(layoutParams);
        ((TextView) inflate.findViewById(R.id.dayInMonth)).setText(format);
        return inflate;
    }

    /**
     * Zero width with equal weight gives each block the same share of the row, matching the day
     * labels above it.
     */
    private View createColorBlock(int color) {
        View view = new View(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DialogUtils.dpToPx(this.activity, 25));
        view.setBackgroundColor(color);
        layoutParams.weight = 1.0f;
        layoutParams.leftMargin = DialogUtils.dpToPx(this.activity, 1);
        layoutParams.rightMargin = DialogUtils.dpToPx(this.activity, 1);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private ParseObject findEntryForDate(Date date, List<ParseObject> list) {
        for (int i = 0; i < list.size(); i++) {
            // The first summary on the same day wins; because the list is oldest first, that is
            // the earliest summary of the day.
            if (DateUtils.isSameDay(list.get(i).getCreatedAt(), date)) {
                return list.get(i);
            }
        }
        return null;
    }
}
