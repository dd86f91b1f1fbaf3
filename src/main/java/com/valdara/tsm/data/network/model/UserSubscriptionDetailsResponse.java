/*
 * Reads the account subscription reply: a nested "subscription" object holding a subscribed flag
 * and a validity string that is kept as raw text, not parsed into a date.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class UserSubscriptionDetailsResponse {

    @SerializedName("subscription")
    private Subscription subscription;

    /**
     * Null when the reply has no "subscription" object.
     */
    public Subscription getSubscription() {
        return subscription;
    }

    public static class Subscription{
        @SerializedName("subscribed")
        private boolean subscribed;

        @SerializedName("validity")
        private String validity;

        public boolean isSubscribed() {
            return subscribed;
        }

        public String getValidity() {
            return validity;
        }
    }
}
