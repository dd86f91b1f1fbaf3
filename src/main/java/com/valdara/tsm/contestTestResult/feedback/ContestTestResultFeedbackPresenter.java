/*
 * Loads a contest's review packages off the UI thread and shows them, then runs purchases through
 * an in-app purchase helper obtained from the view. The helper's subscribe, unsubscribe and
 * destroy follow this presenter's own lifecycle. The product being bought is kept so the success
 * event can name it. On success the event is posted on the bus and the screen returns to the
 * previous one; a cancelled purchase is dropped, and other failures go to the view's error
 * handling.
 */
package com.valdara.tsm.contestTestResult.feedback;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestMetaData;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a contest's review packages and hands a chosen one to the in-app purchase helper, whose
 * outcome comes back through onPurchaseSuccess and onPurchaseFailure.
 */
public class ContestTestResultFeedbackPresenter<V extends ContestTestResultFeedbackContract.View, I extends ContestTestResultFeedbackContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<ContestTestResultFeedbackContract.View, ContestTestResultFeedbackContract.Interactor>
        implements ContestTestResultFeedbackContract.Presenter<ContestTestResultFeedbackContract.View, ContestTestResultFeedbackContract.Interactor> {

    /**
     * Set to null by destroy, so the null checks in the lifecycle methods keep later calls
     * harmless.
     */
    private InAppPurchaseHelperContract.Presenter inAppHelperPresenter;
    /**
     * The id from the latest buyProduct call, read by onPurchaseSuccess.
     */
    private String productToBuy;

    ContestTestResultFeedbackPresenter(ContestTestResultFeedbackContract.View view, ContestTestResultFeedbackContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // Passing this registers the presenter as the helper's listener, so purchase results
        // arrive in onPurchaseSuccess and onPurchaseFailure.
        inAppHelperPresenter = getView().getInAppPurchaseHelperPresenter(this);
    }

    @Override
    public void subscribe() {
        super.subscribe();
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.subscribe();
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (inAppHelperPresenter != null) {
            inAppHelperPresenter.destroy();
            inAppHelperPresenter = null;
        }
    }

    @Override
    public void loadReviewPackages(String contestId, int contestPosition) {
        // A one-element array lets the map lambda hand the metadata on to the subscribe lambda,
        // since a lambda can only capture effectively final variables.
        final ContestMetaData[] metaData = {null};
        final List<PresentationModel.ReviewPackageCell> reviewPackageCells = new ArrayList<>();
        // The valve, open at first if the view is subscribed, holds the result while the view is
        // unsubscribed and lets it through once it resubscribes.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    String contestListJson = getInteractor().getAppConfiguration("contests").getValue();
                    ContestContent contestContent = GsonFactory.getGsonInstance().fromJson(contestListJson, ContestContent.class);
                    // contestPosition indexes the parsed contest list; a position outside it
                    // throws, and the throw ends up in the error consumer.
                    metaData[0] = contestContent.getContests().get(contestPosition).getMetaData();

                    ListProduct.Response response = getInteractor().getProducts(ListProduct.PurchaseType.ContestReview, contestId);
                    for (ListProduct.Response.Product product : response.getProducts()) {
                        // Each product becomes one cell, with its discounted price turned into
                        // text by String.valueOf and no currency added.
                        reviewPackageCells.add(new PresentationModel.ReviewPackageCell(
                                product.getDisplayName(),
                                String.valueOf(product.getDiscountedPrice()),
                                product.getId()
                        ));
                    }
                    // The item itself carries nothing; the results travel through metaData and
                    // reviewPackageCells.
                    return ignored;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(ignored -> {
                    // Reached only when the config read and the product call both succeeded, so
                    // metaData[0] is set by now.
                    getView().showReviewPackageDescription(metaData[0].getPurchaseInfoText());
                    getView().loadPurchaseImage(metaData[0].getPurchaseInfoImage());
                    getView().showReviewPackages(reviewPackageCells);
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable))));
    }

    @Override
    public void buyProduct(String productId) {
        productToBuy = productId;
        // The helper is subscribed before the purchase is asked of it.
        inAppHelperPresenter.subscribe();
        inAppHelperPresenter.purchase(productId);
    }

    @Override
    public void onPurchaseFailure(int errorCode) {
        // A purchase the user cancelled is not an error.
        if (errorCode == InAppPurchaseHelperContract.IN_APP_HELPER_RESPONSE_PURCHASE_CANCELLED) {
            return;
        }
        getView().handleSystemError(errorCode);
    }

    @Override
    public void onPurchaseSuccess() {
        // Posts the id from the last buyProduct call, then leaves this screen.
        getBus().post(new BusEvents.ReviewPurchasedEvent(productToBuy));
        getView().showPreviousUi();
    }
}
