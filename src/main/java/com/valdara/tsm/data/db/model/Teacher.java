/*
 * Plain row object for the TEACHER table; TeacherDao fills it from cursors and reads its getters
 * when binding statements, and stageId ties each teacher to a Stage's text id.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "TEACHER".
 */
public class Teacher {

    /**
     * Null until the row is inserted, at which point TeacherDao copies the SQLite row id into it.
     */
    private Long id;
    private String name;
    private int gender;
    private String profileImageUrl;
    /**
     * Matched against Stage ids when a stage's teachers are queried.
     */
    private String stageId;

    public Teacher() {
    }

    public Teacher(Long id, String name, int gender, String profileImageUrl, String stageId) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.profileImageUrl = profileImageUrl;
        this.stageId = stageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }
}
