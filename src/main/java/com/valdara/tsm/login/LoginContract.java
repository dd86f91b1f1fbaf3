/*
 * Groups the login screen's MVP interfaces. View lists what the presenter can ask of the screen,
 * Presenter holds the user actions and initial setup, and Interactor covers database and network
 * work. CreditDialogListener is the callback the credit dialog uses to reach its host.
 * LoginActivity implements View and CreditDialogListener, LoginInteractor implements Interactor,
 * and the presenter sits between them.
 */
package com.valdara.tsm.login;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public interface LoginContract {

    interface View extends MvpView {

        void showGuestLogin(boolean showGuestLogin);

        void showSchoolSelectionUi();

        void showPreviousUi();

        /**
         * Returns a presenter for one social login type. The given listener receives that login's
         * outcome.
         */
        LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener);

        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        /**
         * LoginActivity answers true when it was started for a result.
         */
        boolean hasToSendResult();

        UserDbSyncHelper getUserDbSyncHelper();

        void startUpload(boolean uploadImmediate);

        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();

        void showWebViewActivity(String url, String pageTitle);

        /**
         * The credit is passed as a string and shown unchanged in the dialog.
         */
        void showCreditDialog(String userCredit);

        String getSubscriptionUserId();

        boolean doMaintainBackStack();
    }

    interface Presenter<V extends View, I extends MvpInteractor> extends MvpPresenter<V, I> {
        /**
         * LoginActivity calls this from createPresenter, before returning the presenter.
         */
        void loadInitialUi(boolean showGuestLogin);

        void doGuestLogin();

        void doGoogleLogin();

        void doFbLogin();

        void onClickCloseCreditDialog();

        void goToTermsOfService();

        void goToPrivacyPolicy();

    }

    interface Interactor extends MvpInteractor {

        void insertUser(User user);

        CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean fetchMasterData);

        /**
         * Pair each call with endTransaction. Passing true marks the work successful before
         * ending.
         */
        void startTransaction();

        void endTransaction(boolean setTransactionSuccessful);

        /**
         * The network methods report server, connection and parsing failures as checked
         * exceptions, which the caller must handle.
         */
        Auth.AuthResponse getAccessTokenApiResponse(String name, String socialLoginToken) throws ServerFailureResponse,
                IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        void clearUserDb();

        long getCurriculumCount();

        void update(User user);

        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        void subscribeToNotifications(String userId) throws URISyntaxException, ServerFailureResponse,
                NoNetworkException, UnknownServerException, IOException, JSONException;

        void unsubscribeFromNotifications(String userId) throws URISyntaxException, ServerFailureResponse,
                NoNetworkException, UnknownServerException, IOException, JSONException;

        AccountBalanceResponse getUserCredit() throws URISyntaxException, ServerFailureResponse, NoNetworkException,
                UnknownServerException, IOException, JSONException;

        void upsert(UserConfig loggedInUserConfig);
    }

    /**
     * Implemented by the host of CreditAddDialogFragment. The fragment casts its context to this
     * type in onAttach.
     */
    interface CreditDialogListener{
        void onClickCloseDialog();
    }
}
