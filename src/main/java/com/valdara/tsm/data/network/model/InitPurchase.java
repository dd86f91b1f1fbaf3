package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Starts a Play purchase on the server (POST inapppurchase). The token it returns is passed to
 * the purchase flow as its developer payload.
 */
public class InitPurchase {

    public static class Request {

        /**
         * The Play SKU, which is the product id.
         */
        @SerializedName("product_id")
        private String productId;

        public Request(String productId) {
            this.productId = productId;
        }
    }

    public static class Response {

        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
