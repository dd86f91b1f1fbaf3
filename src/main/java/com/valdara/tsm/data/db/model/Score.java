/*
 * Holds one score record: a Long key, a type code with a Long type id, an attempt id, int scores
 * for total, tune, timing and lesson, three int durations, two flags, a long completion time and a
 * review string. It has no logic: values pass unchanged through the full constructor, getters and
 * setters.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SCORE".
 */
public class Score {

    /**
     * Long rather than long, so it can be null before the record has a key.
     */
    private Long id;
    private int scoreType;
    /**
     * Boxed Long, unlike the int fields, so it can be null.
     */
    private Long scoreTypeId;
    private String attemptId;
    private int totalScore;
    private int tuneScore;
    private int timingScore;
    private int lessonScore;
    /**
     * If these three durations hold milliseconds as named, an int caps each one at 2,147,483,647,
     * about 24.8 days.
     */
    private int songDurationMilliSec;
    private int totalRecordingDurationMilliSec;
    private int singableRecordingDurationMilliSec;
    /**
     * Boolean fields are false after the no-arg constructor, just as the int fields are 0.
     */
    private boolean isVideo;
    private boolean hasSynced;
    /**
     * A long, so it can hold values beyond the int range used by the other numbers.
     */
    private long completionTimeStamp;
    /**
     * May be null; nothing in this class parses or checks its content.
     */
    private String reviewData;

    /**
     * Leaves every primitive at 0 or false and both Long fields and both strings null until set.
     */
    public Score() {
    }

    /**
     * Takes all fifteen fields in declaration order; neighbouring int arguments such as tuneScore
     * and timingScore are easy to swap, and since both are int nothing catches it.
     */
    public Score(Long id, int scoreType, Long scoreTypeId, String attemptId, int totalScore, int tuneScore, int timingScore, int lessonScore, int songDurationMilliSec, int totalRecordingDurationMilliSec, int singableRecordingDurationMilliSec, boolean isVideo, boolean hasSynced, long completionTimeStamp, String reviewData) {
        this.id = id;
        this.scoreType = scoreType;
        this.scoreTypeId = scoreTypeId;
        this.attemptId = attemptId;
        this.totalScore = totalScore;
        this.tuneScore = tuneScore;
        this.timingScore = timingScore;
        this.lessonScore = lessonScore;
        this.songDurationMilliSec = songDurationMilliSec;
        this.totalRecordingDurationMilliSec = totalRecordingDurationMilliSec;
        this.singableRecordingDurationMilliSec = singableRecordingDurationMilliSec;
        this.isVideo = isVideo;
        this.hasSynced = hasSynced;
        this.completionTimeStamp = completionTimeStamp;
        this.reviewData = reviewData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public Long getScoreTypeId() {
        return scoreTypeId;
    }

    public void setScoreTypeId(Long scoreTypeId) {
        this.scoreTypeId = scoreTypeId;
    }

    public String getAttemptId() {
        return attemptId;
    }

    public void setAttemptId(String attemptId) {
        this.attemptId = attemptId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTuneScore() {
        return tuneScore;
    }

    public void setTuneScore(int tuneScore) {
        this.tuneScore = tuneScore;
    }

    public int getTimingScore() {
        return timingScore;
    }

    public void setTimingScore(int timingScore) {
        this.timingScore = timingScore;
    }

    public int getLessonScore() {
        return lessonScore;
    }

    public void setLessonScore(int lessonScore) {
        this.lessonScore = lessonScore;
    }

    public int getSongDurationMilliSec() {
        return songDurationMilliSec;
    }

    public void setSongDurationMilliSec(int songDurationMilliSec) {
        this.songDurationMilliSec = songDurationMilliSec;
    }

    public int getTotalRecordingDurationMilliSec() {
        return totalRecordingDurationMilliSec;
    }

    public void setTotalRecordingDurationMilliSec(int totalRecordingDurationMilliSec) {
        this.totalRecordingDurationMilliSec = totalRecordingDurationMilliSec;
    }

    public int getSingableRecordingDurationMilliSec() {
        return singableRecordingDurationMilliSec;
    }

    public void setSingableRecordingDurationMilliSec(int singableRecordingDurationMilliSec) {
        this.singableRecordingDurationMilliSec = singableRecordingDurationMilliSec;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        // Only stores the flag; nothing in this class syncs any data.
        this.hasSynced = hasSynced;
    }

    public long getCompletionTimeStamp() {
        return completionTimeStamp;
    }

    public void setCompletionTimeStamp(long completionTimeStamp) {
        // Stored as given; no unit or clock is enforced here.
        this.completionTimeStamp = completionTimeStamp;
    }

    public String getReviewData() {
        return reviewData;
    }

    public void setReviewData(String reviewData) {
        this.reviewData = reviewData;
    }
}
