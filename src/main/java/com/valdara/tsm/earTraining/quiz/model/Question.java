/*
 * Holds one quiz question: an id, an audio file to play and its text. The answer choices and the
 * correct one are attached later through setters.
 */
package com.valdara.tsm.earTraining.quiz.model;

import java.io.File;
import java.util.List;

public class Question {
    private String id;
    private File intervalSongFile;
    private List<Notation> notationList;
    private Notation correctNotation;
    private String text;

    /**
     * The choice list and the correct notation stay null until setNotationList and
     * setCorrectNotation are called.
     */
    public Question(String id, File intervalSongFile, String text) {
        this.id = id;
        this.intervalSongFile = intervalSongFile;
        this.text = text;
    }

    public void setNotationList(List<Notation> notationList) {
        this.notationList = notationList;
    }

    public void setCorrectNotation(Notation correctNotation) {
        this.correctNotation = correctNotation;
    }

    public String getId() {
        return id;
    }

    public File getIntervalSongFile() {
        return intervalSongFile;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this question.
     */
    public List<Notation> getNotationList() {
        return notationList;
    }

    public Notation getCorrectNotation() {
        return correctNotation;
    }

    public String getText() {
        return text;
    }
}
