/*
 * Body carrying a single token, used by the attempt verify endpoints of the curriculum, audition
 * and contest services.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class VerifyAttemptRequest {

    @SerializedName("token")
    private String token;

    public VerifyAttemptRequest(String token) {
        this.token = token;
    }
}
