/*
 * Drives the contest review purchase screen: it reads the contest list from the app configuration,
 * fetches the review products for the chosen contest on the io scheduler, and hands the package
 * cells and purchase info to the view on the ui scheduler. Purchases go through an in-app purchase
 * helper presenter taken from the view in the constructor, and this presenter passes its own
 * subscribe, unsubscribe and destroy calls on to that helper. The purchase outcome comes back
 * through onPurchaseFailure or onPurchaseSuccess, and success posts a bus event carrying the
 * product id stored by buyProduct.
 */
package com.valdara.tsm.contestReviewPurchase;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestMetaData;
import com.valdara.tsm.data.network.model.FeaturedContest;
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

public class ContestReviewPurchasePresenter<V extends ContestReviewPurchaseContract.View, I extends ContestReviewPurchaseContract.Interactor>
        extends BaseMvpNavigationDrawerPresenter<ContestReviewPurchaseContract.View, ContestReviewPurchaseContract.Interactor>
        implements ContestReviewPurchaseContract.Presenter<ContestReviewPurchaseContract.View, ContestReviewPurchaseContract.Interactor> {


    private static final String TAG_LOG = "ContestReviewPrchsePstr";
    /**
     * Written on the io thread inside map and read on the ui thread in the subscriber; each load
     * replaces the whole list.
     */
    private List<PresentationModel.ReviewPackageCell> reviewPackageCells;
    /**
     * Set by loadReviewPackages from the configuration list; the success handler reads its
     * metadata.
     */
    private FeaturedContest contest;
    /**
     * The null checks in the lifecycle methods cover a null helper from the view and calls made
     * after destroy has cleared it.
     */
    private InAppPurchaseHelperContract.Presenter inAppHelperPresenter;
    /**
     * Kept by buyProduct so onPurchaseSuccess can name the bought product in its bus event.
     */
    private String productToBuy;

    ContestReviewPurchasePresenter(ContestReviewPurchaseContract.View view, ContestReviewPurchaseContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // The helper receives this presenter, whose onPurchaseFailure and onPurchaseSuccess
        // overrides take the purchase outcome.
        inAppHelperPresenter = getView().getInAppPurchaseHelperPresenter(this);
    }

    @Override
    public void subscribe() {
        super.subscribe();
        if(inAppHelperPresenter != null) {
            inAppHelperPresenter.subscribe();
        }
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if(inAppHelperPresenter != null) {
            inAppHelperPresenter.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if(inAppHelperPresenter != null) {
            inAppHelperPresenter.destroy();
            inAppHelperPresenter = null;
        }
    }

    @Override
    public void loadReviewPackages(int position) {
        // A one-element array lets the map lambda hand a UI action to the subscriber, because a
        // lambda cannot assign a captured local variable.
        final Runnable onSuccessAction[] = {null};
        // A single placeholder item moves the interactor calls and JSON parsing onto the io
        // scheduler.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(_ignore -> {
                    String contestListJson = getInteractor().getAppConfiguration("contests").getValue();
                    ContestContent contestContent = GsonFactory.getGsonInstance().fromJson(contestListJson, ContestContent.class);
                    // position indexes the configured list, and an out-of-range value throws
                    // inside map, so it ends in handleSystemError.
                    contest = contestContent.getContests().get(position);

                    ListProduct.Response response = getInteractor().getProducts(ListProduct.PurchaseType.ContestReview, contest.getId());
                    List<ListProduct.Response.Product> products = response.getProducts();

                    // Each product becomes one cell in server order, with the discounted price
                    // turned into text, so a discounted price of 199 shows as "199".
                    reviewPackageCells = new ArrayList<>(products.size());
                    for(ListProduct.Response.Product product : products) {
                        reviewPackageCells.add(new PresentationModel.ReviewPackageCell(
                                product.getDisplayName(),
                                String.valueOf(product.getDiscountedPrice()),
                                product.getId()
                        ));
                    }
                    onSuccessAction[0] = () -> getView().showReviewInfoCells(reviewPackageCells);
                    return _ignore;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(result -> {

                    // The description and image are set from the contest metadata before the
                    // package cells are shown.
                    ContestMetaData metaData = contest.getMetaData();

                    getView().showReviewPackageDescription(metaData.getPurchaseInfoText());
                    getView().loadPurchaseImage(metaData.getPurchaseInfoImage());
                    if(onSuccessAction[0] != null) {
                        onSuccessAction[0].run();
                    }
                }, throwable -> {
                    // Failures from the configuration read, the JSON parse or the product fetch
                    // all arrive here.
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    @Override
    public void buyProduct(String productId) {
        productToBuy = productId;
        // The helper is subscribed again before purchasing, so it is active even after an earlier
        // unsubscribe.
        inAppHelperPresenter.subscribe();
        inAppHelperPresenter.purchase(productId);
    }

    @Override
    public void onPurchaseFailure(int errorCode) {
        // Error code 53 is ignored
        if(errorCode == 53) {
            return;
        }
        getView().handleSystemError(errorCode);
    }

    @Override
    public void onPurchaseSuccess() {
        // Posts the product id stored by buyProduct, then returns to the previous screen.
        getBus().post(new BusEvents.ReviewPurchasedEvent(productToBuy));
        getView().showPreviousUi();
    }
}
