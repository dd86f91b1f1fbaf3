/*
 * Holds the parsed list of curriculum attempt submissions. Gson fills each Submit by its
 * serialized names, and app code writes only orderNo, through setOrderNo, after parsing.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's curriculum submissions with their review state; keys as in ContestSubmitResponse,
 * plus the stage each attempt belongs to.
 */
public class AttemptSubmitResponse {

    /**
     * Null when the JSON has no "submits" key, because Gson leaves an unset field at its default,
     * so callers should check before iterating.
     */
    @SerializedName("submits")
    private List<Submit> submits;

    public List<Submit> getSubmits() {
        return submits;
    }

    public static class Submit {

        @SerializedName("stage_id")
        private String stageId;

        @SerializedName("stage_display_name")
        private String stageDisplayName;

        /**
         * RFC 3339; AttemptSubmitListPresenter sorts on it as text.
         */
        @SerializedName("attempt_time")
        private String attemptTime;

        @SerializedName("song_title")
        private String songTitle;

        /**
         * A primitive boolean, so a missing "is_reviewed" key reads as false, the same as "not
         * reviewed".
         */
        @SerializedName("is_reviewed")
        private boolean isReviewed;

        @SerializedName("comment")
        private String comment;

        @SerializedName("review_url")
        private String reviewUrl;

        @SerializedName("review_type_name")
        private String reviewTypeName;

        /**
         * Set locally from the stage's order; not sent.
         */
        private transient int orderNo;

        public String getStageId() {
            return stageId;
        }

        public String getStageDisplayName() {
            return stageDisplayName;
        }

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

        /**
         * Stays 0 until setOrderNo is called, so sorting on it before then puts every submit at
         * the same place.
         */
        public int getOrderNo() {
            return orderNo;
        }

        /**
         * Gson skips transient fields both ways, so this value is lost whenever the JSON is parsed
         * again and must be set again from the stage order.
         */
        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }
    }
}
