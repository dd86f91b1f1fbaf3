/*
 * Backs the package list with a stored list of cells. It tells the adapter how many rows exist and
 * writes each cell's name and amount into a row view. It turns a row click into a buyProduct call
 * with that cell's product id.
 */
package com.valdara.tsm.contestReviewPurchase;

import java.util.List;

public class ContestReviewPurchaseAdapterPresenter implements
        ContestReviewPurchaseContract.ReviewPackageAdapterContract.Presenter {

    private ContestReviewPurchaseContract.Presenter presenter;
    private List<PresentationModel.ReviewPackageCell> reviewPackageCells;

    public ContestReviewPurchaseAdapterPresenter(
            ContestReviewPurchaseContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Before any list is set the list is null, so the adapter shows zero rows.
        return reviewPackageCells == null ? 0 : reviewPackageCells.size();
    }


    @Override
    public void onBindView(ContestReviewPurchaseContract.ReviewPackageAdapterContract.View view
            , int position) {
        PresentationModel.ReviewPackageCell cell = reviewPackageCells.get(position);

        view.setTitle(cell.getName());
        view.setPrice(cell.getAmount());
    }

    @Override
    public void onItemClicked(ContestReviewPurchaseContract.ReviewPackageAdapterContract.View
                                      view, int position) {
        // Uses the clicked position to find the cell and passes its product id to the screen
        // presenter as the sku.
        presenter.buyProduct(reviewPackageCells.get(position).getProductId());
    }

    @Override
    public void setReviewPackageCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells
    ) {
        // Keeps the given list reference as is.
        this.reviewPackageCells = reviewPackageCells;
    }
}
