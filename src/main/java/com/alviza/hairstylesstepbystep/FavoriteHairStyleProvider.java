/*
 * Keeps favorite lessons in favorite.db. Its favorite table has name, url_description and url_icon
 * columns beside the base _id.
 */
package com.alviza.hairstylesstepbystep;

import android.net.Uri;

/**
 * The favorite lessons.
 */
public class FavoriteHairStyleProvider extends HairStyleProvider {

    public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://com.alviza.hairstylesstepbystep.favorite/favorite");

    public FavoriteHairStyleProvider() {
        super("favorite", "name TEXT, url_description TEXT, url_icon TEXT");
    }
}
