/*
 * Holds the row data for the stage-review screen. The presenter fills these objects on the io
 * thread and passes them to the view and adapters. Prices and credit totals arrive already
 * converted to strings, so the view only displays them. A review info cell owns its list of
 * package cells, and each package cell points back to its parent.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import java.util.List;

public class PresentationModel {

    /**
     * Immutable holder of a package id, name and amount, all set in the constructor.
     */
    public static class SubscriptionPackageCell {

        private String subscriptionPackageId;

        private String name;

        private String amount;

        public SubscriptionPackageCell(String subscriptionPackageId, String name, String amount) {
            this.subscriptionPackageId = subscriptionPackageId;
            this.name = name;
            this.amount = amount;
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
    }
    /**
     * One credit pack row. creditTotal is null when the product has no Credit unlock info, and
     * creditPrice is the discounted price as a string.
     */
    static class CreditPackCell {
        private String id;
        private String creditTotal;
        private String creditPrice;

        public CreditPackCell(String id, String creditTotal, String creditPrice) {
            this.id = id;
            this.creditTotal = creditTotal;
            this.creditPrice = creditPrice;
        }

        public String getId() {
            return id;
        }

        public String getCreditTotal() {
            return creditTotal;
        }

        public String getCreditPrice() {
            return creditPrice;
        }
    }

    /**
     * One buyable package under a review type; reviewInfoCell lets a consumer reach the parent's
     * type and remaining count from a tapped package.
     */
    static class ReviewPackageCell {

        private String name;

        private String amount;

        private String productId;

        private ReviewInfoCell reviewInfoCell;

        public ReviewPackageCell(String name, String amount, String productId, ReviewInfoCell reviewInfoCell) {
            this.name = name;
            this.amount = amount;
            this.productId = productId;
            this.reviewInfoCell = reviewInfoCell;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getProductId() {
            return productId;
        }

        public ReviewInfoCell getReviewInfoCell() {
            return reviewInfoCell;
        }
    }

    /**
     * One review type row: reviewType uses the same codes as getReviewInfoCell and count is the
     * number of reviews left.
     */
    static class ReviewInfoCell {

        private List<ReviewPackageCell> reviewPackageCells;
        private int reviewType;
        private String reviewName;
        private int count;

        public ReviewInfoCell(int reviewType, String reviewName, int count) {
            this.reviewType = reviewType;
            this.reviewName = reviewName;
            this.count = count;
        }

        /**
         * The list is null until this is called; getReviewInfoCell sets it right after
         * constructing the cell.
         */
        public void setReviewPackageCells(List<ReviewPackageCell> reviewPackageCells) {
            this.reviewPackageCells = reviewPackageCells;
        }

        public int getReviewType() {
            return reviewType;
        }

        public void setReviewType(int reviewType) {
            this.reviewType = reviewType;
        }

        public String getReviewName() {
            return reviewName;
        }

        public void setReviewName(String reviewName) {
            this.reviewName = reviewName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ReviewPackageCell> getReviewPackageCells() {
            return reviewPackageCells;
        }
    }
}
