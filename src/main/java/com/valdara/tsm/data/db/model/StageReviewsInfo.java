/*
 * Holds three review counts that Gson reads from and writes to JSON, with each field tied to a
 * snake_case key through SerializedName.
 */
package com.valdara.tsm.data.db.model;

import com.google.gson.annotations.SerializedName;

/**
 * Review counts of a stage, stored as JSON in {@link UserStage#getStageReviewsInfo()}.
 */
public class StageReviewsInfo {

    /**
     * A key missing from the JSON leaves its count at the int default of 0.
     */
    @SerializedName("line_reviews")
    private int lineReviews;

    @SerializedName("video_reviews")
    private int videoReviews;

    @SerializedName("celebrity_reviews")
    private int celebrityReviews;

    public int getLineReviews() {
        return lineReviews;
    }

    public void setLineReviews(int lineReviews) {
        this.lineReviews = lineReviews;
    }

    public int getVideoReviews() {
        return videoReviews;
    }

    public void setVideoReviews(int videoReviews) {
        this.videoReviews = videoReviews;
    }

    public int getCelebrityReviews() {
        return celebrityReviews;
    }

    public void setCelebrityReviews(int celebrityReviews) {
        this.celebrityReviews = celebrityReviews;
    }
}
