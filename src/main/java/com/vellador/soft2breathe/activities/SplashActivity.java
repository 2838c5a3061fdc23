/*
 * Entry screen that applies the saved locale, starts loading policy content, and checks for a
 * logged-in Parse user before offering the login and activation buttons. A user with a details row
 * skips straight to the post-login flow. Otherwise the logo slides up and the buttons fade in when
 * the animation ends. An invalid session token first logs the user out and clears Hawk storage.
 */
package com.vellador.soft2breathe.activities;

import android.animation.Animator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.app.locale.LocaleManager;
import com.orhanobut.hawk.Hawk;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.binding.WelcomeBinding;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.session.DynContentLoader;
import com.vellador.soft2breathe.session.LoginPresenter;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.util.List;

public class SplashActivity extends BaseActivity {
    WelcomeBinding binding;
    DynContentLoader presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so the views it creates read resources with this
        // locale.
        getResources().getConfiguration().setLocale(LocaleManager.getLocale());
        binding = DataBindingUtil.setContentView(this, R.layout.splash_activity);
        presenter = new DynContentLoader(this);
        initScreen();
    }

    private void onLoginClicked(View v) {
        openLogin();
    }

    private void initScreen() {
        binding.loginButton.setOnClickListener(this::onLoginClicked);
        binding.signUpButton.setOnClickListener(this::onActivationClicked);
        presenter.loadPolicies();
        // fadeInButtons is passed along and runs only at the end of the logo animation, not for a
        // user who goes on to the post-login flow.
        checkSession(this::fadeInButtons);
    }

    private void onActivationClicked(View v) {
        openActivation();
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void openActivation() {
        // Activation needs the network; offline users get an error and stay on this screen.
        if (!NetworkUtils.isOnline(this)) {
            DialogUtils.showErrorMessage(this, getString(R.string.TurnOnNetworkError), null);
            return;
        }
        startActivity(new Intent(this, ActivationCodeActivity.class));
    }

    private void checkSession(final Runnable next) {
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            ParseQuery<ParseObject> query = new ParseQuery<>("TBUserDetailsData");
            if (!NetworkUtils.isOnline(this)) {
                // Offline, the details row comes from the local datastore, where an earlier
                // successful check pinned it.
                query = query.fromLocalDatastore();
            }
            query.whereEqualTo("user", ParseUser.getCurrentUser());
            query.findInBackground((objects, e) -> onSessionQueried(next, objects, e));
        } else {
            animateLogoThen(next);
        }
    }

    private void onSessionQueried(Runnable next, List<ParseObject> objects, ParseException e) {
        if (e == null && !objects.isEmpty()) {
            // Pinning keeps the row available for later offline starts; the row then becomes the
            // shared UserDetails before the post-login flow starts.
            ParseObject.pinAllInBackground(objects);
            UserDetails.setInstance((UserDetails) objects.get(0));
            LoginPresenter.proceedAfterLogin(this, true);
        } else if (e != null && e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
            // An expired or revoked session is logged out and local Hawk data wiped, leaving the
            // user at the login buttons.
            ParseUser.logOutInBackground();
            Hawk.deleteAll();
            animateLogoThen(next);
        } else {
            // Also reached when the query succeeds with no rows, so a user without a details row
            // sees the general error and then the buttons.
            DialogUtils.showErrorMessage(this, getString(R.string.GeneralError), null);
            animateLogoThen(next);
        }
    }

    private void animateLogoThen(Runnable next) {
        // Moves the logo to a y position of 100 dp over 600 ms; next runs only when the animation
        // ends, and cancellation does not run it.
        binding.logoImage.animate()
                .setDuration(600L)
                .y(DialogUtils.dpToPx(this, 100))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (next != null) next.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

    }

    private void fadeInButtons() {
        DialogUtils.fadeIn(this, binding.buttonsContainer, 1000);
    }
}
