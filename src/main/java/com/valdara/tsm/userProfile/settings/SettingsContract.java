/*
 * Defines the MVP contract for the settings screen. A View renders user state and opens other
 * screens, a Presenter reacts to user actions, and an Interactor reads and writes local data and
 * calls the server. MvpPresenter<View, Interactor> ties the Presenter to the other two. A nested
 * Adapter pair serves the menu list, and NotificationMediaPlayer covers notification sound. The
 * Interactor's network methods declare checked exceptions, so callers must handle cases such as no
 * network or a server failure response.
 */
package com.valdara.tsm.userProfile.settings;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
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
import com.valdara.tsm.data.network.model.GetUserProfileResponse;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public interface SettingsContract {

    interface View extends MvpView {
        void showPreviousUi();
        String getSubscriptionUserId();
        boolean hasToSendResult();

        void toggleEditProfileInputStatus(boolean canEdit);
        void setEditActionTitle(String title);
        /**
         * The Presenter gets login helpers through the View, passing the login type and the
         * listener that receives the result.
         */
        LoginHelperContract.Presenter getLoginHelperPresenter(LoginHelperContract.LoginType loginType, LoginHelperContract.LoginHelperListener loginHelperListener);
        /**
         * Guest users are rendered without data, while any other user is rendered from a
         * UserDetail.
         */
        void renderGuestUser();
        void renderOtherThanGuestUser(PresentationModel.UserDetail userDetail);
        void setNotificationPreference(boolean isEnabled);
        /**
         * Two separate calls, one for each constant in PresentationModel.VocalPreference.
         */
        void renderFemaleVocalPreference();
        void renderMaleVocalPreference();
        void handleSendFeedbackSetting();
        void handleAboutUsSetting();
        void handleTermsAndConditionSetting();
        void handlePrivacyPolicySetting();
        void handleFaqSettings();
        void handlePurchaseHistorySetting();
        void showSchoolSelectionUi();
        void startUpload(boolean notCompleted);
        /**
         * Progress and alert dialogs come through the View as Mvp wrapper types instead of being
         * built by the Presenter.
         */
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();
        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();
        UserDbSyncHelper getUserDbSyncHelper();
        NotificationMediaPlayer getNotificationMediaPlayer();
    }

    /**
     * Extends AbstractTSMMediaPlayer with a step that prepares playback from a resource.
     */
    interface NotificationMediaPlayer extends AbstractTSMMediaPlayer {
        void preparePlayerWithResource();
    }

    interface Adapter {
        interface Presenter {
            int getItemCount();
            /**
             * Inside Adapter, the simple name View resolves to the nested Adapter.View row type,
             * not SettingsContract.View.
             */
            void onBindView(View view, int position);
            void onItemClick(View view, int position);
            void setSettingMenuList(List<PresentationModel.Setting> settingList);
        }

        interface View {
            void setActionIcon(int actionIcon);
            void setMenuSubTitle(String subTitle);
            void setMenuTitle(String title);
        }
    }

    interface Presenter extends MvpPresenter<View, Interactor> {
        void loadSettings();
        void onClickToggleVocalPreference();
        void onClickToggleNotificationSoundStatus();
        void onClickEditInput();
        /**
         * Receives the edited form values bundled in a single object.
         */
        void onClickSaveInput(PresentationModel.UserProfileInput userProfileInput);
        void doGoogleLogin();
        void doFbLogin();
        void onClickSettingMenu(PresentationModel.Setting setting);
    }

    interface Interactor extends MvpInteractor {
        void clearUserDb();
        void insertUser(User user);
        void update(User user);
        void updateUserDetails(User user);
        void upsert(UserConfig userConfig);
        /**
         * The vocal preference arrives as a Flowable stream of String values rather than a single
         * return value.
         */
        Flowable<String> getVocalPreference();
        void setVocalPreferenceSyncStatus(String status);
        long getCurriculumCount();
        /**
         * startTransaction and endTransaction form a pair; the boolean passed here reports whether
         * the work between them succeeded.
         */
        void endTransaction(boolean isTransactionSuccess);
        void startTransaction();

        /**
         * Returns a response object rather than declaring checked exceptions, unlike the network
         * methods below.
         */
        CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean isSyncInProgress);

        /**
         * Like every network method here, it declares the same six checked exceptions, each of
         * which the caller must handle or rethrow.
         */
        void updateVocalPreferenceRemotely(Map<String, String> request) throws ServerFailureResponse,
                IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        AccountBalanceResponse getUserCredit() throws ServerFailureResponse, IOException, JSONException,
                UnknownServerException, URISyntaxException, NoNetworkException;

        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse,
                NoNetworkException, UnknownServerException, IOException, JSONException;

        GetUserProfileResponse getUserProfile() throws ServerFailureResponse, IOException, JSONException, UnknownServerException,
                URISyntaxException, NoNetworkException;

        /**
         * Looks up one local UserConfig by String key; upsert writes UserConfig entries.
         */
        UserConfig getUserConfig(String key);

        void updateUserProfile(PresentationModel.UserProfileInput userProfileInput) throws ServerFailureResponse, IOException,
                JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        void updateVocalPreference(String vocalPreference);

        /**
         * Exchanges a refresh token and grant type for an Auth.AuthResponse from the server.
         */
        Auth.AuthResponse getAccessTokenApiResponse(String refreshToken, String grantType) throws
                ServerFailureResponse, IOException,
                JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Sends a token to the server to subscribe to notifications, with the same six checked
         * exceptions as the other network calls.
         */
        void subscribeToNotifications(String token)
                throws URISyntaxException, ServerFailureResponse, NoNetworkException,
                UnknownServerException, IOException, JSONException;
    }
}
