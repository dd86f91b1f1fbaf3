/*
 * Defines the three roles of the audition splash: a View that renders pages and panels, a
 * Presenter that receives user events and the start index, and an Interactor for configuration,
 * user storage, sync and server calls. The activity creates the Presenter and calls loadAuditions
 * once. The Presenter then calls back into the View to show pages, move between them, reveal login
 * and launch the next screens.
 */
package com.valdara.tsm.audition.auditionSplash;

import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

/**
 * MVP contract for the audition splash: a carousel of auditions and the inline login a guest needs
 * before entering one.
 */
public interface AuditionSplashContract {

    interface View extends BaseMvpNavigationDrawerContract.View {
        /**
         * The activity replaces the pager's whole list with this one.
         */
        void showAuditions(List<PresentationModel.AuditionCell> auditionCells);

        /**
         * Moves the visible page; the page change is then reported back through
         * updateCurrentAuditionIndex.
         */
        void jumpToAudition(int position);

        /**
         * Receives the index of the audition to open, as passed in.
         */
        void showAuditionSongSelectionUi(int auditionPosition);

        void showFeaturedAuditionSongSelectionUi(int auditionPosition);

        void showLoginUI();

        void hideLoginUI();

        LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener);

        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();

        /**
         * Returns the push subscription id the presenter can pass when subscribing to
         * notifications.
         */
        String getSubscriptionUserId();

        void startUpload(boolean uploadImmediate);

        /**
         * The activity finishes and relaunches itself from its original intent.
         */
        void restartView();
    }

    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<View, Interactor> {
        /**
         * Takes the start index read from the launch intent; the activity passes 0 when none was
         * given.
         */
        void loadAuditions(int entering);

        void onLogin(LoginHelperContract.LoginType loginType);

        void enterAudition();

        /**
         * Called for every selected page, whether swiped or set through jumpToAudition.
         */
        void updateCurrentAuditionIndex(int newValue);

        void seeAll();

        void onPreviousAudition();

        void onNextAudition();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        AppConfiguration getAppConfiguration(String path);

        void insertUser(User user);

        /**
         * The boolean is passed through to the sync helper, which resets the stored timestamp when
         * it is true.
         */
        CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean resetRbffTimestamp);

        Auth.AuthResponse getAccessTokenApiResponse(String email, String password) throws ServerFailureResponse,
                IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Opens a transaction that endTransaction closes; the flag passed there says whether the
         * transaction was successful.
         */
        void startTransaction();

        void endTransaction(boolean isTransactionSuccessful);

        /**
         * Clears the stored user data; the View's restartView exists for the screen reload that
         * follows.
         */
        void clearUserDb();

        long getCurriculumCount();

        void update(User user);

        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        void subscribeToNotifications(String registrationToken) throws URISyntaxException, ServerFailureResponse,
                NoNetworkException, UnknownServerException, IOException, JSONException;

        AccountBalanceResponse getUserCredit() throws ServerFailureResponse, IOException, JSONException,
                UnknownServerException, URISyntaxException, NoNetworkException;

        void upsert(UserConfig userConfig);
    }
}
