/*
 * Runs one in-app billing purchase or a restore of owned items, reporting every outcome through
 * the listener taken from the view. startSetUp must run first: it fetches the listener and billing
 * wrapper and moves status from UN_INITED to INITED once setup succeeds. A purchase queries the
 * inventory on the io scheduler, then launches the billing flow on the ui scheduler with a token
 * from the interactor. The result comes back through loadResult into mPurchaseFinishedListener,
 * which chains verifyPurchase and then consumePurchase. Each background chain joins the composite
 * disposable and passes the view's valve before reaching ui code.
 */
package com.valdara.tsm.InAppPurchaseHelper;

import android.content.Intent;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.network.model.InitPurchase;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.inAppPurchase.IabHelper;
import com.valdara.tsm.utils.inAppPurchase.Inventory;
import com.valdara.tsm.utils.inAppPurchase.Purchase;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Every outcome ends in exactly one helperListener call, onPurchaseSuccess or onPurchaseFailure,
 * unless a chain is disposed first.
 */
public class InAppPurchaseHelperPresenter<V extends InAppPurchaseHelperContract.View, I extends InAppPurchaseHelperContract.Interactor> extends BasePresenter<InAppPurchaseHelperContract.View, InAppPurchaseHelperContract.Interactor> implements InAppPurchaseHelperContract.Presenter<InAppPurchaseHelperContract.View, InAppPurchaseHelperContract.Interactor> {

    private static final String TAG_LOG = "InAppPurchaseHelperPres";

    /**
     * Passed to launchPurchaseFlow so the billing result that comes back through loadResult
     * carries the same request code.
     */
    private static final int REQ_IN_APP_PURCHASE = 11;

    /**
     * Failure codes this class raises itself; other failures pass on the billing response number,
     * a literal, or the code ErrorUtils.getErrorCode derives from an exception.
     */
    private static final int ERROR_INIT_HELPER = 1;
    private static final int ERROR_HELPER_NOT_INIT = 2;
    private static final int ERROR_HELPER_IN_TRANSACTION = 3;
    private static final int ERROR_HELPER_NO_PURCHASE_FOUND = 4;
    private static final int ERROR_HELPER_ITEM_ALREADY_PURCHASED = 5;

    /**
     * Values for status: UN_INITED until setup succeeds, TRANSACTION_IN_PROGRESS while a
     * background chain runs, INITED when idle.
     */
    private static final int UN_INITED = -1;
    private static final int INITED = 1;
    private static final int TRANSACTION_IN_PROGRESS = 2;


    private int status = UN_INITED;

    /**
     * Kept so the purchase-finished callback, which gets no product argument from this class,
     * knows which product to verify.
     */
    private String productId;
    private InAppPurchaseHelperContract.IabHelper mHelper;
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    /**
     * Written by each inventory query and read by later ui steps, so it holds whichever query ran
     * last.
     */
    private Inventory inAppInventory;
    private InAppPurchaseHelperContract.InAppPurchaseHelperListener helperListener;

    /**
     * Callback for when a purchase is finished
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = (result, purchase) -> {

        // 0: ok, 7: item already owned
        if(result.getResponse() != 0 && result.getResponse() != 7){
            // Any response other than the two accepted ones ends the flow, so the dialog opened in
            // purchase is closed before the failure is reported.
            dismissDialog();
            // A response of -1005 maps to one failure code and every other rejected response to
            // another.
            helperListener.onPurchaseFailure(result.getResponse() == -1005 ? 53 : 54);
            return;
        }

        // Both accepted responses lead to the same path: reread the purchase, verify it, then
        // consume it, which finally reports success.
        verifyPurchase(productId);
    };

    /**
     * Package-private; InAppPurchaseHelperView.createPresenter builds it and calls startSetUp
     * straight away.
     */
    InAppPurchaseHelperPresenter(InAppPurchaseHelperContract.View view, InAppPurchaseHelperContract.Interactor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
    }

    @Override
    public void startSetUp() {
        // Both fields are dereferenced by purchase, restorePurchase and loadResult, so this must
        // run before any of them.
        helperListener = getView().getInAppPurchaseHelperListener();
        mHelper = getView().getIabHelper();
        // Setup is asynchronous; until the callback reports success, status stays UN_INITED and
        // purchase fails with ERROR_HELPER_NOT_INIT.
        mHelper.startSetup(result -> {
            if (!result.isSuccess()) {
                helperListener.onPurchaseFailure(ERROR_INIT_HELPER);
            } else{
                status = INITED;
            }
        });
    }

