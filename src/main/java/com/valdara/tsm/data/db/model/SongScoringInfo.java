/*
 * Holds one scoring setup, made of a count, a song threshold and a practice threshold, plus
 * whether practice is mandatory and whether it is scoreable; SongScoringInfoDao stores it in
 * SONG_SCORING_INFO and keeps the two flags as 0 or 1.
 */
package com.valdara.tsm.data.db.model;

/**
 * Entity mapped to table "SONG_SCORING_INFO".
 */
public class SongScoringInfo {

    /**
     * Stays null until the row is inserted, when SongScoringInfoDao.updateKeyAfterInsert sets it
     * from the SQLite row id; while it is null, hasKey reports false.
     */
    private Long id;
    private int count;
    private int songThreshold;
    private int practiceThreshold;
    private boolean isPracticeMandatory;
    private boolean isPracticeScoreable;

    public SongScoringInfo() {
    }

    /**
     * The argument order matches the column order in which SongScoringInfoDao.readEntity reads the
     * cursor.
     */
    public SongScoringInfo(Long id, int count, int songThreshold, int practiceThreshold, boolean isPracticeMandatory, boolean isPracticeScoreable) {
        this.id = id;
        this.count = count;
        this.songThreshold = songThreshold;
        this.practiceThreshold = practiceThreshold;
        this.isPracticeMandatory = isPracticeMandatory;
        this.isPracticeScoreable = isPracticeScoreable;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSongThreshold() {
        return songThreshold;
    }

    public void setSongThreshold(int songThreshold) {
        this.songThreshold = songThreshold;
    }

    public int getPracticeThreshold() {
        return practiceThreshold;
    }

    public void setPracticeThreshold(int practiceThreshold) {
        this.practiceThreshold = practiceThreshold;
    }

    public boolean getIsPracticeMandatory() {
        return isPracticeMandatory;
    }

    public void setIsPracticeMandatory(boolean isPracticeMandatory) {
        this.isPracticeMandatory = isPracticeMandatory;
    }

    public boolean getIsPracticeScoreable() {
        return isPracticeScoreable;
    }

    public void setIsPracticeScoreable(boolean isPracticeScoreable) {
        this.isPracticeScoreable = isPracticeScoreable;
    }
}
