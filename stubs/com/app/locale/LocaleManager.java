// Stand-in for the locale manager library (com.app.locale), which no registry serves: keeps the
// app's chosen language in preferences of its own (so clearing the app's store on logout keeps it)
// and gives activities a context in that language.
package com.app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleManager {

    private static final String PREFS = "locale_manager";
    private static final String KEY_LANGUAGE = "language";

    private static SharedPreferences prefs;

    public static Locale getLocale() {
        String language = prefs == null ? null : prefs.getString(KEY_LANGUAGE, null);
        return language == null ? Locale.ENGLISH : new Locale(language);
    }

    public static void setLocale(Locale locale) {
        if (prefs != null) {
            prefs.edit().putString(KEY_LANGUAGE, locale.getLanguage()).commit();
        }
        Locale.setDefault(locale);
    }

    /** The given context with the chosen locale in its configuration; wrapping twice is harmless. */
    public static Context wrap(Context context) {
        if (prefs == null) {
            Context app = context.getApplicationContext();
            prefs = (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
