/*
 * Wraps the result Intent returned by the karaoke scoring flow and unpacks its extras into typed
 * fields. parseCompleteResult must be called before the score and duration getters, which
 * otherwise return the field defaults of 0, false and null. The result code, by contrast, is read
 * straight from the Intent on every call.
 */
package com.valdara.tsm.base;

import android.content.Intent;

import com.valdara.karaoke.Doorway;

public class SKIResult extends UIResult {
    private int totalScore;
    private int tuneScore;
    private int timingScore;
    private int lessonScore;
    private int duration;
    private boolean isVideoRecording;
    private String reviewData;
    private int songDuration;
    private int totalRecordingDuration;
    private int singableRecordingDuration;

    public SKIResult(int requestCode, int resultCode, Intent intent) {
        super(requestCode, resultCode, intent);
    }

    /**
     * Scores arrive as fractions; each is scaled by 100 and cast to int, which truncates, e.g.
     * 0.857 gives 85.7 and is stored as 85. A missing extra gives 0.
     */
    public void parseCompleteResult() {
        // KEY_EXTRA_TOTAL_SCORE from ski is a decimal, so we multiply by 100
        this.totalScore = (int) (getIntent().getFloatExtra(
                Doorway.KEY_EXTRA_FLOAT_TOTAL_SCORE, 0) * 100.0);

        // KEY_EXTRA_TUNE_SCORE from ski is a decimal, so we multiply by 100
        this.tuneScore = (int) (getIntent().getFloatExtra(
                Doorway.KEY_EXTRA_FLOAT_TUNE_SCORE, 0) * 100.0);

        // KEY_EXTRA_TIMING_SCORE from ski is a decimal, so we multiply by 100
        this.timingScore = (int) (getIntent().getFloatExtra(
                Doorway.KEY_EXTRA_FLOAT_TIMING_SCORE, 0) * 100.0);

        // KEY_EXTRA_LESSON_SCORE from ski is a decimal, so we multiply by 100
        this.lessonScore = (int) (getIntent().getFloatExtra(
                Doorway.KEY_EXTRA_FLOAT_LESSON_SCORE, 0) * 100.0);

        this.reviewData = getIntent().getStringExtra(Doorway.KEY_EXTRA_STRING_REVIEW_DATA);

        this.duration = getIntent().getIntExtra(Doorway.KEY_EXTRA_INT_SONG_DURATION_MILLISEC, 0);

        this.isVideoRecording = getIntent().getBooleanExtra(
                Doorway.KEY_EXTRA_BOOLEAN_IS_WITH_VIDEO_RECORDING, false);

        // Reads the same song-duration extra as duration above, so both getters return the same
        // millisecond value.
        this.songDuration = getIntent().getIntExtra(
                Doorway.KEY_EXTRA_INT_SONG_DURATION_MILLISEC, 0);

        this.totalRecordingDuration = getIntent().getIntExtra(
                Doorway.KEY_EXTRA_INT_TOTAL_RECORDING_DURATION_MILLISEC, 0);

        this.singableRecordingDuration = getIntent().getIntExtra(
                Doorway.KEY_EXTRA_INT_SINGABLE_RECORDING_DURATION_MILLISEC, 0);
    }

    /**
     * Read fresh from the Intent each time; when the code extra is missing it falls back to the
     * unknown-error code.
     */
    public int getSkiResultCode() {
        return getIntent().getIntExtra(Doorway.KEY_EXTRA_SKI_RESULT_CODE,
                Doorway.SKI_RESULT_CODE_UNKNOWN_ERROR);
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getTuneScore() {
        return tuneScore;
    }

    public int getTimingScore() {
        return timingScore;
    }

    public int getLessonScore() {
        return lessonScore;
    }

    public int getDuration() {
        return duration;
    }

    public String getReviewData() {
        return reviewData;
    }

    public boolean isVideoRecording() {
        return isVideoRecording;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public int getTotalRecordingDuration() {
        return totalRecordingDuration;
    }

    public int getSingableRecordingDuration() {
        return singableRecordingDuration;
    }

    /**
     * Fixed at false; no extra is consulted.
     */
    public boolean isContentExpiryWarning() {
        return false;
    }
}
