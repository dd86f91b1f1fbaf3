/*
 * Plain holder for one SIGHT_READING row: a string id, a name and two URL strings, with only
 * getters and setters; SightReadingDao builds it from cursors and binds its fields into
 * statements.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SIGHT_READING".
 */
public class SightReading {

    /**
     * Used as the primary key by SightReadingDao; the database never assigns it, so it must be set
     * before insert.
     */
    private String id;
    private String name;
    private String videoUrl;
    private String sibiliusUrl;

    public SightReading() {
    }

    public SightReading(String id, String name, String videoUrl, String sibiliusUrl) {
        this.id = id;
        this.name = name;
        this.videoUrl = videoUrl;
        this.sibiliusUrl = sibiliusUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
