/*
 * Fetches the privacy policy and terms texts from Parse and caches their English and Japanese
 * versions in Hawk storage. loadPolicies fires two independent background queries against the same
 * class, each filtered by uniqueName. Each result goes to its own static callback, which writes
 * two Hawk keys.
 */
package com.vellador.soft2breathe.session;

import android.app.Activity;

import com.orhanobut.hawk.Hawk;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.vellador.soft2breathe.utils.NetworkUtils;

import java.util.List;

public class DynContentLoader {

    private Activity activity;

    public DynContentLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns silently when offline, so whatever Hawk already holds stays in use.
     */
    public void loadPolicies() {
        if (!NetworkUtils.isOnline(activity))
            return;

        ParseQuery<ParseObject> query = ParseQuery.getQuery("TBDynContent");
        query.whereEqualTo("uniqueName", "PrivacyPolicy");
        query.findInBackground(DynContentLoader::onPrivacyPolicyLoaded);

        ParseQuery<ParseObject> termsQuery = ParseQuery.getQuery("TBDynContent");
        termsQuery.whereEqualTo("uniqueName", "TermsOfUse");
        termsQuery.findInBackground(DynContentLoader::onTermsLoaded);
    }

    /**
     * Reads only the first matching row; on a query error nothing is written and earlier cached
     * values remain.
     */
    private static void onPrivacyPolicyLoaded(List objects, ParseException e) {
        if (e == null) {
            String enVal = (String) ((ParseObject) objects.get(0)).get("en");
            String jpVal = (String) ((ParseObject) objects.get(0)).get("ja");
            Hawk.put("PRIVACY_POLICY_EN", enVal);
            Hawk.put("PRIVACY_POLICY_JA", jpVal);
        }
    }

    /**
     * Same pattern as the privacy callback, but writing the TERMS keys.
     */
    private static void onTermsLoaded(List objects, ParseException e) {
        if (e == null) {
            String enVal = (String) ((ParseObject) objects.get(0)).get("en");
            String jpVal = (String) ((ParseObject) objects.get(0)).get("ja");
            Hawk.put("TERMS_EN", enVal);
            Hawk.put("TERMS_JA", jpVal);
        }
    }
}
