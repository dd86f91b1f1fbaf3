/*
 * Groups the product catalogue response and the purchase type enum under one outer class that
 * holds no state of its own. Response wraps the "products" list. Each Product carries display
 * data, original and discounted prices, a sort order, a free-trial text and a list of UnlockInfo
 * entries describing what buying it grants. PurchaseType is shared by products and their unlock
 * entries, and RedeemInfoResponse reuses UnlockInfo for redeemed codes.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListProduct {

    public static class Response {

        @SerializedName("products")
        private List<Product> products;

        public List<Product> getProducts() {
            return products;
        }

        public static class Product {
            @SerializedName("id")
            private String id;

            @SerializedName("name")
            private String name;

            @SerializedName("display_name")
            private String displayName;

            @SerializedName("type")
            private PurchaseType purchaseType;

            /**
             * Prices are floats parsed straight from JSON. A missing key reads as 0.0, so a zero
             * discounted price cannot be told apart from an absent one.
             */
            @SerializedName("original_price")
            private float originalPrice;

            @SerializedName("discounted_price")
            private float discountedPrice;

            @SerializedName("desc")
            private String description;

            /**
             * Raw sort position from the server; products are not reordered here.
             */
            @SerializedName("order")
            private int order;

            @SerializedName("img")
            private String imageUrl;

            /**
             * A product can grant several entries, each with its own type; the list is null when
             * the key is absent.
             */
            @SerializedName("unlock_info")
            private List<UnlockInfo> unlockInfos;

            @SerializedName("free_trial_desc")
            private String freeTrialDesc;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDisplayName() {
                return displayName;
            }

            public PurchaseType getPurchaseType() {
                return purchaseType;
            }

            public float getOriginalPrice() {
                return originalPrice;
            }

            public float getDiscountedPrice() {
                return discountedPrice;
            }

            public String getDescription() {
                return description;
            }

            public int getOrder() {
                return order;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public List<UnlockInfo> getUnlockInfos() {
                return unlockInfos;
            }

            public String getFreeTrialDesc() {
                return freeTrialDesc;
            }

            /**
             * Describes one thing a purchase grants: its type plus a contest or audition id, a
             * review count or a credit amount. Int fields read as 0 when their keys are absent.
             */
            public static class UnlockInfo {

                @SerializedName("type")
                private PurchaseType purchaseType;

                @SerializedName("contest_id")
                private String contestId;

                @SerializedName("audition_id")
                private String auditionId;

                @SerializedName("number_of_review")
                private int noOfReviews;

                @SerializedName("credit")
                private int credit;

                public String getContestId() {
                    return contestId;
                }

                public int getNoOfReviews() {
                    return noOfReviews;
                }

                public PurchaseType getPurchaseType() {
                    return purchaseType;
                }

                public int getCredit() {
                    return credit;
                }
            }

        }
    }

    /**
     * Constants keep the server's spellings, such as "Curriculam". Because each constant carries a
     * SerializedName, only the annotation string must match the JSON, and Gson reads an unknown
     * string as null.
     */
    public enum PurchaseType {

        @SerializedName("Stage")
        Stage,

        @SerializedName("Teacher")
        Teacher,

        @SerializedName("CurriculamLineReview")
        CurriculamLineReview,

        @SerializedName("CurriculamVideoReview")
        CurriculamVideoReview,

        @SerializedName("CurriculamCelebrityReview")
        CurriculamCelebrityReview,

        @SerializedName("ContestReview")
        ContestReview,

        @SerializedName("ComboStageTeacherCurriculamLineReview")
        ComboStageTeacherCurriculamLineReview,

        @SerializedName("Credit")
        Credit,

        @SerializedName("Subscription")
        Subscription,

        @SerializedName("ComboSubscription")
        ComboSubscription,

        @SerializedName("AuditionReview")
        AuditionReview
    }

}
