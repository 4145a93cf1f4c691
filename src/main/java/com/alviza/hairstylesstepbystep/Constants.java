/*
 * Holds the string keys the app shares: one extra key, plus the name of the my_settings
 * preferences file and the keys read from it.
 */
package com.alviza.hairstylesstepbystep;

public class Constants {

    public static final String SELECTED_POSITION = "com.alviza.hairstylesstepbystep.selected_position";

    // The app's preferences, and the keys read from them.
    public static final String MY_SETTINGS = "my_settings";
    public static final String MY_SETTINGS_MAIN_URL = "main_url";
    public static final String MY_SETTINGS_ADS_DISABLED = "ads_disabled";
    public static final String MY_SETTINGS_TEXT_SIZE = "text_size";
}
