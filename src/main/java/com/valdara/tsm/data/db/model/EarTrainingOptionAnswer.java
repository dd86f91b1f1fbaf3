/*
 * Answer row holding an image URL, keyboard notes and a sibiliusUrl value, keyed by a Long id.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "EAR_TRAINING_OPTION_ANSWER".
 */
public class EarTrainingOptionAnswer {

    /**
     * Null until stored; EarTrainingOptionAnswerDao sets it to the SQLite row id after an insert,
     * and EarTrainingOption refers to this value through its answerId.
     */
    private Long id;
    private String imageUrl;
    private String keyboardNotes;
    private String sibiliusUrl;

    public EarTrainingOptionAnswer() {
    }

    /**
     * Used by the DAO to rebuild an entity from a row; any argument may be null.
     */
    public EarTrainingOptionAnswer(Long id, String imageUrl, String keyboardNotes, String sibiliusUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.keyboardNotes = keyboardNotes;
        this.sibiliusUrl = sibiliusUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getKeyboardNotes() {
        return keyboardNotes;
    }

    public void setKeyboardNotes(String keyboardNotes) {
        this.keyboardNotes = keyboardNotes;
    }

    public String getSibiliusUrl() {
        return sibiliusUrl;
    }

    public void setSibiliusUrl(String sibiliusUrl) {
        this.sibiliusUrl = sibiliusUrl;
    }
}
