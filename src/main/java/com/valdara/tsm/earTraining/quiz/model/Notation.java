/*
 * Describes one answer choice for a question by an id and an answer kind. An image URL, text and
 * XML path are optional and are filled in through setters after construction.
 */
package com.valdara.tsm.earTraining.quiz.model;

public class Notation {

    /**
     * Int constants for the answer kind, 1 for an image and 2 for XML; the annotation only labels
     * fields and does not itself restrict their values.
     */
    public @interface AnswerType {
        int IMAGE = 1;
        int XML = 2;
    }

    private String id;
    private @AnswerType int answerType;
    private String imageUrl;
    private String text;
    private String xmlPath;

    public Notation(String id, @AnswerType int answerType) {
        this.id = id;
        this.answerType = answerType;
    }

    public String getId() {
        return id;
    }

    @AnswerType
    public int getAnswerType() {
        return answerType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
