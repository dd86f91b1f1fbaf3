/*
 * Backs the subscription package list. It holds the cells passed to setSubscriptionPackageCells
 * and sizes the list from them. It writes each cell's name and formatted price into a row, and on
 * a tap it gives only that cell's package id to the parent presenter's buyProfileSubscription.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import java.util.List;

public class SubscriptionPackageAdapterPresenter implements MyTeacherStageReviewContract.SubscriptionAdapterContract.Presenter {

    private MyTeacherStageReviewContract.Presenter presenter;
    private List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCellList;

    SubscriptionPackageAdapterPresenter(MyTeacherStageReviewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The list is null until cells are set, and then this reports zero rows.
        return subscriptionPackageCellList == null ? 0 : subscriptionPackageCellList.size();
    }

    @Override
    public void onBindView(MyTeacherStageReviewContract.SubscriptionAdapterContract.View view, int position) {

        PresentationModel.SubscriptionPackageCell cell = subscriptionPackageCellList.get(position);
        // The amount is inserted as given, without parsing, so "499" becomes "Rs. 499/-".
        view.setPrice(String.format("Rs. %s/-", cell.getAmount()));
        view.setTitle(cell.getName());

    }

    @Override
    public void onItemClicked(MyTeacherStageReviewContract.SubscriptionAdapterContract.View view, int position) {
        presenter.buyProfileSubscription(subscriptionPackageCellList.get(position).getSubscriptionPackageId());
    }

    @Override
    public void setSubscriptionPackageCells(List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCellList) {
        this.subscriptionPackageCellList = subscriptionPackageCellList;
    }
}
