/*
 * Declares the three roles behind the splash screen. The view exposes navigation actions, launch
 * data and helpers. The presenter has a single entry point that starts the sync. The interactor
 * groups local database access, transaction control and remote requests. Remote requests declare
 * checked exceptions for missing network, server failure, unknown server errors, I/O, JSON parsing
 * and URI syntax, so callers must handle or rethrow each of them.
 */
package com.valdara.tsm.splash;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.BannerResponse;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.notification.NotificationPayload;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;

public interface SplashContract {

    /**
     * Implemented by SplashActivity; the show methods switch screens, while the getters hand
     * launch data and helpers to whoever drives the view.
     */
    interface View extends MvpView {

        void showLoginUi();

        void showSchoolSelectionUi();

        UserDbSyncHelper getUserDbSyncHelper();

        void startUpload(boolean forceSync);

        boolean shouldOpenNotification();

        NotificationPayload getNotificationPayload();

        /**
         * In SplashActivity this reports a process-wide flag, so it can be true even for a freshly
         * created instance.
         */
        boolean didScreenStart();

        void showNotificationUi(NotificationPayload notificationPayload, boolean shouldLogEvent);

        void showCurriculumUi(Long progressId);

        void showPreviousUI();
    }

    /**
     * The view and interactor types are generic parameters, so one presenter type can be bound to
     * any matching view and interactor.
     */
    interface Presenter<V extends View, I extends MvpInteractor> extends MvpPresenter<V, I> {

        /**
         * SplashActivity calls this right after building the presenter, before returning it.
         */
        void startDbSync();

    }

    /**
     * SplashInteractor backs every method here with a repository, a sync helper or a remote
     * service.
     */
    interface Interactor extends MvpInteractor {

        CommonDbSyncHelper.CommonDbSyncHelperResponse doCommonDbSync(boolean forceSync);

        /**
         * These three calls form a group: begin, mark successful, then end; SplashInteractor
         * forwards each to the user repository.
         */
        void beginTransaction();

        void setTransactionSuccessful();

        void endTransaction();

        /**
         * The flag is forwarded unchanged to the repository's delete of the user and all of that
         * user's data.
         */
        void clearUserDb(boolean shouldLogout);

        UserProgress getUserProgress(Long progressId);

        UserSchool getUserSchool(String schoolId);

        void insert(User user);

        void update(User user);

        /**
         * The request is built from the given key/value map, and every listed exception reaches
         * the caller.
         */
        void updateVocalPreferenceRemotely(Map<String, String> params)
                throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        UserConfig getVocalPreferenceSyncStatus(String key);

        String getVocalPreference();

        UserConfig getUserConfig(String key);

        void saveUserConfig(UserConfig userConfig);

        AccountBalanceResponse getUserCredits() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        /**
         * The value is applied to the stored user object and is not fetched from the server here.
         */
        void syncUserCredits(long credits);

        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        boolean isNetworkConnected();

        BannerResponse getBanner() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        AppConfiguration getAppConfig(String key);

        void upsert(AppConfiguration appConfiguration);
    }
}
