/*
 * Holds the text and product id needed to draw one review package row and buy its product.
 */
package com.valdara.tsm.contestTestResult.feedback;

/**
 * Display data for one review package. productId identifies the product to purchase.
 */
public class PresentationModel {
    /**
     * Package-private and unchanged after construction; amount is already display text built by
     * the presenter.
     */
    static class ReviewPackageCell {
        private String name;
        private String amount;
        private String productId;

        public ReviewPackageCell(String name, String amount, String productId) {
            this.name = name;
            this.amount = amount;
            this.productId = productId;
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
    }
}
