/*
 * Declares how the review purchase screen's parts talk to each other. The view shows package
 * cells, the description and the image, and supplies the purchase helper. The interactor reads app
 * configuration and fetches products from the server. The presenter loads packages and buys
 * products. A nested pair of interfaces splits list binding from the row views.
 */
package com.valdara.tsm.contestReviewPurchase;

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

public interface ContestReviewPurchaseContract {

    interface View extends BaseMvpNavigationDrawerContract.View {

        /**
         * The presenter, being an InAppPurchaseHelperListener, can pass itself here to get
         * purchase callbacks.
         */
        InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener inAppPurchaseHelperListener);

        void showReviewInfoCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells);

        void showReviewPackageDescription(String description);

        void loadPurchaseImage(String url);
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        AppConfiguration getAppConfiguration(String key);

        /**
         * Network call whose failures surface as the listed checked exceptions, so callers must
         * handle each.
         */
        ListProduct.Response getProducts(ListProduct.PurchaseType contest, String reviews) throws
                ServerFailureResponse, IOException, JSONException, UnknownServerException,
                URISyntaxException, NoNetworkException;
    }

    /**
     * Extends the purchase helper listener so one object both drives the screen and receives
     * purchase results.
     */
    interface Presenter<V extends View, I extends Interactor> extends BaseMvpNavigationDrawerContract.Presenter<View, Interactor>, InAppPurchaseHelperContract.InAppPurchaseHelperListener {

        void loadReviewPackages(int contestId);

        void buyProduct(String sku);
    }

    /**
     * Lets list rows be bound and clicked through a presenter without that presenter touching
     * Android views.
     */
    interface ReviewPackageAdapterContract {

        interface Presenter {
            int getItemCount();

            void onBindView(View adapterViewContract, int position);

            void onItemClicked(View adapterViewContract, int position);

            void setReviewPackageCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells
            );
        }

        interface View {
            void setTitle(String title);

            void setPrice(String amount);
        }
    }
}
