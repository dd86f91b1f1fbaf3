/*
 * Describes one theory question. The id, text, type and image URL are fixed by the constructor,
 * while the answer options, the correct answer and an XML path are attached later through setters,
 * so they read as null until set.
 */
package com.valdara.tsm.theoryQA.model;

import java.util.List;

public class TheoryQuestion {
    private String question;
    private String id;
    private int questionType;
    private List<TheoryAnswer> answerList;
    private TheoryAnswer correctAnswer;
    private String imageUrl;
    private String xmlPath;

    public TheoryQuestion (String id, String question, int questionType, String imageUrl) {
        this.id = id;
        this.question = question;
        this.questionType = questionType;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * question.
     */
    public List<TheoryAnswer> getAnswerList() {
        return answerList;
    }

    public TheoryAnswer getCorrectAnswer() {
        return correctAnswer;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setAnswerList(List<TheoryAnswer> answerList) {
        this.answerList = answerList;
    }

    public void setCorrectAnswer(TheoryAnswer correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
    }
}
