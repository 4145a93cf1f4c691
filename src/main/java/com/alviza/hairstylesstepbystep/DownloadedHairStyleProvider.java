package com.alviza.hairstylesstepbystep;

import android.net.Uri;

/**
 * The lessons saved as archives: the stored path has no extension, which is kept apart.
 */
public class DownloadedHairStyleProvider extends HairStyleProvider {

    public static final Uri DOW_CONTENT_URI = Uri.parse("content://com.alviza.hairstylesstepbystep.downloaded/downloaded");

    public DownloadedHairStyleProvider() {
        super("downloaded", "name TEXT, url_description TEXT, path_description TEXT, extention TEXT");
    }
}
