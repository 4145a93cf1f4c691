/*
 * Reads and stores the lesson WebView's text zoom in my_settings. The default is 100, which is
 * unscaled text.
 */
package com.alviza.hairstylesstepbystep;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

/**
 * The lessons' text size, a text zoom in percent kept in the app's preferences.
 */
public class TextUtil {

    private final SharedPreferences mSettings;

    public TextUtil(Context context) {
        mSettings = context.getSharedPreferences(Constants.MY_SETTINGS, Context.MODE_PRIVATE);
    }

    public void setTextSize(WebView webView, Context context) {
        webView.getSettings().setTextZoom(mSettings.getInt(Constants.MY_SETTINGS_TEXT_SIZE, 100));
    }

    public void setTextSize(WebView webView, int size, Context context) {
        // apply updates the in-memory preferences at once and writes to disk later. That is why
        // the read in the next call already sees the new size.
        mSettings.edit().putInt(Constants.MY_SETTINGS_TEXT_SIZE, size).apply();
        setTextSize(webView, context);
    }
}
