/*
 * Holds one answer option for a theory question, identified by the id given at construction. Its
 * content sits in one of three slots (text, bitmap image or XML path), and the int answer type,
 * taken from the AnswerType constants, tells readers which slot applies.
 */
package com.valdara.tsm.theoryQA.model;

import android.graphics.Bitmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TheoryAnswer {
    private String answer;
    private String id;
    private String xmlPath;
    private Bitmap imageAnswer;
    /**
     * Defaults to 0, which matches none of the AnswerType constants, until setAnswerType is
     * called.
     */
    private int answerType;

    public TheoryAnswer (String id) {
        this.id = id;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnswerType {
        int TEXT = 2;
        int IMAGE = 1;
        int XML = 3;

    }


    public String getId() {
        return id;
    }

    public void setAnswerType( int answerType) {
        this.answerType = answerType;
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getAnswer() {
        return answer;
    }

    public Bitmap getImageAnswer() {
        return imageAnswer;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setImageAnswer(Bitmap imageAnswer) {
        this.imageAnswer = imageAnswer;
    }

    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
    }
}
