/*
 * Binds review-package cells to list rows and turns a tap into a credit purchase. Binding and
 * clicking read the same cell by position and convert its text amount to a whole number for the
 * view or for the parent presenter's buyReviewProduct.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;

import java.util.List;

public class ReviewPackageAdapterPresenter implements MyTeacherStageReviewContract.ReviewPackageAdapterContract.Presenter {

    private static final String TAG_LOG = "ReviewPackageAdapterPr";

    private List<PresentationModel.ReviewPackageCell> reviewPackageCells;
    private MyTeacherStageReviewContract.Presenter presenter;

    ReviewPackageAdapterPresenter(MyTeacherStageReviewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Before any cells are set the list is null, so the adapter reports zero rows instead of
        // failing.
        return reviewPackageCells == null ? 0 : reviewPackageCells.size();
    }

    @Override
    public void onBindView(MyTeacherStageReviewContract.ReviewPackageAdapterContract.View view, int position) {
        PresentationModel.ReviewPackageCell cell = reviewPackageCells.get(position);
        // The amount arrives as text, and a non-numeric value throws NumberFormatException. The
        // int cast below drops the fraction, so "149.99" is shown as "149".
        float price = Float.parseFloat(cell.getAmount());
        view.setTitle(cell.getName());
        view.setPrice(String.valueOf((int)price));
    }

    @Override
    public void onItemClicked(MyTeacherStageReviewContract.ReviewPackageAdapterContract.View view, int position) {

        PresentationModel.ReviewPackageCell cell = reviewPackageCells.get(position);
        final float price = Float.parseFloat(cell.getAmount());
        // The purchase carries the same truncated whole-number price that the row displays.
        presenter.buyReviewProduct(new CreditPurchaseableProduct(cell.getProductId(), cell.getName(), (int) price));
    }

    @Override
    public void setReviewPackageCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells) {
        this.reviewPackageCells = reviewPackageCells;
    }
}
