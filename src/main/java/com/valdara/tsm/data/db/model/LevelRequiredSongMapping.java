/*
 * Holds one row of LEVEL_REQUIRED_SONG_MAPPING, which links a level id to a song id under a Long
 * row key. LevelRequiredSongMappingDao fills it from cursors and reads it back through the getters
 * when binding statements.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "LEVEL_REQUIRED_SONG_MAPPING".
 */
public class LevelRequiredSongMapping {

    /**
     * Stays null until the row is inserted; the DAO's updateKeyAfterInsert then sets it.
     */
    private Long id;
    private String levelId;
    private String songId;

    public LevelRequiredSongMapping() {
    }

    public LevelRequiredSongMapping(Long id, String levelId, String songId) {
        this.id = id;
        this.levelId = levelId;
        this.songId = songId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }
}
