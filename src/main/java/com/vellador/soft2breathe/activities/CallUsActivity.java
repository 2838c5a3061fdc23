/*
 * Shows a contact screen that opens the phone dialer with one of two numbers taken from string
 * resources.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.EstimateBindingBase;

public class CallUsActivity extends BaseActivity {

    EstimateBindingBase binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.call_us);
        setUpViews();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setUpViews() {
        binding.backImage.setOnClickListener(view -> onBackClicked(view));
        binding.estPhoneLayout.setOnClickListener(view -> onEstPhoneClicked(view));
        // The IL phone row may be absent from this layout variant, in which case its binding field
        // is null and no listener is attached.
        if (binding.ilPhoneLayout != null)
            binding.ilPhoneLayout.setOnClickListener(view -> onIlPhoneClicked(view));
    }

    private void onEstPhoneClicked(View view) {
        String number = getString(R.string.CallUsESTPhone);
        dialPhone(number);
    }

    private void onIlPhoneClicked(View view) {
        String number = getString(R.string.CallUsILPhone);
        dialPhone(number);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still has to start the
     * call.
     */
    private void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The "tel:" scheme is what makes the dialer treat the string as a phone number.
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }
}
