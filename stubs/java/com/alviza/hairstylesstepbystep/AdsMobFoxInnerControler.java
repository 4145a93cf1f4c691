package com.alviza.hairstylesstepbystep;

import android.app.Activity;

/**
 * A plain stand-in for the ad network's controller, which is not part of this app: it shows no
 * ads and follows the activity's life only by being called.
 */
public class AdsMobFoxInnerControler {

    public AdsMobFoxInnerControler(Activity activity) {
    }

    public void init(boolean adsDisabled) {
    }

    public void onResume(boolean adsDisabled) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
