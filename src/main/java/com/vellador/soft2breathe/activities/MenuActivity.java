/*
 * Menu screen that links to the profile, preferences, reminders, support, first session and about
 * screens, and shows the user's name and initials. loadUserName reads the names from UserDetails.
 * If that fails, it queries TBUserDetailsData, from the local datastore when offline, and
 * onUserDetailsLoaded installs the result and calls loadUserName again. The detailsFetched flag
 * stops that second pass from querying again. NameChanged events from EventHub replace the name
 * text while the screen is open.
 */
package com.vellador.soft2breathe.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventPayload;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.binding.ProfileBinding;
import com.vellador.soft2breathe.data.UserDetails;
import com.vellador.soft2breathe.session.LoginPresenter;
import com.vellador.soft2breathe.utils.DialogUtils;
import com.vellador.soft2breathe.utils.NetworkUtils;
import com.vellador.soft2breathe.utils.QueryTimeout;

import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class MenuActivity extends BaseActivity implements Observer {

    private ProfileBinding binding;
    /** Set once the details have been fetched, so that names still missing are not fetched again. */
    private boolean detailsFetched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.menu_activity);

        // subscribe to events
        EventHub.subscribe(this, EventType.NameChanged);
        initViews();
    }

    private void finishScreen(View v) {
        finish();
    }

    private void initViews() {
        binding.closeButton.setOnClickListener(this::finishScreen);
        binding.profileContainer.setOnClickListener(this::openUserDetails);
        binding.preferencesSection.setOnClickListener(this::openPreferences);
        binding.sessionReminderSection.setOnClickListener(this::openSessionReminder);
        binding.supportSection.setOnClickListener(this::openSupport);
        // The user guide row gets a listener that does nothing.
        binding.userGuideSection.setOnClickListener(MenuActivity::ignoreClick);
        binding.firstSessionSection.setOnClickListener(this::openFindPattern);

        // Once DID_OPEN_USER_GUIDE is set the badge is hidden; INVISIBLE keeps its space in the
        // layout.
        boolean userGuideDone = Hawk.get("DID_OPEN_USER_GUIDE", false);
        if (userGuideDone) {
            binding.badge.setVisibility(View.INVISIBLE);
        }
        binding.aboutSection.setOnClickListener(this::openAbout);
        loadUserName();
    }

    private void openUserDetails(View v) {
        startActivity(new Intent(this, UserDetailsActivity.class));
    }

    private void openPreferences(View v) {
        startActivity(new Intent(this, PreferencesActivity.class));
    }

    private void openSessionReminder(View v) {
        startActivity(new Intent(this, SessionReminderActivity.class));
    }

    private void openSupport(View v) {
        startActivity(new Intent(this, SupportActivity.class));
    }

    private static void ignoreClick(View view) {
        // intentionally does nothing
    }

    private void openFindPattern(View v) {
        startActivity(new Intent(this, FindBreathingPattern.class));
    }

    private void openAbout(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void loadUserName() {
        try {
            TextView avatar = binding.avatar;

            String firstName = (String) UserDetails.getInstance().get("firstName");
            String lastName = (String) UserDetails.getInstance().get("lastName");

            // Throws if either name is null or empty. The catch below then fetches the details
            // instead, unless they have been fetched already. For names starting with A and B the
            // avatar reads "AB".
            String init1 = firstName.substring(0, 1), init2 = lastName.substring(0, 1);
            avatar.setText(init1 + init2);

            String name = String.format(Locale.ENGLISH, "%s %s", firstName, lastName);
            binding.nameView.setText(name);
        }
        // file a request to get the user name and other details
        catch (Exception e) {
            // After one successful fetch, names that are still missing leave the views as they are
            // instead of starting another query.
            if (detailsFetched) return;
            DialogUtils.showLoading(this);

            ParseQuery<ParseObject> query = new ParseQuery("TBUserDetailsData").whereEqualTo("user", ParseUser.getCurrentUser());
            // Offline, the same query reads only what an earlier fetch pinned locally.
            if (!NetworkUtils.isOnline(this)) query = query.fromLocalDatastore();

            // The callback goes through QueryTimeout with a 5000 ms limit, and
            // DialogUtils::hideLoading is passed alongside it.
            new QueryTimeout().findWithTimeout(query, (objects, throwable) -> onUserDetailsLoaded(objects, throwable), 5000, DialogUtils::hideLoading);
            query.findInBackground();
        }
    }

    private void onUserDetailsLoaded(List objects, ParseException e) {
        DialogUtils.hideLoading();
        // On an error or an empty result only the loading dialog is hidden and the names stay
        // unset.
        if (e == null && !objects.isEmpty()) {
            // Pinning keeps the rows in the local datastore, which the offline branch of
            // loadUserName queries.
            ParseObject.pinAllInBackground(objects);
            // The first row becomes the shared UserDetails instance, so later get calls read its
            // names.
            UserDetails.setInstance((UserDetails) objects.get(0));
            // Set before loadUserName runs again, so its catch returns at once if the names are
            // still missing.
            detailsFetched = true;

            LoginPresenter.proceedAfterLogin(this, false);

            // reload the name views
            if (!isFinishing() && !isDestroyed()) {
                loadUserName();
            }
            DialogUtils.hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();

        // unsubscribe from events
        EventHub.unsubscribe(this, EventType.NameChanged);
    }

    @Override
    public void update(Observable o, Object arg) {
        EventPayload payload = (EventPayload) arg;
        // Only NameChanged is subscribed; its value is shown as the full name, and the avatar
        // initials are left as they were.
        switch (payload.getType()) {
            case NameChanged:
                String name = payload.getValue().toString();
                binding.nameView.setText(name);
                break;
        }
    }
}