    @Override
    public void purchase(String productId) {

        if(mHelper.isAsyncInProgress() || status == UN_INITED){
            // isAsyncInProgress is checked first, so a busy helper reports
            // ERROR_HELPER_IN_TRANSACTION even when status is also UN_INITED.
            helperListener.onPurchaseFailure(mHelper.isAsyncInProgress()? ERROR_HELPER_IN_TRANSACTION: ERROR_HELPER_NOT_INIT);
            return;
        }

        this.productId = productId;

        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Please wait....");
        mvpProgressDialog.reset();
        // reset makes the dialog cancelable, so this call must come after it to leave the dialog
        // non-cancelable while billing runs.
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();

        status = TRANSACTION_IN_PROGRESS;

        // Single-element arrays let the separate lambdas share results, since captured locals must
        // be effectively final; -1 means no error so far.
        final int[] errorCode = {-1};
        final InitPurchase.Response[] response = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(i -> {
                    // Runs on the io scheduler; asking for details of this one product both as an
                    // item and as a subscription decides which kind it is.
                    inAppInventory = mHelper.queryInventory(true, Collections.singletonList(productId), Collections.singletonList(productId));
                    // Three cases: unknown product, already owned (verify now), or new (get a
                    // payment token from the interactor).
                    if(!inAppInventory.hasDetails(productId)){
                        errorCode[0] = ERROR_HELPER_NO_PURCHASE_FOUND;
                    } else if(inAppInventory.hasPurchase(productId)){
                        // Because hasPurchase is true here, the launch step in the next map is
                        // skipped and verification alone finishes the flow.
                        verifyPurchase(productId);
                    } else {
                        // The returned token is later passed to the billing flow as its extra
                        // data.
                        response[0] = getInteractor().initPayment(productId);
                        status = INITED;
                    }
                    return i;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .map(i -> {
                    try {
                        // Launch only when no error was recorded and the product isn't already
                        // owned, matching the new-product case above.
                        if(errorCode[0] == -1 && !inAppInventory.hasPurchase(productId)) {
                            // A product whose details report type "subs" goes through the
                            // subscription flow; any other type goes through the item flow.
                            mHelper.launchPurchaseFlow("subs".equals(inAppInventory.getSkuDetails(productId).getType()), inAppInventory.getSkuDetails(productId).getSku(), REQ_IN_APP_PURCHASE, mPurchaseFinishedListener, response[0].getToken());
                        }
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        errorCode[0] = ERROR_HELPER_IN_TRANSACTION;
                    }
                    return i;
                })
                .subscribe(i -> {
                    // With no error, the dialog stays open; the purchase-finished listener or the
                    // verify and consume chains close it later.
                    if(errorCode[0] != -1){
                        dismissDialog();
                        helperListener.onPurchaseFailure(errorCode[0]);
                    }
                    // The launch step is done here, but the billing result is still pending;
                    // verifyPurchase sets TRANSACTION_IN_PROGRESS again when it arrives.
                    status = INITED;
                }, e -> {
                    dismissDialog();
                    helperListener.onPurchaseFailure(ErrorUtils.getErrorCode(e));
                    status = INITED;
                }));
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        // Failure is reported, but the result is still handed to the helper below.
        if(status == UN_INITED){
            helperListener.onPurchaseFailure(ERROR_HELPER_NOT_INIT);
        }
        // The helper passes a matching purchase result on to mPurchaseFinishedListener.
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void restorePurchase() {

        // A user whose type is 1 gets failure code 55 at once, before any dialog or billing query.
        if(Objects.requireNonNull(getInteractor().getUser()).getUserType() == 1){
            helperListener.onPurchaseFailure(55);
            return;
        }

        mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Restoring Purchases.");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(i -> {
                    // Fetches all owned purchases without product details; every one is verified,
                    // and only non-subscription items are then consumed.
                    Inventory inventory = mHelper.queryInventory(false, null, null);
                    List<Purchase> purchaseList = inventory.getAllPurchases();
                    // If any verification or consume throws, the loop stops and the error branch
                    // below reports a single failure.
                    for(Purchase p: purchaseList){
                        getInteractor().verifyPurchase(p.getOriginalJson(), p.getSignature());
                        if("subs".equals(p.getItemType())){
                            continue;
                        }
                        mHelper.consume(p);
                    }
                    return i;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(i -> {
                    // Success is reported once, after all purchases have been processed, including
                    // when the inventory holds none.
                    dismissDialog();
                    helperListener.onPurchaseSuccess();
                    status = INITED;
                }, e -> {
                    dismissDialog();
                    helperListener.onPurchaseFailure(ErrorUtils.getErrorCode(e));
                    status = INITED;
                }));
    }

    @Override
    public void destroy() {
        super.destroy();
        if(mHelper != null){
            mHelper.dispose();
            mHelper = null;
        }
        helperListener = null;
        mvpProgressDialog = null;
    }

    /**
     * Verification runs on the io scheduler; consumePurchase starts only if the interactor's
     * verify call returns without throwing.
     */
    private void verifyPurchase(String productId){
        status = TRANSACTION_IN_PROGRESS;
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(i -> {
                    inAppInventory = mHelper.queryInventory(false, null, null);
                    Purchase purchase = inAppInventory.getPurchase(productId);
                    getInteractor().verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
                    consumePurchase(productId);
                    return i;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(i -> {}, e -> {
                    dismissDialog();
                    helperListener.onPurchaseFailure(ErrorUtils.getErrorCode(e));
                    status = INITED;
                }));
    }

    /**
     * Rereads the inventory so it consumes the purchase as it is now; subscriptions are left
     * unconsumed.
     */
    private void consumePurchase(String productId){
        status = TRANSACTION_IN_PROGRESS;
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(i -> {
                    inAppInventory = mHelper.queryInventory(false, null, null);
                    Purchase purchase = inAppInventory.getPurchase(productId);
                    if(!"subs".equals(purchase.getItemType())) {
                        mHelper.consume(purchase);
                    }
                    return i;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(i -> {
                    // Ends both the purchase and the already-owned paths, closing the dialog
                    // opened in purchase.
                    dismissDialog();
                    helperListener.onPurchaseSuccess();
                    status = INITED;
                }, e -> {
                    dismissDialog();
                    helperListener.onPurchaseFailure(ErrorUtils.getErrorCode(e));
                    status = INITED;
                }));
    }

    /**
     * The null check covers a failure before any dialog was created, as in the purchase-finished
     * listener, and calls after destroy.
     */
    private void dismissDialog(){
        if(mvpProgressDialog != null){
            mvpProgressDialog.dismiss();
        }
    }
}
