/*
 * Reads the account object of a contest details reply; its reviews count becomes the number of
 * reviews left.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class ContestDetails {

    @SerializedName("account")
    private Account account;

    public Account getAccount() {
        return account;
    }

    public static class Account {

        @SerializedName("reviews")
        private int reviewsLeft;

        public int getReviewsLeft() {
            return reviewsLeft;
        }
    }
}
