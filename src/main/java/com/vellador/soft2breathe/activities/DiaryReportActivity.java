/*
 * Lists the user's sleep diary through DiaryReportLoader and opens SleepDiaryActivity to add an
 * entry. The diary is loaded again each time the screen resumes.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.SleepDiaryBinding;
import com.vellador.soft2breathe.session.DiaryReportLoader;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;

public class DiaryReportActivity extends BaseActivity {

    SleepDiaryBinding binding;
    DiaryReportLoader presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.diary_report);
        presenter = new DiaryReportLoader(this, binding);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because setup runs in onResume, returning from SleepDiaryActivity reloads the list with
        // the new entry. Listeners are simply replaced on each call.
        setUpViews();
    }

    private void setUpViews() {
        presenter.loadDiary();
        binding.addEntry.setOnClickListener(view -> onReportClicked(view));
        binding.back.setOnClickListener(view -> onBackClicked(view));
    }

    private void onReportClicked(View view) {
        // A new entry can only be started while online; offline, an error dialog is shown instead.
        if (NetworkUtils.isOnline(this)) {
            Intent intent = new Intent(this, SleepDiaryActivity.class);
            startActivity(intent);
        } else DialogUtils.showErrorMessage(this, getString(R.string.TurnOnNetworkError), null);
    }

    private void onBackClicked(View view) {
        finish();
    }
}
