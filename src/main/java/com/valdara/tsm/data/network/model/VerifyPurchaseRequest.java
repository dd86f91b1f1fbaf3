/*
 * Body for purchase verification, carrying a store receipt and its signature with the platform key
 * always sent as "Android".
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class VerifyPurchaseRequest {

    /**
     * Final and set inline, so every instance serializes the same platform value.
     */
    @SerializedName("platform")
    private final String platform = "Android";

    @SerializedName("receipt")
    private final String receipt;

    @SerializedName("signature")
    private final String signature;

    public VerifyPurchaseRequest(String receipt, String signature) {
        this.receipt = receipt;
        this.signature = signature;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the literal rather than the field; both hold the same text.
     */
    public String getPlatform() {
        return "Android";
    }
}
