/*
 * Defines the three roles of the credit purchase screen. View is what the presenter can change on
 * screen or navigate to. Presenter takes the product to price and the user's taps. Interactor does
 * the server and user-storage work. The Interactor methods return their results directly and throw
 * checked network and parsing exceptions, leaving the caller to choose the thread and handle
 * failures.
 */
package com.valdara.tsm.purchaseCredit;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.PurchaseProductRequest;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public interface PurchaseCreditContract {
    interface View extends MvpView {

        void goToPreviousUI();

        void setProductName(String productName);

        void setCreditTotal(String totalCreditPack);

        void showContinuePurchase();

        void showCreditPack(String requiredPack, String recommendedPack, String recommendedPackPrice);

        void setAvailableCredits(String totalAvailableCredits);

        /**
         * The activity's implementation creates the helper once and keeps the listener from that
         * first call.
         */
        InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener listener);

        void openSubscriptionScreen();

        void hideSubscriptionView();
    }

    interface Presenter extends MvpPresenter<View, Interactor> {
        void calculateProductCreditTotal(CreditPurchaseableProduct product);

        void onClickContinuePurchase();

        void onClickCallTeacher();

        void onClickClose();

        void onClickBuyRecommendedPack();
    }

    interface Interactor extends MvpInteractor {

        ListProduct.Response getSubscriptionPackage(ListProduct.PurchaseType purchaseType) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException ;

        void insert(User user);

        /**
         * Void can only hold null, so success is signalled by returning normally and failure by
         * one of the thrown exceptions.
         */
        Void purchase(PurchaseProductRequest productRequest) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException ;
    }
}
