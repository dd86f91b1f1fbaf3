/*
 * Feeds review info rows to a list adapter. setReviewCells supplies the list, getItemCount reports
 * its size, and onBindView formats a title, a reviews-left label, a two-digit count and the
 * package cells for each row. The stored presenter is not used by the shown methods.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import java.util.List;

public class ReviewInfoAdapterPresenter implements MyTeacherStageReviewContract.ReviewInfoAdapterContract.Presenter {

    private MyTeacherStageReviewContract.Presenter presenter;
    private List<PresentationModel.ReviewInfoCell> reviewInfoCells;

    ReviewInfoAdapterPresenter(MyTeacherStageReviewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows before setReviewCells runs.
        return reviewInfoCells == null ? 0 : reviewInfoCells.size();
    }

    @Override
    public void onBindView(MyTeacherStageReviewContract.ReviewInfoAdapterContract.View view, int position) {
        // Position must be within the list given to setReviewCells.
        PresentationModel.ReviewInfoCell reviewInfoCell = reviewInfoCells.get(position);
        view.setTitle(reviewInfoCell.getReviewName());
        String reviewsLeftTitle = reviewInfoCell.getReviewName() + "\nReviews Left";
        view.setReviewLeftTitle(reviewsLeftTitle);
        int count = reviewInfoCell.getCount();
        // Counts below ten get a leading zero: 7 becomes "07", while 12 stays "12".
        String reviewLeft = count < 10 ?
                String.format("0%d", count) :
                String.format("%d", count);
        view.setReviewsLeft(reviewLeft);
        view.setReviewPackageCells(reviewInfoCell.getReviewPackageCells());
    }

    @Override
    public void setReviewCells(List<PresentationModel.ReviewInfoCell> reviewInfoCells) {
        this.reviewInfoCells = reviewInfoCells;
    }
}
