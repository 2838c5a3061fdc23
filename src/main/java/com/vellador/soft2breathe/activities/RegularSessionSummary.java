/*
 * Session-end screen that picks a title, description and icon by the record's session grade. It
 * reads the record and the session and day counts from the intent and fills any placeholders in
 * the chosen description. Its done button returns to MainScreen and clears the rest of the task.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.ItemDescriptionBinding;
import com.vellador.soft2breathe.data.SessionRecord;

import java.util.Locale;

public class RegularSessionSummary extends BaseActivity {

    ItemDescriptionBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.regular_session_summary);
        showSummary();
    }

    private void showSummary() {
        Bundle extras = getIntent().getExtras();
        // With no extras or no record, the early returns skip both the grade text and the done
        // listener.
        if (extras == null) {
            return;
        }

        SessionRecord record = (SessionRecord) getIntent().getExtras().getSerializable("SESSION_SUMMARY.mp3");
        if (record == null) return;
        // Missing counts default to 0.
        int sessionsNumber = getIntent().getIntExtra("NUMBER_OF_SESSIONS", 0);
        int sessionsLastDigit = sessionsNumber % 10;
        int daysNumber = getIntent().getIntExtra("NUMBER_OF_DAYS", 0);

        // Grades 1 to 6 each have their own text, and any other grade leaves the layout's
        // defaults. Grade 4 with 12 sessions over 5 days formats ThumpsUpDesc with 12 and then 5.
        switch (record.getSessionGrade()) {
            case 1:
                binding.title.setText(getString(R.string.BitShort));
                binding.desc.setText(getString(R.string.BitShortDesc));
                binding.icon.setImageResource(R.drawable.ic_bit_short);
                break;
            case 2:
                binding.title.setText(getString(R.string.YouRock));
                binding.desc.setText(getString(R.string.YouRockDesc));
                binding.icon.setImageResource(R.drawable.ic_urock);
                break;
            case 3:
                binding.title.setText(getString(R.string.Nice));
                binding.desc.setText(String.format(Locale.ENGLISH, getString(R.string.NiceDesc), sessionsNumber));
                binding.icon.setImageResource(R.drawable.ic_amazing);
                break;
            case 4:
                binding.title.setText(getString(R.string.ThumpsUp));
                binding.desc.setText(String.format(Locale.ENGLISH, getString(R.string.ThumpsUpDesc), sessionsNumber, daysNumber));
                binding.icon.setImageResource(R.drawable.ic_like);
                break;
            case 5:
                binding.title.setText(getString(R.string.Nice));
                binding.desc.setText(String.format(Locale.ENGLISH, getString(R.string.NiceDesc2), sessionsNumber, daysNumber));
                binding.icon.setImageResource(R.drawable.ic_amazing);
                break;
            case 6:
                binding.title.setText(getString(R.string.OnHundred));
                binding.desc.setText(getString(R.string.OnHundredDesc));
                binding.icon.setImageResource(R.drawable.ic_100th);
                break;
        }
        binding.done.setOnClickListener(this::goToMain);
    }

    private void goToMain(View v) {
        startActivity(new Intent(this, MainScreen.class));
        // finishAffinity removes the activities below this one in the task, so back does not
        // return to the session flow.
        finishAffinity();
    }
}
