package com.alviza.hairstylesstepbystep.models;

import java.io.Serializable;

/**
 * One instruction image; the image is main URL + icon path. Serializable, as DataWrapper carries
 * the list in an intent.
 */
public class LessonImageInstructionRecord implements Serializable {

    private final String mainUrl;
    private final String lessonIcon;

    public LessonImageInstructionRecord(String mainUrl, String lessonIcon) {
        this.mainUrl = mainUrl;
        this.lessonIcon = lessonIcon;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getLessonIcon() {
        return lessonIcon;
    }
}
