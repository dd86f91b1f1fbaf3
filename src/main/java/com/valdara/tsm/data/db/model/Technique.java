/*
 * Plain row object for the TECHNIQUE table that also serves as an Exercise, exposing its name,
 * subtitle and video URL through that interface. TechniqueDao creates instances from cursors and
 * binds all five fields, including sibiliusUrl, which is outside the interface.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "TECHNIQUE".
 */
public class Technique implements Exercise {

    /**
     * Text key that callers set themselves; TechniqueDao's updateKeyAfterInsert leaves it as set.
     */
    private String id;
    private String name;
    private String subTitle;
    private String videoUrl;
    private String sibiliusUrl;

    public Technique() {
    }

    public Technique(String id, String name, String subTitle, String videoUrl, String sibiliusUrl) {
        this.id = id;
        this.name = name;
        this.subTitle = subTitle;
        this.videoUrl = videoUrl;
        this.sibiliusUrl = sibiliusUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSibiliusUrl() {
        return sibiliusUrl;
    }

    public void setSibiliusUrl(String sibiliusUrl) {
        this.sibiliusUrl = sibiliusUrl;
    }
}
