/*
 * Plain row object for SONG_FILTER_OPTION_MAPPING, pairing a Long filterOptionId with a String
 * songId under its own nullable Long key. Both link fields are plain values that
 * SongFilterOptionMappingDao reads and writes, and nothing here resolves them to other entities.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SONG_FILTER_OPTION_MAPPING".
 */
public class SongFilterOptionMapping {

    private Long id;
    private Long filterOptionId;
    private String songId;

    public SongFilterOptionMapping() {
    }

    public SongFilterOptionMapping(Long id, Long filterOptionId, String songId) {
        this.id = id;
        this.filterOptionId = filterOptionId;
        this.songId = songId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFilterOptionId() {
        return filterOptionId;
    }

    public void setFilterOptionId(Long filterOptionId) {
        this.filterOptionId = filterOptionId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
