/*
 * Shows an about screen with the current user's id and name, the installed app version, and links
 * to the terms of use and privacy policy. Each text is built by filling a localized format string
 * with a value from the current Parse user or the package manager. Link URLs are read from Hawk
 * under a key that depends on the app language, then opened in the in-app WebActivity.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.locale.LocaleManager;
import com.orhanobut.hawk.Hawk;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.ScreenFrameBinding;

import java.util.Locale;

public class AboutActivity extends BaseActivity {


    ScreenFrameBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.about_activity);
        setUpViews();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setUpViews() {
        // The top-left icon acts as the back button and simply closes this screen.
        binding.iconOne.setOnClickListener(view -> onBackClicked(view));
        String userIdFormat = getString(R.string.UserId);
        // The format is applied with the English locale, so digits in the filled-in value are
        // never localized, even when the UI language is Japanese.
        String userIdText = String.format(Locale.ENGLISH, userIdFormat, ParseUser.getCurrentUser().getObjectId());
        binding.textTwo.setText(userIdText);
        String userNameFormat = getString(R.string.UserName);
        String userNameText = String.format(Locale.ENGLISH,  userNameFormat, ParseUser.getCurrentUser().getUsername());
        binding.textThree.setText(userNameText);
        // If the package lookup throws NameNotFoundException, the version label keeps whatever
        // text the layout gave it.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            String versionTextFormat = getString(R.string.AppVersion);
            String versionText = String.format(Locale.ENGLISH, versionTextFormat, versionName);
            binding.labelView.setText(versionText);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.containerThree.setOnClickListener(view -> onTermsClicked(view));
        binding.containerTwo.setOnClickListener(view -> onPrivacyClicked(view));

    }

    private void onTermsClicked(View view) {
        // Only a language code equal to "ja" (in any case) selects the Japanese key; "en", "fr" or
        // anything else falls back to the English one.
        String key = LocaleManager.getLocale().getLanguage().equalsIgnoreCase("ja")? "TERMS_JA" :"TERMS_EN";
        String url  = (String) Hawk.get(key);
        openWebPage(url);
    }

    private void onPrivacyClicked(View view) {
        String key = LocaleManager.getLocale().getLanguage().equalsIgnoreCase("ja")?"PRIVACY_POLICY_JA" : "PRIVACY_POLICY_EN";
        String url  = (String) Hawk.get(key);
        openWebPage(url);
    }

    /**
     * WebActivity reads the address from the "web_url" extra, so this key must stay in step with
     * that activity.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

}
