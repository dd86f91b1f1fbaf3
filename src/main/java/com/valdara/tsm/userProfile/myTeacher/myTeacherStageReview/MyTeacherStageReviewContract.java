/*
 * Declares the roles of a per-stage review and purchase page. The view shows teacher, review,
 * credit and subscription sections and starts purchases. The interactor reads and writes local
 * stage data and calls user and in-app product endpoints. The presenter loads a stage, routes each
 * kind of buy and also listens to the in-app purchase helper. Nested contracts give each of the
 * four lists an adapter presenter that owns the cells and binds rows into a small view, and three
 * of them report clicks through onItemClicked.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.support.annotation.IntDef;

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
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface MyTeacherStageReviewContract {
    interface View extends MvpView{

        /**
         * Takes a listener so that purchase-helper callbacks reach it; the Presenter below extends
         * that listener type.
         */
        InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener listener);

        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        void initPurchase(CreditPurchaseableProduct product);

        boolean isCloseOnPurchase();

        void showFeaturesUnlocked(String lockedForStage);

        void setTeacherDescription(String description);

        void showPaidTeacherUi(boolean isEnabled);

        void showLoginUi(boolean showLoginUi);

        void showTeacherDescription(boolean show);

        void showTeacherTitle(String title);

        void setTeacherEnableMessage(String message);

        void showTeacherBuy(boolean show);

        void showReviewInfoCells(List<PresentationModel.ReviewInfoCell> reviewCells);

        void showCreditPack(List<PresentationModel.CreditPackCell> creditPackCells);

        void showSubscriptionPackage(List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCells);

        void updateUserCredit(String creditBalance);

        void exitScreen();
    }

    interface Interactor extends MvpInteractor{

        /**
         * The implementation reads the stage with the repository's deep load.
         */
        Stage getStage(String stageId);

        /**
         * The network methods declare the same checked exceptions, so callers must handle server
         * failure, I/O, JSON, URI and no-network errors.
         */
        ListProduct.Response getProducts(ListProduct.PurchaseType purchaseType) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;


        /**
         * Three update overloads write a user stage, a curriculum or a user back through their
         * repositories.
         */
        void update(UserStage userStage);

        StageDetails getUserInfoResponse() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        void upsert(UserStage userStage);

        void update(Curriculum currentCurriculum);

        AccountBalanceResponse getUserCredits() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        UserSubscriptionDetailsResponse getUserSubscriptionDetail() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        void update(User user);
    }

    /**
     * Also an in-app purchase listener, so the same object receives the purchase helper's results.
     */
    interface Presenter extends MvpPresenter<MyTeacherStageReviewContract.View, MyTeacherStageReviewContract.Interactor>,InAppPurchaseHelperContract.InAppPurchaseHelperListener{
        void loadStage();
        void buyCredit(String id);

        void buyTeacher();

        void buyProfileSubscription(String productId);

        void buyReviewProduct(CreditPurchaseableProduct creditProduct);

        /**
         * Used by the credit-pack list: a cell click passes that cell's id here.
         */
        void buyProduct(String productId);
    }

    /**
     * Source-only IntDef: the four int codes tag a purchase kind, and lint checks the values where
     * the annotation is applied. Nothing is kept at runtime.
     */
    @IntDef({PurchaseType.BUY_TEACHER, PurchaseType.BUY_REVIEW, PurchaseType.BUY_CREDIT, PurchaseType.BUY_SUBSCRIPTION})
    @Retention(RetentionPolicy.SOURCE)
    @interface PurchaseType {
        int BUY_TEACHER = 1;
        int BUY_REVIEW = 2;
        int BUY_CREDIT = 3;
        int BUY_SUBSCRIPTION = 4;
    }

    /**
     * Each review-info cell binds a title, the reviews left and its own list of review packages,
     * so each row hosts a nested list.
     */
    interface ReviewInfoAdapterContract{
        interface View{

            void setTitle(String title);

            void setReviewsLeft(String reviewLeft);

            void setReviewLeftTitle(String reviewLeftTitle);

            void setReviewPackageCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells);
        }

        /**
         * Adapter presenters own their cell list: getItemCount sizes the list and onBindView fills
         * the row at a position.
         */
        interface Presenter{
            int getItemCount();

            void setReviewCells(List<PresentationModel.ReviewInfoCell> reviewPackageCells);

            void onBindView(View view, int position);
        }
    }


    /**
     * Rows of the nested review-package list show a title and a price and report clicks.
     */
    interface ReviewPackageAdapterContract{
        interface View{

            void setPrice(String price);

            void setTitle(String title);
        }

        interface Presenter{
            int getItemCount();

            void onBindView(View view, int position);

            void setReviewPackageCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells);

            void onItemClicked(View view, int position);

        }
    }

    /**
     * CreditPackAdapterPresenter implements this: it formats the total and the price and sends
     * clicks to buyProduct.
     */
    interface CreditPackAdapterContract{
        interface View{

            void setCreditTotal(String creditTotal);

            void setCreditPrice(String creditPrice);
        }

        interface Presenter{

            int getItemCount();

            void onBindView(View view, int position);

            void setCreditPackCells(List<PresentationModel.CreditPackCell> creditPackCells);

            void onItemClicked(View view, int position);
        }
    }

    /**
     * Subscription rows show a title and a price, and a click is reported with the row's position.
     */
    interface SubscriptionAdapterContract{
        interface View{
            void setTitle(String title);

            void setPrice(String price);
        }

        interface Presenter{
            int getItemCount();

            void onBindView(View view, int position);

            void setSubscriptionPackageCells(List<PresentationModel.SubscriptionPackageCell> subscriptionPackageCells);

            void onItemClicked(View view, int position);

        }
    }
}
