/*
 * Shows the support screen and wires its rows: the arrow closes the screen, the mail row opens an
 * email app, the call row opens CallUsActivity and the chat row shows a toast. Each click goes
 * through a small private handler, and all of them are attached once in onCreate after the layout
 * is bound.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.ContactBinding;

public class SupportActivity extends BaseActivity {
    ContactBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.support_activity);
        setupListeners();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void setupListeners() {
        binding.mailArrow.setOnClickListener(v -> SupportActivity.this.onBackClicked(v));
        binding.mailLayout.setOnClickListener(v -> SupportActivity.this.onEmailClicked(v));
        try {
            binding.callUsLayout.setOnClickListener(v -> SupportActivity.this.onCallUsClicked(v));
        }catch (Exception e){

        }
        binding.chatLayout.setOnClickListener(v -> SupportActivity.this.onWebLinkClicked(v));
    }

    private void onEmailClicked(View view){
        sendSupportEmail();
    }

    private void onCallUsClicked(View view){
        startActivity(new Intent(this, CallUsActivity.class));
    }

    private void onWebLinkClicked(View view){
        Toast.makeText(SupportActivity.this, "Needs the web url!",Toast.LENGTH_LONG).show();
    }

    private void sendSupportEmail() {
        // The subject is passed through Uri.encode so spaces and symbols in the localized title
        // stay intact inside the mailto query; for example a title "Need help" becomes
        // "Need%20help".
        String emailTo = "mailto:support@helpdesk.example?subject="
                + Uri.encode(getString(R.string.DefaultEmailTitle));

        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(Uri.parse(emailTo));

        startActivity(Intent.createChooser(intent, "Send Email"));
    }

}
