/*
 * Lets the user enter an activation code and sends it to ActivationCodePresenter for checking. It
 * also offers a link to an application form. On start it queries the Parse class TBDynContent for
 * the row named BetaApplicationForm. That row's per-language column supplies the form URL, and the
 * bundled string resource is used when the query fails or the column is empty.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.app.locale.LocaleManager;
import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.ActivationBinding;
import com.vellador.soft2breathe.session.ActivationCodePresenter;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.List;

import ui.toast.styled.StyledToast;

public class ActivationCodeActivity extends BaseActivity {

    ActivationBinding binding;
    ActivationCodePresenter presenter;
    /**
     * Stays empty until the query below returns; the loading dialog covers the screen until then.
     */
    String formUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activation_activity);
        presenter = new ActivationCodePresenter(this);
        setUpViews();
    }

    private void setUpViews() {
        // Loading is shown before the background query starts and hidden first thing in its
        // callback, whatever the outcome.
        DialogUtils.showLoading(this);
        ParseQuery<ParseObject> query = new ParseQuery<>("TBDynContent");
        query.whereEqualTo("uniqueName", "BetaApplicationForm");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, com.parse.ParseException throwable) {
                DialogUtils.hideLoading();
                // A failed query gets the bundled string.
                if (objects == null) {
                    formUrl = getString(R.string.BetaApplicationForm);
                } else {
                    String languageCode;
                    // This test is looser than the one in AboutActivity: any language code
                    // containing "j" picks the "ja" column. For example, "ja" gives "ja" and "en"
                    // gives "en".
                    if (LocaleManager.getLocale().getLanguage().contains("j"))
                        languageCode = "ja";
                    else
                        languageCode = "en";
                    // An empty result or a missing column for the chosen language both fall back
                    // to the bundled form URL.
                    if (!objects.isEmpty() && objects.get(0).get(languageCode) != null) {
                        ParseObject dynamicObject = objects.get(0);
                        // Concatenating with "" turns whatever type the column holds into its
                        // string form.
                        formUrl = dynamicObject.get(languageCode) + "";
                    } else {
                        formUrl = getString(R.string.BetaApplicationForm);
                    }
                }

            }
        });
        binding.backButton.setOnClickListener(view -> onBackClicked(view));
        binding.validateButton.setOnClickListener(view -> onSubmitClicked(view));
        binding.joinLabel.setOnClickListener(view -> onFormClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSubmitClicked(View view) {
        String code = binding.activationCodeField.getText().toString();
        // A code of only spaces, such as "   ", is rejected, but a non-blank code is passed on
        // untrimmed, so surrounding spaces reach the presenter.
        if (code.trim().isEmpty()) {
            StyledToast.error(this, getString(R.string.ErrorEmptyActivationCode)).show();
            return;
        }
        presenter.validateCode(code);

    }

    private void onFormClicked(View view) {
        // ACTION_VIEW hands the form URL to whichever external app handles it, usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formUrl));
        startActivity(intent);

    }
}
