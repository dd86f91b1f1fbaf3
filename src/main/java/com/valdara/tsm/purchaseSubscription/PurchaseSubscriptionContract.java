/*
 * Sets out the roles of the subscription-purchase screen. The Interactor supplies package lists,
 * subscription details, user updates and config values. The View shows package lists, progress,
 * title, login and teacher state, and hands out an in-app purchase helper. The Presenter handles
 * loading, restore, cancel and purchase requests. An inner adapter pair fills list rows, and its
 * Presenter asks the screen Presenter to buy a row's product id.
 */
package com.valdara.tsm.purchaseSubscription;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.ListProduct;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface PurchaseSubscriptionContract extends BaseMvpNavigationDrawerContract {

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        /**
         * Every network and parsing failure is declared, so the caller chooses how each one is
         * reported.
         */
        ListProduct.Response loadSubscriptionPackages(ListProduct.PurchaseType purchaseType) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        void update(User user);

        /**
         * Declares the same failure set as loadSubscriptionPackages.
         */
        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        /**
         * Reads a stored config entry by its key.
         */
        UserConfig getUserConfig(String key);
    }

    interface View extends BaseMvpNavigationDrawerContract.View {
        void onLoadSubscriptionPackages(List<SubscriptionViewModel> subscriptionViewModel);

        void hideProgressBar();

        void setAppBarTitle(String tabName);

        /**
         * The listener passed here is the one that receives the helper's purchase callbacks.
         */
        InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener inAppPurchaseHelperListener);

        void showLoginUi(boolean showLoginUi);

        void showTeacher(String teacherFullName, boolean checked);
    }

    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<PurchaseSubscriptionContract.View, PurchaseSubscriptionContract.Interactor> {
        void loadSubscriptionPackages();

        void onClickRestorePurchase();

        void onClickCancel();

        void purchaseSubscription(String productId);
    }

    interface PurchaseSubscriptionAdapter {

        /**
         * One list row, filled field by field by the adapter Presenter.
         */
        interface View {
            /**
             * toDisplay is the already formatted text, not a raw number.
             */
            void setActualPrice(String toDisplay);

            void setTitle(String title);

            void setDescription(String description);

            void setTrialDescription(String description);

            void setPackagePrice(String packagePrice);
        }

        interface Presenter {
            void setSubscriptionViewModel(List<SubscriptionViewModel> subscriptionViewModel);

            /**
             * position is an index into the list given to setSubscriptionViewModel.
             */
            void onClickBuyPackage(View view, int position);

            /**
             * Writes the model at position into view through the row setters.
             */
            void onBindViewHolder(View view, int position);

            int getItemCount();

        }
    }

    /**
     * A fixed row model: fields are set only in the constructor and there are no setters. Prices
     * stay strings and are formatted only when a row is bound, and no argument is checked for
     * null.
     */
    class SubscriptionViewModel {

        private String title;
        private String description, price, productId, actualPrice, trialDescription;

        public SubscriptionViewModel(String title, String description, String price, String productId, String actualPrice, String trialDescription) {
            this.title = title;
            this.description = description;
            this.price = price;
            this.productId = productId;
            this.actualPrice = actualPrice;
            this.trialDescription = trialDescription;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public String getTrialDescription() {
            return trialDescription;
        }
    }

}
