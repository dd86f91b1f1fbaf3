package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's TSM credit balance, read from "account".
 */
public class AccountBalanceResponse {

    @SerializedName("account")
    private Account account;

    public Account getAccount() {
        return account;
    }

    public static class Account {

        /**
         * Credits; 0 when the key is missing.
         */
        @SerializedName("tsm")
        private long tsm;

        public long getTsm() {
            return tsm;
        }
    }
}
