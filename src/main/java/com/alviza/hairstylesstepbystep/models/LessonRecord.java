package com.alviza.hairstylesstepbystep.models;

/**
 * One lesson of a category's list. The lesson page is main URL + file name + lesson URL, and its
 * icon main URL + file name + icon path.
 */
public class LessonRecord {

    private final String lessonId;
    private final String lessonName;
    private final String mainUrl;
    private final String lessonUrl;
    private final String lessonIcon;

    public LessonRecord(String lessonId, String lessonName, String mainUrl, String lessonUrl, String lessonIcon) {
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.mainUrl = mainUrl;
        this.lessonUrl = lessonUrl;
        this.lessonIcon = lessonIcon;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getLessonUrl() {
        return lessonUrl;
    }

    public String getLessonIcon() {
        return lessonIcon;
    }
}
