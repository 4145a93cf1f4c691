/*
 * Caches the ads-disabled flag from my_settings in a static field, so it can be read without a
 * Context.
 */
package com.alviza.hairstylesstepbystep;

import android.content.Context;

/**
 * The settings read from the app's my_settings preferences.
 */
public class PreferencesHelper {

    private static boolean sAdsDisabled;

    public static void loadSettings(Context context) {
        sAdsDisabled = context.getSharedPreferences(Constants.MY_SETTINGS, Context.MODE_PRIVATE)
                .getBoolean(Constants.MY_SETTINGS_ADS_DISABLED, false);
    }

    public static boolean isAdsDisabled() {
        // Stays false until loadSettings runs. A later preference change is not seen until it runs
        // again.
        return sAdsDisabled;
    }
}
