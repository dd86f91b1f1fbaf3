/*
 * Feeds subscription package cells to a list adapter and turns a row tap into a purchase request
 * on the overview presenter. getItemCount, onBindView and onItemClicked all read the list given to
 * setSubscriptionPackageCells; before any list is set, the count is zero, so no rows are bound or
 * clicked.
 */
package com.valdara.tsm.userProfile.overview;

import java.util.List;

public class SubscriptionPackageAdapterPresenter implements OverviewContract.SubscriptionAdapterContract.Presenter {
    private OverviewContract.Presenter presenter;
    private List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCellList;

    /**
     * Package-private, so only code in this package can create the presenter.
     */
    SubscriptionPackageAdapterPresenter(OverviewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return subscriptionPackageCellList == null ? 0 : subscriptionPackageCellList.size();
    }

    @Override
    public void onBindView(OverviewContract.SubscriptionAdapterContract.View view, int position) {
        PresentationModel.SubscriptionPackageCell subscriptionPackageCell = subscriptionPackageCellList.get(position);
        // %s takes the string form of whatever getAmount returns, so an amount of 499 shows as
        // "Rs. 499/-".
        view.setPrice(String.format("Rs. %s/-", subscriptionPackageCell.getAmount()));
        view.setTitle(subscriptionPackageCell.getName());
        view.setTrialDescription(subscriptionPackageCell.getTrialDescription());
    }

    @Override
    public void onItemClicked(OverviewContract.SubscriptionAdapterContract.View view, int position) {
        // Only the tapped cell's package id reaches the overview presenter, which carries out the
        // purchase.
        presenter.buyProfileSubscription(subscriptionPackageCellList.get(position).getSubscriptionPackageId());
    }

    @Override
    public void setSubscriptionPackageCells(List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCellList) {
        this.subscriptionPackageCellList = subscriptionPackageCellList;
    }
}
