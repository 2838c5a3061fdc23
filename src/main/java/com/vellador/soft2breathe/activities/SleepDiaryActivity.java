/*
 * Runs the sleep-diary questionnaire. It first fetches the user's most recent diary summary from
 * Parse to read the earlier sleeping-pill answer, then builds three questions and shows them in a
 * pager backed by a shared SessionSettings. onQuestionAnswered stores each answer by page index,
 * then either advances the pager or hands the settings to the presenter for submission. The skip
 * and back labels are wired only after the query returns.
 */
package com.vellador.soft2breathe.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.adapters.SleepDiaryPagerAdapter;
import com.vellador.soft2breathe.binding.DiaryIntroBinding;
import com.vellador.soft2breathe.callback.CompletionListener;
import com.vellador.soft2breathe.data.SessionSettings;
import com.vellador.soft2breathe.data.TextOptions;
import com.vellador.soft2breathe.session.SleepDiaryPresenter;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepDiaryActivity extends BaseActivity {
    DiaryIntroBinding binding;
    SessionSettings sleepDiary;
    SleepDiaryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.sleep_diary_activity);
        presenter = new SleepDiaryPresenter(this, binding);
        loadSleepDiary();
    }

    private void loadSleepDiary() {
        // The loading dialog stays up until the Parse callback arrives.
        DialogUtils.showLoading(this);
        queryPillStatus(this::onDiaryStatusLoaded);
    }

    private void onDiaryStatusLoaded(boolean success, Object pills) {
        DialogUtils.hideLoading();
        // A fresh settings object; the pager adapter and the answer handler both hold this same
        // instance.
        sleepDiary = new SessionSettings();
        boolean isTakingPills = false;
        if (success) {
            if (pills != null) {
                // Taking pills is set only when the latest summary's sleepingPill value equals
                // 3.
                isTakingPills = (int) pills == 3;
            } else {
                // The medicine flag is cleared with no earlier summary or a failed query.
                sleepDiary.setMedicineUsed(false);
            }
        } else {
            sleepDiary.setMedicineUsed(false);
        }
        List<TextOptions> questions = buildQuestions();
        // Stays false when the query failed or no summary row exists.
        sleepDiary.setTakingPills(isTakingPills);

        // The pager adapter is attached on the UI thread.
        runOnUiThread(() -> showQuestions(questions));
        binding.skipLabel.setOnClickListener(this::onNextClicked);
        binding.backButton.setOnClickListener(this::onBackClicked);
    }

    private void showQuestions(List<TextOptions> questions) {
        binding.questionsPager.setAdapter
                (new SleepDiaryPagerAdapter(this, questions, sleepDiary));
    }

    private void onNextClicked(View v) {
        int currentIndex = binding.questionsPager.getCurrentItem();
        // Skipping locks the settings and records answer 0 for the current page, then follows the
        // normal answer path.
        sleepDiary.lock();
        onQuestionAnswered(currentIndex, 0);
    }

    private void onBackClicked(View v) {
        // The first page closes the screen; later pages step back one page with animation.
        if (binding.questionsPager.getCurrentItem() == 0) {
            finish();
        } else if (binding.questionsPager.getCurrentItem() > 0) {
            binding.questionsPager.setCurrentItem(binding.questionsPager.getCurrentItem() - 1, true);
        }
    }

    private void queryPillStatus(final CompletionListener listener) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TBSleepDiarySummary");
        // Fetches only the most recently updated summary for this user.
        query.setLimit(1);
        query.whereEqualTo("userId", ParseUser.getCurrentUser())
                .orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A row counts only when the query succeeded and returned at least one result.
                boolean hasRow = e == null && objects.size() > 0;
                // The flag reports only whether the query threw; the pill value is null when no
                // row exists, which lets the caller tell an empty result from a failure.
                listener.onComplete(e == null, hasRow ? objects.get(0).get("sleepingPill") : null);
            }
        });
    }

    /**
     * With three pages: answering page 0 moves to page 1. Answering page 1 makes the next index 2,
     * the last page, and if the adapter reports medicine use the entry is submitted there and the
     * final question is skipped. Answering page 2 submits.
     */
    public void onQuestionAnswered(int questionIndex, int answer) {
        sleepDiary.putSetting(questionIndex, answer);
        if (questionIndex < binding.questionsPager.getAdapter().getCount() - 1) {
            questionIndex++;
        } else {
            presenter.submitEntry(sleepDiary);
            return;
        }
        SleepDiaryPagerAdapter adapter = (SleepDiaryPagerAdapter) binding.questionsPager.getAdapter();
        if (questionIndex == binding.questionsPager.getAdapter().getCount() - 1
                && adapter.isMedicineUsed()) {
            presenter.submitEntry(sleepDiary);
            // Only this early submit is followed by unlock.
            sleepDiary.unlock();
        } else {
            binding.questionsPager.setCurrentItem(questionIndex);
        }

    }

    private List<TextOptions> buildQuestions() {
        List<TextOptions> list = new ArrayList<>();
        TextOptions question1 = new TextOptions();
        question1.setTitle(getString(R.string.FirstQuestion));
        question1.setImageRes(R.drawable.sleep_diary_question1);
        question1.setItems(new String[]{getString(R.string.Excellent),
                getString(R.string.Good), getString(R.string.Fine), getString(R.string.Terrible)});
        list.add(question1);

        TextOptions question2 = new TextOptions();
        question2.setTitle(getString(R.string.SecondQuestion));
        question2.setImageRes(R.drawable.sleep_diary_question2);
        question2.setItems(new String[]{getString(R.string.NotBothered), getString(R.string.SlightlyBothered),
                getString(R.string.ModeratelyBothered), getString(R.string.SeverelyBothered)});
        list.add(question2);

        TextOptions question3 = new TextOptions();
        question3.setTitle(getString(R.string.ThirdQuestion));
        question3.setImageRes(R.drawable.sleep_diary_question3);
        question3.setItems(new String[]{getString(R.string.Yes),
                getString(R.string.No), getString(R.string.IDontUseMedicine), null});
        list.add(question3);
        return list;
    }

}
