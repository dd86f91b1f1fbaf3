/*
 * Records one answered question: the question, the id of the chosen answer and whether it was
 * right, all set in the constructor with no setters to change them afterwards.
 */
package com.valdara.tsm.theoryQA.model;

public class TheoryTestAttempt {
    private TheoryQuestion theoryQuestion;
    private String attemptedAnswerId;
    private boolean isAnswerRight;

    public TheoryTestAttempt(TheoryQuestion theoryQuestion, String attemptedAnswerId, boolean isAnswerRight) {
        this.theoryQuestion = theoryQuestion;
        this.attemptedAnswerId = attemptedAnswerId;
        this.isAnswerRight = isAnswerRight;
    }

    public TheoryQuestion getTheoryQuestion() {
        return theoryQuestion;
    }

    public String getAttemptedAnswerId() {
        return attemptedAnswerId;
    }

    public boolean isAnswerRight() {
        return isAnswerRight;
    }
}
