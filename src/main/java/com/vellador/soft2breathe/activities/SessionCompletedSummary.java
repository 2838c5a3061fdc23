/*
 * Shows a finished-session summary whose only action is the done view, which finishes the activity
 * and returns to the previous screen in the back stack.
 */
package com.vellador.soft2breathe.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.DoneIconBinding;

public class SessionCompletedSummary extends BaseActivity {
    DoneIconBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.regular_session_summary_alt);
        bindListeners();
    }

    private void onDoneClicked(View v) {
        finish();
    }

    private void bindListeners() {
        binding.done.setOnClickListener(this::onDoneClicked);
    }
}
