package com.valdara.karaoke.engine;

/**
 * The aggregate scores of an attempt, each 0..1 or NaN when the mode does not score it. A new
 * instance holds zeros.
 */
public final class ScoreResult {
    private final float totalScore;
    private final float tuneScore;
    private final float timingScore;
    private final float lessonScore;

    public ScoreResult() {
        this(0, 0, 0, 0);
    }

    public ScoreResult(float totalScore, float tuneScore, float timingScore, float lessonScore) {
        this.totalScore = totalScore;
        this.tuneScore = tuneScore;
        this.timingScore = timingScore;
        this.lessonScore = lessonScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getTuneScore() {
        return tuneScore;
    }

    public float getTimingScore() {
        return timingScore;
    }

    public float getLessonScore() {
        return lessonScore;
    }

    /**
     * The first of the two scores a song screen shows: the tune score.
     */
    public float getPrimaryScore() {
        return tuneScore;
    }

    /**
     * The second of the two scores a song screen shows: the timing score.
     */
    public float getSecondaryScore() {
        return timingScore;
    }
}
