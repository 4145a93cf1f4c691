/*
 * Turns each item of the instruction list into a LessonImageInstructionRecord. JsonListLoader does
 * the download, parsing and caching.
 */
package com.alviza.hairstylesstepbystep;

import android.content.Context;

import com.alviza.hairstylesstepbystep.models.LessonImageInstructionRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the instruction images' list: items {"icon"}.
 */
public class DataLoaderImageInstruction extends JsonListLoader<LessonImageInstructionRecord> {

    public DataLoaderImageInstruction(Context context, String fileName) {
        super(context, fileName);
    }

    @Override
    protected LessonImageInstructionRecord newRecord(JSONObject item, String mainUrl) throws JSONException {
        // Only "icon" is read. If an item lacks it, the JSONException empties the loader's whole
        // result.
        return new LessonImageInstructionRecord(mainUrl, item.getString("icon"));
    }
}
