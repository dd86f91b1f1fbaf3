package com.valdara.tsm.navigationDrawer;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.MvpMediaInteractor;
import com.valdara.tsm.base.MvpNavigationInteractor;
import com.valdara.tsm.base.MvpNavigationPresenter;
import com.valdara.tsm.base.MvpNavigationView;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

/**
 * Groups the view, presenter and interactor roles used by the navigation drawer screens.
 */
public interface BaseMvpNavigationDrawerContract {

    interface Presenter<V extends MvpNavigationView, I extends MvpNavigationInteractor> extends MvpNavigationPresenter<V, I> {

        /** Loads the user data */
        void loadUserData();

        /** To be called when the user clicks on the contest option */
        void clickContest();

        /** To be called when the user clicks on the login button */
        void onClickLogin();

        /** To be called when the user clicks on the logout button */
        void onClickLogout();

        /** To be called when the user clicks on the settings button */
        void onClickSettings();
    }

    /**
     * Implementations touch views found during setUpUI, so these methods must be called after
     * setup and on the UI thread.
     */
    interface View extends MvpNavigationView {

        /** Shows the URL in the user profile picture imageview */
        void showProfile(String url, boolean showOutline);

        /** Shows the username */
        void showUsername(String username);

        /** Shows the total number of reviews left */
        void showTotalReviewsLeft(String totalReviewCount);

        /** Shows the name of the current stage */
        void showStageName(String stageName);

        /** Shows the name of the current school */
        void showSchoolName(String schoolName);

        /** Shows the logged in user interface elements */
        void showLoggedInUserView();

        /** Hides the logged in user interface elements */
        void hideLoggedInUserView();

        /** Hides the progress details */
        void hideProgressDetails();

        /** Shows the progress details */
        void showProgressDetails();

        /** Shows the login screen */
        void showLoginActivity(boolean shouldClearTask);

        /** Get the progress dialog */
        @Override
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        /** Get the user sync helper object */
        UserDbSyncHelper getUserDbSyncHelper();

        /** Show the settings activity */
        void showSettingsActivity();

        /** Show the contests */
        void showContests();

        /** Close the drawer */
        void closeDrawer();

        /** Get the subscription ID of this user from OneSignal */
        String getUserSubscriptionId();
    }

    interface Interactor extends MvpMediaInteractor{

        boolean isNetworkConnected();

        /**
         * Each checked exception marks a separate failure (no network, server failure, unknown
         * server error, I/O, JSON or URI problems), and callers must handle each.
         */
        StageDetails fetchReviewCountFromNetwork() throws
                ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Declares the same set of failures as fetchReviewCountFromNetwork, so callers can share
         * handling.
         */
        void unsubscribeFromNotifications(String userId) throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        void deleteUserData();

        void update(UserStage userStage);

        TSMApp.ApiAdditionalInfo getApiAdditionalInfo();
    }
}
