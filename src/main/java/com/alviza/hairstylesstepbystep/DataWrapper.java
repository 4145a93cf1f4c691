/*
 * Puts the instruction records into one Serializable object, so the whole list travels as a single
 * intent extra.
 */
package com.alviza.hairstylesstepbystep;

import com.alviza.hairstylesstepbystep.models.LessonImageInstructionRecord;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries the list of instruction images in an intent.
 */
public class DataWrapper implements Serializable {

    private final ArrayList<LessonImageInstructionRecord> list;

    public DataWrapper(ArrayList<LessonImageInstructionRecord> list) {
        // The list is stored as given, not copied.
        this.list = list;
    }

    public ArrayList<LessonImageInstructionRecord> getList() {
        return list;
    }
}
