package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;

public class RegularSessionDoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.regular_session_end);
        findViewById(R.id.done).setOnClickListener(this::goToMain);
    }

    private void goToMain(View v) {
        // go back to main screen and make sure none of the intermediate activities remain
        Intent mainScreen = new Intent(this, MainScreen.class);
        // Main is started before finishAffinity, so the task is left with only the main screen.
        startActivity(mainScreen);
        finishAffinity();
    }
}
