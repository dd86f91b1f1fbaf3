/*
 * Plain row object for the SONG_FILTER table: a nullable Long key, a name, a display name, an int
 * order and a school id string. SongFilterDao fills it through the all-fields constructor or the
 * setters when reading rows, and reads it back through the getters when binding insert or update
 * statements.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SONG_FILTER".
 */
public class SongFilter {

    /**
     * Null until the row is inserted; SongFilterDao then writes the SQLite row id back here.
     */
    private Long id;
    private String name;
    private String displayName;
    private int order;
    private String schoolId;

    public SongFilter() {
    }

    public SongFilter(Long id, String name, String displayName, int order, String schoolId) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.order = order;
        this.schoolId = schoolId;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
