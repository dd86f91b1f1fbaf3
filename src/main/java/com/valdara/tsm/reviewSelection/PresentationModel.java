/*
 * Holds the row data for the review picker. Each ReviewCell carries a type, a title, a remaining
 * count and an active flag, and ReviewSelectionAdapterPresenter copies these into a row view when
 * it binds. The constructor is package-private, so only code in this package can create cells.
 */
package com.valdara.tsm.reviewSelection;

public class PresentationModel {

    public static class ReviewCell {

        private int reviewType;
        private String title;
        private int reviewLeft;
        private boolean isActive;

        ReviewCell(int reviewType, String title, int reviewLeft, boolean isActive) {
            this.reviewType = reviewType;
            this.title = title;
            this.reviewLeft = reviewLeft;
            this.isActive = isActive;
        }

        public String getTitle() {
            return title;
        }

        public int getReviewLeft() {
            return reviewLeft;
        }

        public boolean isActive() {
            return isActive;
        }

        public int getReviewType() {
            return reviewType;
        }
    }


}
