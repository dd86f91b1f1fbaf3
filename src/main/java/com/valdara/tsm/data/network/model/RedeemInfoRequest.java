/*
 * Request body carrying a redeem code under the JSON key "code"; the getter returns the code as
 * given.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class RedeemInfoRequest {

    @SerializedName("code")
    private String code;

    public RedeemInfoRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
