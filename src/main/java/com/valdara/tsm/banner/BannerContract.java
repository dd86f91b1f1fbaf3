/*
 * Declares the banner screen's three roles. View exposes the launch data, the cover and button
 * setup, navigation actions, a progress dialog and the subscription id. Interactor covers local
 * storage of app configuration, users, schools, progress and user config, a two-way sync option,
 * and two network calls. Presenter receives the load request and the three user events.
 * BannerActivity implements View and hands itself, plus the component's interactor and scheduler,
 * to a new BannerPresenter.
 */
package com.valdara.tsm.banner;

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
import com.valdara.tsm.data.network.model.ContestResponse;
import com.valdara.tsm.notification.NotificationPayload;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public interface BannerContract {

    interface View extends MvpView {

        /**
         * BannerActivity answers with isTaskRoot.
         */
        boolean isLastScreen();

        void showLoginUi(boolean isCallingFromSettings);

        void showPreviousUi();

        /**
         * Comes from the boolean extra set by getStartIntent, and is false when that extra is
         * absent.
         */
        boolean isBanner();

        NotificationPayload getNotificationPayload();

        void loadCoverArt(String coverArtUrl);

        void setConfirmBtnText(String btnText);

        void showWebUi(String link);

        /**
         * Callers must call prepareProgressBar on the returned wrapper before its other methods.
         */
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        void showContestSplashUi(int contestId);

        void showContestStageSelectionUi(String tagLine);

        void showSchoolSelectionUi();

        void showCurriculumUi(Long userSchoolId);

        String getSubscriptionUserId();
    }

    interface Interactor extends MvpInteractor {

        AppConfiguration getAppConfig(String appConfig);

        void upsert(AppConfiguration appConfiguration);

        void saveContests(String contestsString);

        /**
         * Declared to throw network, server, parsing and URI failures separately, so each caller
         * must handle or rethrow all six.
         */
        ContestResponse loadContests() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * bothDirections is passed unchanged to CommonDbSyncHelper, which decides what it means.
         */
        CommonDbSyncHelper.CommonDbSyncHelperResponse doCommonDbSync(boolean bothDirections);

        void insert(User user);

        /**
         * BannerInteractor passes this string to the repository as a standard id.
         */
        UserSchool getUserSchool(String value);

        void insert(UserSchool userSchool);

        UserProgress getUserProgressForUserSchoolId(Long userSchoolId);

        void insert(UserProgress userProgress);

        void update(User user);

        /**
         * Success is signalled only by returning without an exception.
         */
        void unsubscribeFromNotifications(String subscriptionId) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        void upsert(UserConfig userConfig);
    }

    interface Presenter<V extends MvpView, I extends MvpInteractor> extends MvpPresenter<V, I> {

        void loadBanner();

        void onCloseClick();

        void onBackClick();

        void onOkClick();

    }
}
