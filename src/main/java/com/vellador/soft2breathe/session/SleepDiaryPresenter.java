/*
 * Records the answers of a sleep diary session on Parse, either updating the user's latest summary
 * or creating a new summary with an entry. submitEntry fetches the newest summary and picks the
 * path. Both paths start a three-second timer and a save, and whichever finishes first closes the
 * activity and the loading dialog. A successful save posts a DiaryQuestionAdded event.
 */
package com.vellador.soft2breathe.session;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.SleepDiaryActivity;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.binding.DiaryIntroBinding;
import com.vellador.soft2breathe.data.SessionSettings;
import com.vellador.soft2breathe.data.SleepDiaryEntry;
import com.vellador.soft2breathe.data.SleepDiarySummary;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ui.toast.styled.StyledToast;

public class SleepDiaryPresenter {


    SleepDiaryActivity diaryActivity;
    DiaryIntroBinding diaryBinding;

    public SleepDiaryPresenter(SleepDiaryActivity diaryActivity, DiaryIntroBinding diaryBinding) {
        this.diaryActivity = diaryActivity;
        this.diaryBinding = diaryBinding;
    }


    public void submitEntry(SessionSettings settings) {

        DialogUtils.showLoading(diaryActivity);

        ParseQuery query = ParseQuery.getQuery("TBSleepDiarySummary");
        query.setLimit(1);
        query.whereEqualTo("userId", ParseUser.getCurrentUser());
        query.orderByDescending("createdAt");

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> summaries, ParseException error) {
                if (error == null) {

                    if (summaries.size() > 0) {
                        ParseObject summary = summaries.get(0);
                        Date date = summary.getCreatedAt();
                        // The window is anchored to 05:00 today: a summary created more than 24
                        // hours before that gets a new record, otherwise it is updated. For
                        // example, at 23:00 a summary from 04:00 yesterday is 25 hours older than
                        // the anchor and gets a new record, while one from 06:00 yesterday (23
                        // hours) is updated. No summary or a query error also creates a new
                        // record.
                        Calendar calendar = Calendar.getInstance();
                        Date now = new Date(System.currentTimeMillis());
                        calendar.setTime(now);
                        calendar.set(Calendar.HOUR_OF_DAY, 5);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        now = calendar.getTime();
                        long difference = now.getTime() - date.getTime();
                        if (difference > 24 * 60 * 60 * 1000) {
                            submitNewEntry(settings);
                        } else {
                            saveSummary(summaries.get(0), settings);
                        }
                    } else {
                        submitNewEntry(settings);
                    }
                } else {
                    submitNewEntry(settings);
                }
            }
        });
    }

    /**
     * These checks make a second call harmless: once the activity is finishing, neither finish nor
     * hideLoading runs again.
     */
    private void finishDiary() {
        if (!diaryActivity.isFinishing() && !diaryActivity.isDestroyed()) {
            diaryActivity.finish();
            DialogUtils.hideLoading();
        }
    }

    private void saveSummary(ParseObject summary, SessionSettings settings) {

        summary.put("sleepingPill", settings.getSleepingPill());
        summary.put("botheringLevel", settings.getBotheringLevel());
        summary.put("sleepQualityLevel", settings.getSleepQualityLevel());

        // Closes the screen after three seconds even if the save has not returned.
        Completable.complete()
                .delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::finishDiary);

        summary.saveInBackground(this::onSummarySaved);
    }

    private void onSummarySaved(ParseException error) {
        finishDiary();
        if (error != null) {
            StyledToast.error(diaryActivity, diaryActivity.getString(R.string.GeneralError)).show();
            return;
        }
        EventHub.getHub(EventType.DiaryQuestionAdded).post(null);
    }

    private void submitNewEntry(SessionSettings settings) {
        // Without a signed-in user the method returns before saving or starting the close timer.
        if (ParseUser.getCurrentUser() == null) {

            return;
        }

        final SleepDiarySummary summary = new SleepDiarySummary(
                settings.getSleepingPill(),
                settings.getBotheringLevel(),
                settings.getSleepQualityLevel());

        Completable.complete()
                .delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::finishDiary);

        summary.save(this::onEntrySubmitted);
    }

    /**
     * On success the result is turned into the summary id and linked to the current user through a
     * new SleepDiaryEntry. On failure a toast is shown and no event is posted.
     */
    private void onEntrySubmitted(boolean success, Object result) {
        finishDiary();

        if (success) {
            String summaryId = result.toString();
            SleepDiaryEntry entry = new SleepDiaryEntry(ParseUser.getCurrentUser(), summaryId);
            entry.save();
        } else {
            StyledToast.error(diaryActivity, diaryActivity.getString(R.string.GeneralError)).show();
            return;
        }

        DialogUtils.hideLoading();
        EventHub.getHub(EventType.DiaryQuestionAdded).post(null);
    }
}
