/*
 * Turns each item of a category's JSON list into a LessonRecord. The download, parsing and caching
 * are left to JsonListLoader.
 */
package com.alviza.hairstylesstepbystep;

import android.content.Context;

import com.alviza.hairstylesstepbystep.models.LessonRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a lesson category's list: items {"id", "name", "url", "icon"}.
 */
public class DataLoader extends JsonListLoader<LessonRecord> {

    public DataLoader(Context context, String fileName) {
        super(context, fileName);
    }

    @Override
    protected LessonRecord newRecord(JSONObject item, String mainUrl) throws JSONException {
        // getString throws JSONException when any of the four keys is missing. JsonListLoader then
        // clears and returns an empty list for the whole category.
        return new LessonRecord(item.getString("id"), item.getString("name"), mainUrl,
                item.getString("url"), item.getString("icon"));
    }
}
