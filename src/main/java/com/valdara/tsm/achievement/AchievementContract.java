/*
 * MVP contract for the achievement screen. The view renders song or lesson details and the score,
 * shares the certificate, and provides helpers for login, dialogs, syncing and uploads. The
 * presenter reacts to load, close, share and login events. The interactor reads user songs and
 * lessons and performs the account, sync, subscription and database calls that a login needs.
 */
package com.valdara.tsm.achievement;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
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
 * MVP contract for the song or lesson achievement screen, with the guest login it offers.
 */
public interface AchievementContract {

    interface View extends MvpView {
        /**
         * True shows the share button, false shows the login options in its place.
         */
        void toggleShareUI(boolean showShare);

        void hideLessonViewDetails();

        void hideSongViewDetails();

        void setAppTitle(String title);

        void setUsername(String username);

        void setSongName(String songName);

        void setArtistName(String artistName);

        void setLessonTitle(String lessonTitle);

        void setAccomplishedLessonDetails(String lessonNames);

        /**
         * With animate true, the displayed number counts up from 0 to the score.
         */
        void setScore(int score, boolean animate);

        void closeActivity();

        /**
         * Draws the certificate into the given file and shares it.
         */
        void shareCertificate(File imageFile);

        /**
         * Returns a presenter for a login flow of the given type, which reports back through the
         * listener.
         */
        LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener);

        /**
         * Expected to return the same dialog on repeated calls, as the activity does.
         */
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();

        UserDbSyncHelper getUserDbSyncHelper();

        String getSubscriptionUserId();

        void startUpload(boolean uploadImmediate);

        /**
         * Re-creates the screen from its launch intent after the user database has changed.
         */
        void restartView();
    }

    interface Presenter extends MvpPresenter<View, Interactor> {
        /**
         * Type 1 is a song and type 2 a lesson.
         */
        void loadAchievement(int itemType, Long itemId);

        void onClickCloseActivity();

        void onClickShare();

        /**
         * Starts a Google or Facebook login on behalf of a guest user.
         */
        void onLogin(LoginHelperContract.LoginType loginType);
    }

    interface Interactor extends MvpInteractor {
        UserSong getUserSong(Long id);

        UserLesson getUserLesson(Long id);

        /**
         * Network calls like this one throw checked exceptions for no network, a server failure
         * response, an unknown server error, I/O, bad JSON or a malformed URI.
         */
        Auth.AuthResponse getAccessTokenApiResponse(String userId, String password) throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        long getCurriculumCount();

        /**
         * The flag says whether song files are overwritten during the sync.
         */
        CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean overwriteSongFiles);

        void insertUser(User user);

        void update(User user);

        void startTransaction();

        void clearUserDb();

        /**
         * The flag tells the transaction whether the work inside it completed.
         */
        void endTransaction(boolean isCompleted);

        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException,
                ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        /**
         * Gives the presenter file path helpers through a wrapper.
         */
        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        void subscribeToNotifications(String deviceToken) throws URISyntaxException, ServerFailureResponse,
                NoNetworkException, UnknownServerException, IOException, JSONException;

        AccountBalanceResponse getUserCredit() throws ServerFailureResponse, IOException, JSONException,
                UnknownServerException, URISyntaxException, NoNetworkException;

        void upsert(UserConfig userConfig);
    }
}
