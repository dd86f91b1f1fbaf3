/*
 * Plain holder for one AWARD row: a text id as primary key, title, description, a known flag and
 * an int category. AwardDao builds it from cursor columns and reads the getters back when binding
 * statements.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "AWARD".
 */
public class Award {

    private String id;
    private String title;
    private String description;
    /**
     * Stored in an INTEGER NOT NULL column as 1 for true and 0 for false.
     */
    private boolean known;
    private int category;

    public Award() {
    }

    public Award(String id, String title, String description, boolean known, int category) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.known = known;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
