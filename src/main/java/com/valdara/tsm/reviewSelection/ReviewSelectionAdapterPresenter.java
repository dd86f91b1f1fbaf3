/*
 * Holds the current review cells for the list. When a row needs binding, it calls that row view's
 * setters with the cell's values. Submit taps go up to the screen presenter as a position only.
 * There are no rows until setReviewCells is called.
 */
package com.valdara.tsm.reviewSelection;

import java.util.List;

public class ReviewSelectionAdapterPresenter implements ReviewSelectionContract.ReviewAdapterContract.Presenter {

    private ReviewSelectionContract.Presenter presenter;
    private List<PresentationModel.ReviewCell> reviewCells;

    public ReviewSelectionAdapterPresenter(ReviewSelectionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Before any cells arrive the list is null and the count is 0, so RecyclerView never asks
        // to bind a row.
        return reviewCells != null ? reviewCells.size() : 0;
    }

    @Override
    public void onBindView(ReviewSelectionContract.ReviewAdapterContract.View view, int position) {

        // The position must be in range; RecyclerView only binds positions below getItemCount.
        PresentationModel.ReviewCell reviewCell = reviewCells.get(position);

        view.setTitle(reviewCell.getTitle());
        view.setReviewsLeft(reviewCell.getReviewLeft());
        view.setSubmitActive(reviewCell.isActive());
    }

    @Override
    public void onSubmitClicked(ReviewSelectionContract.ReviewAdapterContract.View view, int position) {
        // The row view is not used; only the position reaches the screen presenter.
        presenter.reviewCellClicked(position);
    }

    @Override
    public void setReviewCells(List<PresentationModel.ReviewCell> reviewCells) {
        // The list reference is stored as is, not copied.
        this.reviewCells = reviewCells;
    }
}
