/*
 * Declares the profile overview screen's contract as nested interfaces. The view renders user
 * details, credit, review packages and subscription state. The presenter handles the screen's
 * clicks and, because it is also an in-app purchase listener, receives purchase results. The
 * interactor supplies server data and local database writes. Two adapter sub-contracts split list
 * work between a presenter that counts and binds rows and a row view that accepts plain strings.
 */
package com.valdara.tsm.userProfile.overview;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.RedeemInfoResponse;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

/**
 * The OverviewContract  class defines the operation for user profile
 */
@SuppressWarnings("unused")
public interface OverviewContract {
    /**
     * Every method takes ready-made strings or presentation cells, so formatting stays in the
     * presenter and the view only displays.
     */
    interface View extends MvpView {

        void renderUserDetails(String userName, String imageLink, String stage, String userEmail);

        void showLoginUi(boolean shouldShowLogin);

        void showTeacherView();

        void renderReviewPackages(List<PresentationModel.ReviewInfoCell> reviewInfoCells);

        void toggleBuyTeacherStatus(boolean shouldShowToggle);

        void renderTeacherEnablePrice(String m);

        void renderUserCredit(String credit);

        void showSubscriptionExpiry(String expiry);

        void renderRedeemSuccess(String creditAdded);

        void showReviewCategoriesErrorMessage(String error);

        void showSubscriptionPackage(List<PresentationModel.SubscriptionPackageCell> subscriptionPackageList);

        /**
         * Redeclared from MvpView, so this screen's view must implement it alongside its own
         * methods.
         */
        @Override
        void openMyTeacher();

        void showSubscribedUI(boolean isUserSubscribed);

        void purchaseTeacherPackage(String title, String message, int price);

        /**
         * The view builds the in-app purchase helper from the listener it is given, and this
         * screen's presenter qualifies because it extends that listener.
         */
        InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener inAppPurchaseHelperListener);

        /**
         * The presenter gets its dialog builder through the view rather than creating one itself.
         */
        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();
    }

    /**
     * Extending InAppPurchaseHelperListener lets the presenter be passed to
     * getInAppPurchaseHelperPresenter and receive the helper's callbacks.
     */
    interface Presenter extends MvpPresenter<View, Interactor>, InAppPurchaseHelperContract.InAppPurchaseHelperListener {
        void initOverview();

        void onClickSettings();

        void onClickEnableTeacher();

        void onClickBuyMoreCredit();

        void onClickBuyMoreReviews();

        void onClickRedeem(String promoCode);

        void buyProfileSubscription(String packageId);

        void onClickRestorePurchase();
    }

    /**
     * The first five methods make server requests and declare the same checked exceptions for a
     * missing network, server failure, URI building, I/O and JSON parsing, so callers must handle
     * all of them. The rest work on local models and declare none.
     */
    interface Interactor extends MvpInteractor {

        UserSubscriptionDetailsResponse getUserSubscriptionDetail() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        StageDetails getUserInfoResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        AccountBalanceResponse getUserCredit() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        RedeemInfoResponse redeemPromoCode(String promoCode) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        /**
         * The parameter selects which product type to list, even though it is named for
         * subscriptions.
         */
        ListProduct.Response getProducts(ListProduct.PurchaseType subscription) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        Stage getStage(String stageId);

        void update(User user);

        void update(UserStage userStage);

        void upsert(UserStage userStage);

        void update(Curriculum curriculum);

    }

    /**
     * This contract both binds rows and handles taps, and its row view also takes a trial
     * description string.
     */
    interface SubscriptionAdapterContract {
        interface Presenter {

            int getItemCount();

            void onBindView(SubscriptionAdapterContract.View view, int position);

            void onItemClicked(SubscriptionAdapterContract.View view, int position);

            void setSubscriptionPackageCells(List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCells);
        }

        interface View {

            void setTitle(String packageName);

            void setPrice(String finalprice);

            void setTrialDescription(String trialEnabledText);
        }
    }

    /**
     * A display-only list: the presenter offers no click handler, and the row view can hide its
     * divider.
     */
    interface ReviewPackageContract {

        interface Presenter {
            int getItemCount();

            void onBindView(ReviewPackageContract.View view, int position);

            void setReviewPackageList(List<PresentationModel.ReviewInfoCell> reviewInfoCellList);
        }

        interface View {
            void setReviewCount(String reviewCount);

            void setReviewName(String reviewName);

            void hideDivider();
        }
    }
}
