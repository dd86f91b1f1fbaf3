/*
 * Records one answer given in the quiz: the question asked, the notation chosen and whether that
 * choice was judged right. All three are fixed at construction and are only read afterwards.
 */
package com.valdara.tsm.earTraining.quiz.model;

public class Attempt {
    private Question question;
    private Notation attemptedNotation;
    private boolean isNotationRight;

    public Attempt(Question question,Notation notation, boolean isSingingRight) {
        this.question = question;
        this.attemptedNotation = notation;
        this.isNotationRight = isSingingRight;
    }

    public Question getQuestion() {
        return question;
    }

    public boolean isNotationRight() {
        return isNotationRight;
    }

    public Notation getAttemptedNotation() {
        return attemptedNotation;
    }
}
