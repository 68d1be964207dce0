package com.ralbenia.kcsepastpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbenia.kcsepastpapers.R;
import com.ralbenia.kcsepastpapers.models.AppConfig;

/**
 * Reads the app's settings from the preference file "settings".
 */
public class MySharedPreferences {
    
    private static final String PREFERENCES = "settings";
    
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
    
    /**
     * The documents' base URLs, "baseFileURL1" and "baseFileURL2", default to the settings in res/values.
     */
    public static AppConfig getAppConfig(Context context) {
        SharedPreferences preferences = preferences(context);
        return new AppConfig(0,
            preferences.getString("baseFileURL1", context.getString(R.string.default_base_file_url1)),
            preferences.getString("baseFileURL2", context.getString(R.string.default_base_file_url2)));
    }
    
    /**
     * Whether all papers may be downloaded without an ad; false (unpaid) when no status is stored.
     */
    public static boolean getBillingStatus(Context context) {
        return preferences(context).getBoolean("billingStatus", false);
    }
    
    /**
     * Whether the fullscreen tip is still to be shown. It is shown once: after the first true, the answer is false.
     */
    public static boolean fullScreenTutorial(Context context) {
        SharedPreferences preferences = preferences(context);
        boolean show = preferences.getBoolean("fullScreenTutorial", true);
        if (show) {
            preferences.edit().putBoolean("fullScreenTutorial", false).apply();
        }
        return show;
    }
}
