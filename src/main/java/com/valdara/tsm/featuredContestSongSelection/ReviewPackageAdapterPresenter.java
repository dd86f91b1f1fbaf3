/*
 * Feeds the review-package list view: setReviewPackageList supplies the rows, getItemCount sizes
 * the list, onBindViewHolder fills title and price, and onItemClicked passes the chosen package to
 * the screen presenter's initPurchase.
 */
package com.valdara.tsm.featuredContestSongSelection;

import java.util.List;

public class ReviewPackageAdapterPresenter implements FeaturedContestSongSelectionContract.FeaturedContestReviewLeftAdapter.Presenter {

    private FeaturedContestSongSelectionContract.Presenter presenter;

    private List<PresentationModel.ReviewPackage> reviewPackageList;

    public ReviewPackageAdapterPresenter(FeaturedContestSongSelectionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(FeaturedContestSongSelectionContract.FeaturedContestReviewLeftAdapter.View view, int pos) {
        PresentationModel.ReviewPackage reviewPackage = reviewPackageList.get(pos);
        float amount = Float.parseFloat(reviewPackage.getAmount());
        view.setTitle(reviewPackage.getName());
        // The (int) cast drops the fraction, so an amount of "149.99" is shown as "Rs. 149".
        view.setPrice(String.format("Rs. %s", (int) amount));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a list is set, so the bind and click methods, which use the list
        // without a null check, are not asked for rows before then.
        return reviewPackageList == null ? 0 : reviewPackageList.size();
    }

    @Override
    public void setReviewPackageList(List<PresentationModel.ReviewPackage> reviewPackageList) {
        this.reviewPackageList = reviewPackageList;
    }

    @Override
    public void onItemClicked(FeaturedContestSongSelectionContract.FeaturedContestReviewLeftAdapter.View view, int pos) {
        PresentationModel.ReviewPackage reviewPackage = reviewPackageList.get(pos);
        float amount = Float.parseFloat(reviewPackage.getAmount());
        // Passes the same truncated whole-number amount that the row displays, so the shown and
        // requested prices agree.
        presenter.initPurchase(reviewPackage.getProductId(), reviewPackage.getName(), (int) amount);
    }
}
