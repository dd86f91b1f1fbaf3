/*
 * Entity for the GENRE table; it holds only a nullable id, which stays null until the row is
 * inserted.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "GENRE".
 */
public class Genre {

    private Long id;

    public Genre() {
    }

    public Genre(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
