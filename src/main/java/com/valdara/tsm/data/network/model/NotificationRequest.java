/*
 * Request body that serializes to a JSON object with one "subscription_id" field, set once in the
 * constructor.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class NotificationRequest {

    @SerializedName("subscription_id")
    private String subscriptionId;

    public NotificationRequest(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
