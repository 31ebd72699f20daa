package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Stand-in for the unserved language library: keeps the chosen locale (in its own preferences) and
 * applies it to the application's and the given contexts' resources. Only the members the app
 * calls.
 */
public final class LanguagesManager {

    private static final String PREFS = "language_setting";
    private static final String KEY_TAG = "key_language";

    private static Application sApplication;

    private LanguagesManager() {
    }

    public static void init(Application application) {
        sApplication = application;
        Locale locale = getAppLanguage(application);
        if (locale != null) {
            apply(application.getResources(), locale);
        }
    }

    /**
     * Wraps a base context so that it uses the chosen locale; unchanged when none was chosen.
     */
    public static Context attach(Context context) {
        Locale locale = getAppLanguage(context);
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Remembers the locale and applies it at once to the given context and the application.
     */
    public static void setAppLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_TAG, locale.toLanguageTag()).apply();
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        if (sApplication != null) {
            apply(sApplication.getResources(), locale);
        }
    }

    private static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY_TAG, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
