/*
 * Holds one row of the THEORY_OPTION table: text, image, audio and sibilius URLs, a boolean
 * isAnswer, and questionId. TheoryOptionDao uses questionId to collect all options of one
 * TheoryQuestion. The class has no session or relation fields, so it is read and written only
 * through its DAO.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "THEORY_OPTION".
 */
public class TheoryOption {

    private String id;
    private String questionId;
    private String text;
    private String imageUrl;
    private String audioUrl;
    private String sibiliusUrl;
    /**
     * Primitive, so it defaults to false; TheoryOptionDao stores it as 1 or 0 in a NOT NULL
     * column.
     */
    private boolean isAnswer;

    public TheoryOption() {
    }

    public TheoryOption(String id, String questionId, String text, String imageUrl, String audioUrl, String sibiliusUrl, boolean isAnswer) {
        this.id = id;
        this.questionId = questionId;
        this.text = text;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        this.sibiliusUrl = sibiliusUrl;
        this.isAnswer = isAnswer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSibiliusUrl() {
        return sibiliusUrl;
    }

    public void setSibiliusUrl(String sibiliusUrl) {
        this.sibiliusUrl = sibiliusUrl;
    }

    /**
     * TheoryOptionDao's bind and read code call this getter and setIsAnswer by these exact names.
     */
    public boolean getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }
}
