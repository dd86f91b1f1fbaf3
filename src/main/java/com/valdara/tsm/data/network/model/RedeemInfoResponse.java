/*
 * Holds the "redeem_info" list returned for a code. Each entry has a title, a description and one
 * unlock entry that reuses the product UnlockInfo type, so a redeemed code and a purchase describe
 * what they grant in the same shape.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemInfoResponse {

    @SerializedName("redeem_info")
    private List<RedeemInfo> redeemInfoList;

    public RedeemInfoResponse(List<RedeemInfo> redeemInfoList) {
        this.redeemInfoList = redeemInfoList;
    }

    public List<RedeemInfo> getRedeemInfoList() {
        return redeemInfoList;
    }

    /**
     * Declares no constructor of its own; its fields are filled by Gson when parsing.
     */
    public class RedeemInfo {

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("unlock_info")
        private ListProduct.Response.Product.UnlockInfo unlockInfo;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public ListProduct.Response.Product.UnlockInfo getUnlockInfo() {
            return unlockInfo;
        }
    }
}
