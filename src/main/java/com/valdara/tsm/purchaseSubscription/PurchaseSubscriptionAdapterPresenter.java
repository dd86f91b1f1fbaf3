/*
 * Feeds the subscription-package list with rows. It holds the list of view models, reports its
 * size, and fills a row view from the model at a position. A buy tap becomes a purchase request on
 * the screen presenter, using that row's product id. Until setSubscriptionViewModel is called the
 * count is zero.
 */
package com.valdara.tsm.purchaseSubscription;

import java.util.List;

public class PurchaseSubscriptionAdapterPresenter implements PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.Presenter{

    private List<PurchaseSubscriptionContract.SubscriptionViewModel> subscriptionViewModelList;
    private PurchaseSubscriptionContract.Presenter purchaseSubscriptionPresenter;

    PurchaseSubscriptionAdapterPresenter(PurchaseSubscriptionContract.Presenter purchaseSubscriptionPresenter){
        this.purchaseSubscriptionPresenter = purchaseSubscriptionPresenter;
    }

    @Override
    public void onClickBuyPackage(PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.View view, int position) {
        // position indexes the list last passed to setSubscriptionViewModel, so an out-of-range
        // position throws.
        purchaseSubscriptionPresenter.purchaseSubscription(subscriptionViewModelList.get(position).getProductId());
    }

    @Override
    public void onBindViewHolder(PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.View view, int position) {
        PurchaseSubscriptionContract.SubscriptionViewModel subscriptionViewModel = subscriptionViewModelList.get(position);
        view.setTitle(subscriptionViewModel.getTitle());
        view.setDescription(subscriptionViewModel.getDescription());
        // A price of "199" is shown as "Rs 199/-".
        view.setPackagePrice(String.format("Rs %s/-", subscriptionViewModel.getPrice()));
        // setActualPrice is called only when the two prices differ; a null actual price throws
        // here.
        if(!subscriptionViewModel.getActualPrice().equals(subscriptionViewModel.getPrice())) {
            view.setActualPrice(String.format("Rs %s/-", subscriptionViewModel.getActualPrice()));
        }
        view.setTrialDescription(subscriptionViewModel.getTrialDescription());
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return subscriptionViewModelList == null ? 0 : subscriptionViewModelList.size();
    }

    @Override
    public void setSubscriptionViewModel(List<PurchaseSubscriptionContract.SubscriptionViewModel> subscriptionViewModelList) {
        // The list reference is kept as given, so later changes to that list show on the next
        // bind.
        this.subscriptionViewModelList = subscriptionViewModelList;
    }

}
