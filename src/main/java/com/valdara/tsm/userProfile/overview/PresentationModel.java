/*
 * Value holders that OverviewPresenter builds for the view. ReviewInfoCell carries a review type,
 * label and count; SubscriptionPackageCell carries a product id, name, price text and free-trial
 * text. Fields are set only in the constructors and read through getters.
 */
package com.valdara.tsm.userProfile.overview;

public class PresentationModel {

    /**
     * getReviewInfoCell only builds cells with type 1, 2 or 3, paired with the labels Line, Video
     * and Celebrity.
     */
    static class ReviewInfoCell {
        private int reviewType;
        private String reviewName;
        private int count;

        public ReviewInfoCell(int reviewType, String reviewName, int count) {
            this.reviewType = reviewType;
            this.reviewName = reviewName;
            this.count = count;
        }

        public int getReviewType() {
            return reviewType;
        }

        public String getReviewName() {
            return reviewName;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * amount is already text, holding the integer part of the product's discounted price.
     */
    static class SubscriptionPackageCell {
        private String subscriptionPackageId;
        private String name;
        private String amount;
        private String trialDescription;

        public SubscriptionPackageCell(String subscriptionPackageId, String name, String amount, String trialDescription) {
            this.subscriptionPackageId = subscriptionPackageId;
            this.name = name;
            this.amount = amount;
            this.trialDescription = trialDescription;
        }

        public String getSubscriptionPackageId() {
            return subscriptionPackageId;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getTrialDescription() {
            return trialDescription;
        }
    }
}
