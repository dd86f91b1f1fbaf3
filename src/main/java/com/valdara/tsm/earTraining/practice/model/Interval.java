package com.valdara.tsm.earTraining.practice.model;

import java.io.File;

/**
 * One practice option: the interval's audio, and its question type with the text, image or music
 * notation shown for it. Sibling of the quiz's Notation.
 */
public class Interval {

    private String optionId;
    private int questionType;
    private File intervalSong;
    /**
     * text, imageUrl and musicNotation stay null until their setters are called.
     */
    private String text;
    private String imageUrl;
    private File musicNotation;

    public Interval(String optionId, int questionType, File intervalSong) {
        this.optionId = optionId;
        this.questionType = questionType;
        this.intervalSong = intervalSong;
    }

    public int getQuestionType() {
        return questionType;
    }

    public File getIntervalSong() {
        return intervalSong;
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

    public File getMusicNotation() {
        return musicNotation;
    }

    public void setMusicNotation(File musicNotation) {
        this.musicNotation = musicNotation;
    }
}
