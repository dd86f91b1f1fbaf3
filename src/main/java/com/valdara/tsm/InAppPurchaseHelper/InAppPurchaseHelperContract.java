package com.valdara.tsm.InAppPurchaseHelper;

import android.content.Intent;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.InitPurchase;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.inAppPurchase.IabException;
import com.valdara.tsm.utils.inAppPurchase.Inventory;
import com.valdara.tsm.utils.inAppPurchase.Purchase;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

/**
 * Contract for the in-app purchase helper.
 */
public interface InAppPurchaseHelperContract {


    //User Defined response codes/
    int IN_APP_HELPER_RESPONSE_ITEM_PURCHASED = 51;
    /**
     * Codes 51 to 55 are app-defined results passed to onPurchaseFailure. Keep every value
     * distinct.
     */
    int IN_APP_HELPER_RESPONSE_ITEM_ALREADY_OWNED = 52;
    int IN_APP_HELPER_RESPONSE_PURCHASE_CANCELLED = 53;
    int IN_APP_HELPER_RESPONSE_PURCHASE_MISC_ERROR = 54;
    int IN_APP_HELPER_RESPONSE_ACCESS_TOKEN_NOT_FOUND = 55;


    /**
     * Supplies the presenter with its listener, billing helper wrapper and progress dialog.
     */
    interface View extends MvpView {

        /**
         * @return {@link InAppPurchaseHelperListener} to notify client on purchase result.
         */
        InAppPurchaseHelperListener getInAppPurchaseHelperListener();

        /**
         * @return {@link com.valdara.tsm.utils.inAppPurchase.IabHelper} to initiate In App purchase.
         */
        IabHelper getIabHelper();

        /**
         * @return {@link com.valdara.tsm.utils.AndroidFrameworkUtils.MvpProgressDialog} to show progress dialog during In app transaction or database interaction.
         */
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        Presenter createPresenter();

    }

    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<View, Interactor> {

        /**
         * Sets up In App purchase Environment.
         */
        void startSetUp();

        /**
         * Initiate an In app purchase with given SKU.
         *
         * @param sku the sku to purchase for.
         */
        void purchase(String sku);

        void restorePurchase();
    }

    /**
     * Implementations make blocking network calls, so call them off the main thread.
     */
    interface Interactor extends MvpInteractor {

        InitPurchase.Response initPayment(String sku)
                throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Both arguments are Strings, so swapping skuDetails and sku still compiles but sends
         * wrong data.
         */
        void verifyPurchase(String skuDetails, String sku)
                throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
    }

    /**
     * Listener to communicate the purchase result to the client.
     */
    public interface InAppPurchaseHelperListener {

        /**
         * Callback when the purchase of given sku is SUCCESS.
         */
        void onPurchaseSuccess();

        /**
         * Callback when the purchase of given sku is FAIL to complete.
         *
         * @param responseCode one of the IN_APP_HELPER_RESPONSE_* codes.
         */
        void onPurchaseFailure(int responseCode);
    }

    /**
     * A wrapper interface around the In App purchase {@link com.valdara.tsm.utils.inAppPurchase.IabHelper}.
     */
    public interface IabHelper {
        void enableDebugLogging(boolean enable, String tag);

        /**
         * Setup must finish through the listener before the purchase or query calls are used.
         */
        void startSetup(com.valdara.tsm.utils.inAppPurchase.IabHelper.OnIabSetupFinishedListener listener);

        void dispose();

        boolean handleActivityResult(int requestCode, int resultCode, Intent data);

        boolean isAsyncInProgress();

        /**
         * Throws IabAsyncInProgressException while another async billing operation is running.
         * isAsyncInProgress can be checked first.
         */
        void launchPurchaseFlow(boolean subscription, String sku, int rcRequest,
                                com.valdara.tsm.utils.inAppPurchase.IabHelper.OnIabPurchaseFinishedListener listener, String extraData)
                throws com.valdara.tsm.utils.inAppPurchase.IabHelper.IabAsyncInProgressException;

        /**
         * Returns the owned items, optionally with SKU details and extra item or subscription
         * SKUs.
         */
        Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException;

        void consume(Purchase itemInfo) throws IabException;
    }
}
