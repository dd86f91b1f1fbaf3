/*
 * Row object for SONG_GENRE_MAPPING that holds only its nullable Long key, which
 * SongGenreMappingDao maps to _id.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SONG_GENRE_MAPPING".
 */
public class SongGenreMapping {

    private Long id;

    public SongGenreMapping() {
    }

    public SongGenreMapping(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
