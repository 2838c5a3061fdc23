/*
 * Pages through sleep diary questions. Each page shows a question, an image and three or four
 * answers. Tapping an answer keeps only its tick visible, and after 500 ms it reports the answer
 * number to SleepDiaryActivity.onQuestionAnswered on the UI thread. The shared SessionSettings
 * carries the sleep-medicine flag. The first page syncs it with a checkbox in the activity and
 * writes it between unlock and lock. The first question's answers are numbered in reverse.
 */
package com.vellador.soft2breathe.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.activities.SleepDiaryActivity;
import com.vellador.soft2breathe.binding.DiaryItemBindingBase;
import com.vellador.soft2breathe.data.SessionSettings;
import com.vellador.soft2breathe.data.TextOptions;
import com.vellador.soft2breathe.utils.DateUtils;

import java.util.List;

public class SleepDiaryPagerAdapter extends PagerAdapter {
    private SleepDiaryActivity activity;
    private List<TextOptions> entries;
    private SessionSettings state;


    public SleepDiaryPagerAdapter(SleepDiaryActivity activity, List<TextOptions> entries, SessionSettings state) {
        super();
        this.entries = entries;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final DiaryItemBindingBase binding = DiaryItemBindingBase.inflate(LayoutInflater.from(activity));
        binding.questionText.setText(entries.get(position).getTitle());
        // Every question needs at least three answers. The fourth text is set only when present,
        // but its row still gets a click listener.
        binding.answer1Text.setText(entries.get(position).getItems()[0]);
        binding.answer2Text.setText(entries.get(position).getItems()[1]);
        binding.answer3Text.setText(entries.get(position).getItems()[2]);
        if (entries.get(position).getItems().length > 3)
            binding.answer4Text.setText(entries.get(position).getItems()[3]);
        binding.imageView.setImageResource(entries.get(position).getImageRes());
        container.addView(binding.getRoot());
        // Each listener captures this page's position and binding, so a click always updates the
        // page it belongs to.
        binding.answer1Layout.setOnClickListener(view -> onAnswer1Clicked(position, binding, view));
        binding.answer2Layout.setOnClickListener(view -> onAnswer2Clicked(position,binding, view));
        binding.answer3Layout.setOnClickListener(view -> onAnswer3Clicked(position, binding, view));
        binding.answer4Layout.setOnClickListener(view -> onAnswer4Clicked(position, binding, view));
        // This checkbox is looked up in the activity, not in the page. Only building the first
        // page sets it from the taking-pills flag, so building a later one keeps the user's answer.
        CheckBox checkBox = activity.findViewById(R.id.didUseSleepedicine);
        if (position == 0) {
            if (state.isTakingPills()) {
                activity.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
            } else {
                activity.findViewById(R.id.checkbox).setVisibility(View.GONE);
                checkBox.setChecked(false);
            }
        }
        if (position == 0)
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onMedicineCheckChanged(compoundButton, isChecked));
        // Keeps the medicine flag equal to the checkbox state just set above.
        state.setMedicineUsed(checkBox.isChecked());
        return binding.getRoot();
    }

    private void onAnswer1Clicked(int position, DiaryItemBindingBase binding, View view) {
        selectAnswer(position, binding, binding.answer1Tick.getId());
    }

    private void onAnswer2Clicked(int position, DiaryItemBindingBase binding, View view) {
        selectAnswer(position, binding, binding.answer2Tick.getId());
    }

    private void onAnswer3Clicked(int position, DiaryItemBindingBase binding, View view) {
        selectAnswer(position, binding, binding.answer3Tick.getId());
    }

    private void onAnswer4Clicked(int position, DiaryItemBindingBase binding, View view) {
        selectAnswer(position, binding, binding.answer4Tick.getId());
    }

    private void onMedicineCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        state.setMedicineUsed(isChecked);
    }

    private void selectAnswer(final int position, DiaryItemBindingBase binding, final int selectedId) {
        // Every tick except the chosen one is hidden, and mappedIndex becomes the chosen slot's
        // index from 0 to 3.
        int[] answerIds = {R.id.answer1Tick, R.id.answer2Tick, R.id.answer3Tick, R.id.answer4Tick};
        int mappedIndex  = 0;
        for (int i = 0; i < answerIds.length; i++) {
            int answerId = answerIds[i];
            if (answerId != selectedId) {
                binding.getRoot().findViewById(answerId).setVisibility(View.INVISIBLE);
            } else
                mappedIndex = i;

        }
        if (position ==0) {
            // On the first page the medicine flag is written between unlock and lock.
            state.unlock();
            // This reads the medicine checkbox from the page's own binding, not the activity-level
            // checkbox used in instantiateItem.
            state.setMedicineUsed(binding.didUseSleepedicineCheckBox.isChecked());
            state.lock();
            // The first question's answers are scored in reverse order
            mappedIndex = 3 - mappedIndex;
        }

        binding.getRoot().findViewById(selectedId).setVisibility(View.VISIBLE);
        // For example, tapping the second answer gives mappedIndex 1: the result is 2 on later
        // pages, and 3 - 1 + 1 = 3 on the first page.
        final int checkedAnswer = mappedIndex + 1;
        // The 500 ms delay leaves the tick visible before the answer is recorded. recordOnUiThread
        // then posts the report to the UI thread, whatever thread the delay runs on.
        DateUtils.runDelayed(() -> recordOnUiThread(position, checkedAnswer), 500);
    }

    private void recordOnUiThread(final int position, final int checkedAnswer) {
        activity.runOnUiThread(() -> recordAnswer(position, checkedAnswer));
    }

    /**
     * The activity receives the page index and the answer number, from 1 to 4.
     */
    private void recordAnswer(final int position, final int checkedAnswer) {
        activity.onQuestionAnswered(position, checkedAnswer);
    }



    /**
     * Reflects the medicine flag, which tracks the medicine checkbox.
     */
    public boolean isMedicineUsed() {
        return state.isMedicineUsed();
    }


}
