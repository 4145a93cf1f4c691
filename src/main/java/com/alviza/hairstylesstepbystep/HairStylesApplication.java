/*
 * Sets up the shared ImageLoader with its default configuration when the app process starts,
 * before any screen shows an image.
 */
package com.alviza.hairstylesstepbystep;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HairStylesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader refuses every image until it is initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
