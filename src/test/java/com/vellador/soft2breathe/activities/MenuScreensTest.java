/*
 * Robolectric tests of the menu and the screens it opens, each building its activity directly with
 * a user logged in through Backend. They cover the menu's name, avatar and user-guide badge, and
 * which row starts which activity. They also cover fetching missing details and the gate that
 * follows, and switching between English and Japanese. Checks on the about, support and call-us
 * screens go by started intents, shadow views and the latest dialog or toast.
 */
package com.vellador.soft2breathe.activities;

import static com.vellador.soft2breathe.Backend.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.locale.LocaleManager;
import com.orhanobut.hawk.Hawk;
import com.parse.ParseUser;
import com.vellador.soft2breathe.Backend;
import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.analytics.EventHub;
import com.vellador.soft2breathe.analytics.EventType;
import com.vellador.soft2breathe.data.UserDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The menu and the screens it leads to, started directly behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * One fixed account; createUser resets it to the given values, so each test that uses it
     * starts from the same data.
     */
    private static final String EMAIL = "i3.menu@example.com";

    @After
    public void englishAgain() {
        // Tests that switch to Japanese would otherwise leave it set for the tests that follow.
        LocaleManager.setLocale(Locale.ENGLISH);
    }

    private static String opened(Activity activity, View row) {
        row.performClick();
        // getNextStartedActivity takes the intent off the queue, so each call reports only what
        // its own click started, or null when the click started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuShowsTheNameOpensEachRowAndFollowsNameChanges() throws Exception {
        Backend.createUser(EMAIL, "Ada", "Lovelace");
        Backend.logIn(EMAIL);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // AL is the first letters of the two names createUser was given.
        assertEquals("AL", ((TextView) menu.findViewById(R.id.avatar)).getText().toString());
        assertEquals("Ada Lovelace", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        // This test stores no DID_OPEN_USER_GUIDE; the next one stores it and expects the badge
        // invisible.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.badge).getVisibility());

        assertEquals(UserDetailsActivity.class.getName(), opened(menu, menu.findViewById(R.id.profile)));
        assertEquals(PreferencesActivity.class.getName(), opened(menu, menu.findViewById(R.id.preferences)));
        assertEquals(SessionReminderActivity.class.getName(), opened(menu, menu.findViewById(R.id.session_reminder)));
        assertEquals(SupportActivity.class.getName(), opened(menu, menu.findViewById(R.id.support)));
        assertEquals(FindBreathingPattern.class.getName(), opened(menu, menu.findViewById(R.id.firstSession)));
        assertEquals(AboutActivity.class.getName(), opened(menu, menu.findViewById(R.id.about)));
        // The user-guide row starts no activity.
        assertNull(opened(menu, menu.findViewById(R.id.userGuide)));

        // The new name shows right after the post, with no looper idling.
        EventHub.getHub(EventType.NameChanged).post("Ada King");
        assertEquals("Ada King", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        menu.findViewById(R.id.close).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuWithoutNamesFetchesTheDetailsThenRunsTheGate() throws Exception {
        Backend.createUser(EMAIL, "Ada", "Lovelace");
        Backend.logIn(EMAIL);
        // Empties the in-memory details, so the menu has no names and must fetch them.
        UserDetails.getInstance().clearInstance();
        Hawk.put("DID_OPEN_USER_GUIDE", true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.badge).getVisibility());
        // An account made without --signed meets the inactive-account gate after the fetch; once
        // that dialog shows, the fetched names are on screen.
        awaitDialog(menu.getString(R.string.ErrorInactiveAccount));
        assertEquals("Ada Lovelace", ((TextView) menu.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void menuFetchesDetailsWithoutNamesOnlyOnce() throws Exception {
        Backend.newUser();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        String gate = menu.getString(R.string.ErrorInactiveAccount);
        awaitDialog(gate);
        // Twenty rounds of 50 ms sleep and 100 ms looper time, about 2 s of looper time, give any
        // repeated fetch the chance to run and show the dialog again.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Backend.idle(100);
        }
        // Each fetch runs the gate, which shows its dialog again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> {
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && gate.equals(message.getText().toString());
        }).count());
    }

    /** The main screen that the choice restarts, and its start button's text; the screen is closed again. */
    private static String startButtonOfTheMainScreen(Activity chooser) {
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        // Built from the intent the chooser started, so it comes up under the newly chosen locale.
        // It is paused, stopped and destroyed so it does not outlive the check.
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class, next).setup();
        String text = ((TextView) main.get().findViewById(R.id.StartSession)).getText().toString();
        main.pause().stop().destroy();
        return text;
    }

    @Test
    public void changeLanguageTicksTheCurrentOneAndRestartsTheMainScreenInTheOther() throws Exception {
        Backend.newUser("--signed");
        ChangeLanguageActivity english = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, english.binding.englishTick.getVisibility());
        assertEquals(View.INVISIBLE, english.binding.japaneseTick.getVisibility());
        // The click sets the app locale, stores languageCode on the user's details and restarts
        // the main screen, finishing the chooser.
        english.binding.japaneseLayout.performClick();
        assertEquals("ja", LocaleManager.getLocale().getLanguage());
        assertEquals("ja", UserDetails.getInstance().getString("languageCode"));
        assertEquals("セッションを開始", startButtonOfTheMainScreen(english));
        assertTrue(english.isFinishing());

        // A fresh screen now ticks Japanese, and choosing English reverses each step.
        ChangeLanguageActivity japanese = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, japanese.binding.japaneseTick.getVisibility());
        japanese.binding.englishLayout.performClick();
        assertEquals("en", LocaleManager.getLocale().getLanguage());
        assertEquals("Start session", startButtonOfTheMainScreen(japanese));
    }

    @Test
    public void aboutShowsTheAccountAndVersionAndOpensThePagesInTheWebScreen() throws Exception {
        Backend.createUser(EMAIL);
        ParseUser user = Backend.logIn(EMAIL);
        // The screens read the page addresses from Hawk, so these are stored before the screen is
        // built.
        Hawk.put("TERMS_EN", "http://127.0.0.1:1337/pages/terms-en.html");
        Hawk.put("PRIVACY_POLICY_EN", "http://127.0.0.1:1337/pages/privacy-en.html");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // textTwo carries the user's objectId and textThree the login email.
        assertEquals("User ID: " + user.getObjectId(), about.binding.textTwo.getText().toString());
        assertEquals("User name: " + EMAIL, about.binding.textThree.getText().toString());
        assertEquals("Version 1.0", about.binding.labelView.getText().toString());

        // containerTwo passes the privacy page in the web_url extra. containerThree starts
        // WebActivity with the terms page, and the shadow WebView records what that screen loaded.
        about.binding.containerTwo.performClick();
        assertEquals(Hawk.get("PRIVACY_POLICY_EN"), shadowOf(about).getNextStartedActivity().getStringExtra("web_url"));
        about.binding.containerThree.performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, terms).setup().get();
        assertEquals(Hawk.get("TERMS_EN"), shadowOf(web.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void supportMailsThroughAChooserAndCallUsDialsEachNumber() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.binding.mailLayout.performClick();
        Intent chooser = shadowOf(support).getNextStartedActivity();
        // Mail goes through a chooser whose wrapped intent is a SENDTO mailto, with the subject in
        // the query and its space encoded as %20.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@helpdesk.example?subject=Support%20request", mail.getDataString());
        support.binding.chatLayout.performClick();
        // The chat row only shows a toast.
        assertEquals("Needs the web url!", ShadowToast.getTextOfLatestToast());
        assertEquals(CallUsActivity.class.getName(), opened(support, support.binding.callUsLayout));
        // mailArrow closes the screen.
        support.binding.mailArrow.performClick();
        assertTrue(support.isFinishing());

        CallUsActivity callUs = Robolectric.buildActivity(CallUsActivity.class).setup().get();
        callUs.binding.estPhoneLayout.performClick();
        Intent dial = shadowOf(callUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Each row dials its own number string from resources through ACTION_DIAL, which opens the
        // dialer without placing the call.
        assertEquals("tel:" + callUs.getString(R.string.CallUsESTPhone), dial.getDataString());
        callUs.binding.ilPhoneLayout.performClick();
        assertEquals("tel:" + callUs.getString(R.string.CallUsILPhone), shadowOf(callUs).getNextStartedActivity().getDataString());
    }

    @Test
    public void japaneseSupportHasNoCallUsRowAndStillWorks() {
        LocaleManager.setLocale(Locale.JAPANESE);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // Under Japanese the layout has no call-us row, so the binding's field is null, and the
        // screen still starts and sends mail.
        assertNull(support.binding.callUsLayout);
        support.binding.mailLayout.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(support).getNextStartedActivity().getAction());
    }
}
