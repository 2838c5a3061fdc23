/*
 * Lets the user switch the app between Japanese and English. The current choice is shown with a
 * tick. Picking a language sets it through LocaleManager, finishes every activity in the task and
 * starts MainScreen again, so screens are rebuilt with the new locale. When the device is online,
 * the choice is also saved as "languageCode" on UserDetails.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.locale.LocaleManager;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.LanguageBindingBase;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.util.Locale;

public class ChangeLanguageActivity extends BaseActivity {

    LanguageBindingBase binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.change_language_activity);
        setUpViews();
    }

    private void setUpViews() {
        String language = LocaleManager.getLocale().getLanguage();
        // A language code of "ja" matches here. The "JP"/"jp" checks catch codes that carry the
        // region letters, and anything else shows the English tick.
        if (language.contains("ja") || language.contains("JP") || language.contains("jp")) {
            binding.japaneseTick.setVisibility(View.VISIBLE);
            binding.englishTick.setVisibility(View.INVISIBLE);
        } else {
            binding.japaneseTick.setVisibility(View.INVISIBLE);
            binding.englishTick.setVisibility(View.VISIBLE);
        }
        binding.japaneseLayout.setOnClickListener(view -> selectJapanese(view));
        binding.englishLayout.setOnClickListener(view -> selectEnglish(view));
        binding.backImage.setOnClickListener(view -> onBackClicked(view));
    }

    private void selectJapanese(View view) {
        // The locale must be set before finishAffinity and the restart, so that MainScreen is
        // created under the new language.
        LocaleManager.setLocale(Locale.JAPANESE);
        finishAffinity();
        Intent intent = new Intent(this, MainScreen.class);
        startActivity(intent);
        // Offline, only the local locale changes, so the remote "languageCode" stays at its old
        // value.
        if (NetworkUtils.isOnline(this)) {
            UserDetails.getInstance().put("languageCode", "ja");
        }

    }

    private void selectEnglish(View view) {
        LocaleManager.setLocale(Locale.ENGLISH);
        finishAffinity();
        if (NetworkUtils.isOnline(this)) {
            UserDetails.getInstance().put("languageCode", "en");
        }
        Intent intent = new Intent(this, MainScreen.class);
        startActivity(intent);

    }

    private void onBackClicked(View view) {
        finish();
    }
}
