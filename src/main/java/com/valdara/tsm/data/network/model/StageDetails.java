/*
 * Parses the "account" object of a stage response into three review counts: line, video and
 * celebrity reviews.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class StageDetails {

    @SerializedName("account")
    private Account account;

    public Account getAccount() {
        return account;
    }

    public static class Account {

        /**
         * Primitive ints, so a missing count reads as 0 rather than null; a missing "account"
         * object leaves getAccount returning null.
         */
        @SerializedName("line_reviews")
        private int lineReviews;

        @SerializedName("video_reviews")
        private int videoReview;

        @SerializedName("celebrity_reviews")
        private int celebrityReviews;

        public int getLineReviews() {
            return lineReviews;
        }

        public int getVideoReview() {
            return videoReview;
        }

        public int getCelebrityReviews() {
            return celebrityReviews;
        }
    }

}
