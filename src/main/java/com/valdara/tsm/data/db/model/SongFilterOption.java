/*
 * Plain row object for the SONG_FILTER_OPTION table: a nullable Long key, a display name, the Long
 * filterId and an int order. SongFilterOptionDao fills it from cursor rows and reads it back when
 * binding statements; filterId is only a stored number, with no lookup of the filter it names.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SONG_FILTER_OPTION".
 */
public class SongFilterOption {

    private Long id;
    private String displayName;
    private Long filterId;
    private int order;

    public SongFilterOption() {
    }

    public SongFilterOption(Long id, String displayName, Long filterId, int order) {
        this.id = id;
        this.displayName = displayName;
        this.filterId = filterId;
        this.order = order;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getFilterId() {
        return filterId;
    }

    public void setFilterId(Long filterId) {
        this.filterId = filterId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
