/*
 * Holds the parsed list of the user's audition submissions, one Submit per attempt, filled by Gson
 * from the serialized names.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's audition submissions with their review state; keys as in ContestSubmitResponse.
 */
public class AuditionSubmitResponse {

    /**
     * Null when the JSON has no "submits" key, so check before iterating.
     */
    @SerializedName("submits")
    private List<Submit> submits;

    public List<Submit> getSubmits() {
        return submits;
    }

    /**
     * Has the same keys as AttemptSubmitResponse.Submit, without the stage fields and without a
     * local orderNo, so these entries carry no stage grouping.
     */
    public static class Submit {

        /**
         * RFC 3339.
         */
        @SerializedName("attempt_time")
        private String attemptTime;

        @SerializedName("song_title")
        private String songTitle;

        /**
         * A missing key leaves this false, so an absent flag reads as not reviewed.
         */
        @SerializedName("is_reviewed")
        private boolean isReviewed;

        @SerializedName("comment")
        private String comment;

        /**
         * Read together with isReviewed; nothing in this class ties a URL's presence to the flag.
         */
        @SerializedName("review_url")
        private String reviewUrl;

        @SerializedName("review_type_name")
        private String reviewTypeName;

        public String getAttemptTime() {
            return attemptTime;
        }

        public String getSongTitle() {
            return songTitle;
        }

        public boolean isReviewed() {
            return isReviewed;
        }

        public String getComment() {
            return comment;
        }

        public String getReviewUrl() {
            return reviewUrl;
        }

        public String getReviewTypeName() {
            return reviewTypeName;
        }
    }
}
