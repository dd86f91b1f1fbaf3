/*
 * Request body naming the product to buy; it serializes to a JSON object with a single
 * "product_id" field.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class PurchaseProductRequest {

    @SerializedName("product_id")
    private String productId;

    public PurchaseProductRequest(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

}
