/*
 * Runs the account registration form. DetailsFormWatcher owns the form state and submission, while
 * this activity wires clicks, the birth-date picker and the terms and privacy links. A
 * global-layout listener on the root view detects the soft keyboard by comparing the window height
 * with the layout height. It hides the footer while the keyboard is up and broadcasts
 * "KeyboardWillShow" or "KeyboardWillHide" locally, the first with the keyboard height. The
 * listener is registered once in onCreate and removed in onDestroy.
 */
package com.vellador.soft2breathe.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;

import com.app.locale.LocaleManager;
import com.orhanobut.hawk.Hawk;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.RegistrationBindingBase;
import com.vellador.soft2breathe.session.DetailsFormWatcher;
import com.vellador.soft2breathe.utils.DateUtils;
import com.vellador.soft2breathe.utils.DialogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CreateAccountActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    RegistrationBindingBase binding;
    DetailsFormWatcher presenter;
    private boolean layoutListenerAttached = false;

    /**
     * Runs on every layout pass, so a hide notification is scheduled each time the gap is small,
     * not only when the keyboard actually closes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // A large gap between the window and the layout means the soft keyboard is shown
            int excludedHeight = rootView.getRootView().getHeight() - rootView.getHeight();
            // The top of the content view (status and action bar space) is subtracted from the
            // reported keyboard height. For example, a gap of 820 px with a content top of 75 px
            // broadcasts 745.
            int topOffset = getWindow().findViewById(android.R.id.content).getTop();
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(CreateAccountActivity.this);
            // 100 dp is converted to pixels for this screen; on a 3x density screen that is 300
            // px, and a larger gap counts as the keyboard being shown.
            int thresholdHeight = DialogUtils.dpToPx(getApplicationContext(), 100);
            if (excludedHeight <= thresholdHeight)
                DateUtils.runDelayed(() -> notifyKeyboardHidden(broadcastManager), 200);
            else {
                onKeyboardShown();
                Intent intent = new Intent("KeyboardWillShow");
                intent.putExtra("KeyboardHeight", excludedHeight - topOffset);
                broadcastManager.sendBroadcast(intent);
            }

        }

        private void notifyKeyboardHidden(LocalBroadcastManager broadcastManager) {
            onKeyboardHidden();
            Intent intent = new Intent("KeyboardWillHide");
            broadcastManager.sendBroadcast(intent);
        }
    };

    private void hideFooter() {
        binding.bottomView.setVisibility(View.GONE);
    }

    protected void onKeyboardShown() {
        runOnUiThread(() -> hideFooter());
    }

    private void showFooter() {
        binding.bottomView.setVisibility(View.VISIBLE);
    }

    protected void onKeyboardHidden() {
        runOnUiThread(() -> showFooter());
    }

    /**
     * This is assigned only in addLayoutListener, and both the listener and onDestroy depend on it
     * being set there.
     */
    private ViewGroup rootView;

    /**
     * The flag stops the same listener from being added twice. onDestroy also uses it to know
     * whether there is anything to remove.
     */
    protected void addLayoutListener() {
        if (layoutListenerAttached)
            return;
        rootView = (ViewGroup) binding.getRoot();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutListenerAttached = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.create_account_activity);
        // This must follow setContentView, because the root view it listens on comes from the
        // binding.
        addLayoutListener();
        // The presenter must exist before setUpViews, since the date picker is built from the
        // presenter's stored birth date.
        presenter = new DetailsFormWatcher(this, binding);
        setUpViews();
    }

    private void setUpViews() {
        setUpBirthdatePicker();
        setUpSubmitButton();
        setUpTermsLink();
        setUpPrivacyLink();
        binding.backImage.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setUpTermsLink() {
        binding.termsOfUseText.setOnClickListener(view -> onTermsClicked(view));
    }

    private void onTermsClicked(View view) {
        String key = LocaleManager.getLocale().getLanguage().equalsIgnoreCase("ja")? "TERMS_JA" :"TERMS_EN";
        String url  = (String) Hawk.get(key);
        openWebPage(url);
    }

    private void setUpPrivacyLink() {
        binding.privacyPolicyText.setOnClickListener(view -> onPrivacyClicked(view));
    }

    private void onPrivacyClicked(View view) {
        String key = LocaleManager.getLocale().getLanguage().equalsIgnoreCase("ja")?"PRIVACY_POLICY_JA" : "PRIVACY_POLICY_EN";
        String url  = (String) Hawk.get(key);
        openWebPage(url);
    }

    private void setUpSubmitButton() {
        // The button starts disabled, and nothing in this class enables it again.
        binding.createAccountButton.setEnabled(false);
        binding.createAccountButton.setOnClickListener(view -> onSubmitClicked(view));
    }

    private void onSubmitClicked(View view) {
        presenter.submitDetails();
    }

    private void setUpBirthdatePicker() {
        // The dialog is created once, with the birth date the presenter holds at setup, and the
        // same instance is shown on every tap.
        DatePickerDialog dialog = new DatePickerDialog(this, this, presenter.getBirthYear(), presenter.getBirthMonth(), presenter.getBirthDay());
        binding.dobText.setOnClickListener(view -> showDatePicker(dialog, view));
    }

    /**
     * The maximum date is reset to the current time on each showing, so no future birth date can
     * be picked. The calendar round trip leaves that time unchanged.
     */
    private static void showDatePicker(DatePickerDialog dialog, View view) {
        Calendar calendar = GregorianCalendar.getInstance();
        Date currentDate = new Date();
        calendar.setTime(currentDate);
        currentDate = calendar.getTime();
        dialog.getDatePicker().setMaxDate(currentDate.getTime());
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        presenter.setBirthYear(year);
        presenter.setBirthMonth(month);
        presenter.setBirthDay(dayOfMonth);
        presenter.setAgreementChecked(true);
        String dateText = String.format(Locale.ENGLISH, "%d/%d/%d", dayOfMonth, month + 1, year);
        binding.dobText.setText(dateText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is only removed if it was added, which also guarantees that rootView is
        // non-null here.
        if (layoutListenerAttached)
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }
}
