/*
 * Defines the three roles of the certificate screen. View shows the certificate text and supplies
 * the Android-bound pieces: the login helper, dialogs, sync helper, push subscription id and
 * upload start. Presenter receives the curriculum id and the user's clicks. Interactor covers the
 * local database and the server calls that a login needs: the token exchange, the database sync, a
 * transaction around user data, subscription details and notification registration.
 */
package com.valdara.tsm.levelCertificate;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

/**
 * MVP contract for a level's certificate screen, with the guest login it offers.
 */
public interface LevelCertificateContract {

    interface View extends MvpView {
        /**
         * True shows the share button and false shows the login options. The two are never visible
         * together.
         */
        void toggleShareUI(boolean showShare);

        void setAppTitle(String title);

        void setSchoolName(String schoolName);

        void setStage(String stage);

        void setGradeNumber(String grade);

        void setLevel(String level);

        /**
         * Takes the numeric score and its letter separately. The view builds the text shown from
         * both.
         */
        void setGrade(float score, String gradeLetter);

        void setUsername(String username);

        /**
         * Parameters arrive in this order, but the view can place them in any order in the
         * sentence it builds.
         */
        void setResultDescription(String school, String stage, String grade, String level);

        void closeActivity();

        /**
         * Draws the certificate into the given file and shares it.
         */
        void shareCertificate(File imageFile);

        /**
         * The listener given here receives the outcome of the login the helper runs for the given
         * provider.
         */
        LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener);

        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();

        UserDbSyncHelper getUserDbSyncHelper();

        String getSubscriptionUserId();

        void startUpload(boolean uploadImmediate);

        /**
         * Called after a login replaces the user database, so the screen reloads from scratch.
         */
        void restartView();
    }

    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<View, Interactor> {
        void loadCurriculum(Long curriculumId);

        void onClickClose();

        void onClickShare();

        void onLogin(LoginHelperContract.LoginType loginType);
    }

    interface Interactor extends MvpInteractor {
        Curriculum getCurriculum(Long levelId);

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        /**
         * Each network method declares the same six checked exceptions, so a caller must handle
         * URI, server, connectivity, unknown-server, IO and JSON failures.
         */
        Auth.AuthResponse getAccessTokenApiResponse(String email, String password) throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        long getCurriculumCount();

        /**
         * Returns a result object rather than throwing, and forceRefresh is passed straight
         * through to the sync.
         */
        CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean forceRefresh);

        void insertUser(User user);

        void update(User user);

        /**
         * Pairs with endTransaction, and clearUserDb, insertUser and update are meant to run
         * between the two calls.
         */
        void startTransaction();

        void clearUserDb();

        /**
         * isSuccess reports whether the steps since startTransaction completed.
         */
        void endTransaction(boolean isSuccess);

        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        void subscribeToNotifications(String notificationToken) throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        /**
         * Inserts or updates the given user config in one call.
         */
        void upsert(UserConfig userConfig);
    }
}
