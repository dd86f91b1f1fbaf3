package com.valdara.tsm.contestTestResult.feedback;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

/**
 * MVP contract for the screen shown when a paid contest has no reviews left: it offers the
 * contest's review packages for purchase, so the attempt can get a teacher's feedback.
 */
public interface ContestTestResultFeedbackContract {

    interface View extends BaseMvpNavigationDrawerContract.View {

        InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener inAppPurchaseHelperListener);

        void showReviewPackages(List<PresentationModel.ReviewPackageCell> reviewPackageCells);

        void showReviewPackageDescription(String description);

        void loadPurchaseImage(String url);
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        AppConfiguration getAppConfiguration(String key);

        ListProduct.Response getProducts(ListProduct.PurchaseType purchaseType, String name) throws
                ServerFailureResponse, IOException, JSONException, UnknownServerException,
                URISyntaxException, NoNetworkException;
    }

    interface Presenter<V extends View, I extends Interactor> extends BaseMvpNavigationDrawerContract.Presenter<View, Interactor>, InAppPurchaseHelperContract.InAppPurchaseHelperListener {

        /**
         * contestId names the products; contestPosition indexes the stored "contests" list.
         */
        void loadReviewPackages(String contestId, int contestPosition);

        void buyProduct(String productId);
    }
}
