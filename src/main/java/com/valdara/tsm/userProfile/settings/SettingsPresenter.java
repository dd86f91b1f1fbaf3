/*
 * Drives the settings screen. It loads and toggles the vocal and notification-sound preferences,
 * saves profile edits, and runs a social login that either promotes the local user or replaces the
 * local user database. Every background job follows one pattern: the work runs inside map on the
 * io scheduler, and the UI step runs on the ui scheduler behind the valve. Any UI action chosen
 * during the work is handed over through a one-element Runnable array. The fields are state shared
 * across calls: loadSettings fills vocalPreference, notificationSoundConfig and
 * userProfileResponse, which the toggle and save handlers then read. The login flow passes
 * userLoginInfo, isNewUser and name from processUserLogin to insertUserAndSyncDatabase and
 * openNextScreen.
 */
package com.valdara.tsm.userProfile.settings;

import android.content.Intent;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.GetUserProfileResponse;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public class SettingsPresenter
        extends BasePresenter<SettingsContract.View, SettingsContract.Interactor>
        implements SettingsContract.Presenter {

    private static final String TAG_LOG = SettingsPresenter.class.getSimpleName();
    /**
     * Display name used in the greeting built by openNextScreen; it is set from the login info
     * during a new-user login or by clearUserDbAndInsertUser.
     */
    private String name;
    /**
     * Non-null only from doGoogleLogin or doFbLogin until a listener callback fires. While it is
     * set, activity results and lifecycle calls are forwarded to it.
     */
    private LoginHelperContract.Presenter loginHelperPresenter;
    /**
     * Created in onLoginSuccess; its access token is filled in by processUserLogin before the
     * new-user sync or insertUserAndSyncDatabase reads it.
     */
    private UserLoginInfo userLoginInfo;
    /**
     * Taken from the auth response; openNextScreen uses it for the LoginEvent payload and to
     * decide whether to show school selection.
     */
    private boolean isNewUser;
    /**
     * Holds "Male" or the stored config value. Any value other than "Male" is treated as female
     * when toggled or rendered. onClickToggleVocalPreference dereferences it, so loadSettings must
     * run first.
     */
    private String vocalPreference;
    /**
     * Cached only for non-guest users by loadSettings; onClickSaveInput takes the email-verified
     * flag from it, so a save needs a prior load.
     */
    private GetUserProfileResponse.User userProfileResponse;
    /**
     * Null means no stored row, which showNotificationSoundPreference treats as sound on.
     */
    private UserConfig notificationSoundConfig;

    public SettingsPresenter(SettingsContract.View view,
                             SettingsContract.Interactor interactor,
                             BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // Registers for every event type on the bus; processEvent then ignores everything except
        // vocal preference changes.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void loadSettings() {
        // Lambdas may only capture effectively final locals, so this one-slot array is how the
        // io-thread step hands a UI action to the subscriber.
        Runnable[] renderUiRunnable = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    UserConfig userConfig = getInteractor().getUserConfig("vocal_preference");
                    // Without a stored config row the preference defaults to "Male".
                    vocalPreference = (userConfig == null ? "Male" : userConfig.getValue());
                    notificationSoundConfig =
                            getInteractor().getUserConfig("notification_sound_on");
                    // A missing user row throws here, and the exception is reported through
                    // handleSystemError instead of rendering.
                    User user = Objects.requireNonNull(getInteractor().getUser());
                    // user type 1: guest
                    if (user.getUserType() == 1) {
                        renderUiRunnable[0] = () -> getView().renderGuestUser();
                    } else {
                        // Fetched on the io thread. If this call throws, nothing is rendered and
                        // the error callback runs instead.
                        userProfileResponse = getInteractor().getUserProfile().getUser();
                        PresentationModel.UserDetail userDetail = new PresentationModel.UserDetail(
                                user.getProfileUrl(),
                                userProfileResponse.getFirstName(),
                                userProfileResponse.getLastName(),
                                userProfileResponse.getArtistName(),
                                userProfileResponse.getMobileNumber(),
                                userProfileResponse.getEmail(),
                                userProfileResponse.isEmailVerified()
                        );
                        // Built on the io thread so the subscriber only has to call the view, with
                        // the profile inputs starting read-only.
                        renderUiRunnable[0] = () -> {
                            getView().renderOtherThanGuestUser(userDetail);
                            getView().toggleEditProfileInputStatus(false);
                        };
                    }
                    return item;
                }).subscribeOn(getScheduler().io()) // Execute on IO thread
                .observeOn(getScheduler().ui()) // Obeserve on Main thread
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed())) // Using Valve
                .subscribe(item -> {
                    if (renderUiRunnable[0] != null)
                        renderUiRunnable[0].run();
                    // Runs for guests and registered users alike, after the user-type-specific
                    // rendering.
                    renderVocalPreference(vocalPreference);
                    showNotificationSoundPreference();
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)))
        );
    }

    @Override
    public void onClickSettingMenu(PresentationModel.Setting setting) {
        // Only types 1, 3, 4, 5 and 6 are routed; any other value, such as 2, falls through to the
        // empty default and does nothing.
        switch (setting.getSettingType()) {
            case 1:
                getView().handleFaqSettings();
                break;
            case 3:
                getView().handleSendFeedbackSetting();
                break;
            case 4:
                getView().handleTermsAndConditionSetting();
                break;
            case 5:
                getView().handleAboutUsSetting();
                break;
            case 6:
                getView().handlePrivacyPolicySetting();
                break;
            default:
        }
    }

    @Override
    public void onClickEditInput() {
        // Makes the profile fields editable; a successful save switches them back to read-only.
        getView().toggleEditProfileInputStatus(true);
    }

    @Override
    public void onClickSaveInput(PresentationModel.UserProfileInput userProfileInput) {
        Runnable[] renderUiRunnable = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    // The profile update runs first, so if it throws, the local user row is left
                    // unchanged and the error callback runs.
                    getInteractor().updateUserProfile(userProfileInput);
                    User user = getInteractor().getUser();
                    // Every field comes from the input except the email-verified flag, which is
                    // copied from the profile cached by loadSettings.
                    PresentationModel.UserDetail userDetail = new PresentationModel.UserDetail(
                            Objects.requireNonNull(user).getProfileUrl(),
                            userProfileInput.getFirstName(),
                            userProfileInput.getLastName(),
                            userProfileInput.getArtistName(),
                            userProfileInput.getMobileNumber(),
                            userProfileInput.getEmail(),
                            userProfileResponse.isEmailVerified()
                    );
                    // Joins the two names with one space, e.g. "Ana" and "Ruiz" become "Ana Ruiz".
                    user.setName(String.format("%s %s", userProfileInput.getFirstName(), userProfileInput.getLastName()));
                    user.setEmailId(userProfileInput.getEmail());
                    getInteractor().updateUserDetails(user);
                    renderUiRunnable[0] = () -> {
                        getView().renderOtherThanGuestUser(userDetail);
                        getView().toggleEditProfileInputStatus(false);
                    };
                    return item;
                }).subscribeOn(getScheduler().io()) // Execute on IO thread
                .observeOn(getScheduler().ui()) // Obeserve on Main thread
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed())) // Using Valve
                .subscribe(item -> {
                    if (renderUiRunnable[0] != null)
                        renderUiRunnable[0].run();
                }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)))
        );
    }

    @Override
    public void onClickToggleVocalPreference() {
        // Computed on the UI thread before the job starts: "Male" becomes "Female", and any other
        // value becomes "Male". This method does not assign the field itself.
        String vocalPreference = this.vocalPreference.equals("Male") ? "Female" : "Male";
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            User user = getInteractor().getUser();
                            if (user != null) {
                                // user types 3 and 2: authenticated users, preference is synced remotely
                                if (user.getUserType() == 3
                                        || user.getUserType() == 2) {
                                    // When offline, the remote call is skipped and the sync status
                                    // is marked "Pending" instead.
                                    if (TSMApp.getContext().getApiAdditionalInfo().isNetworkConnected()) {
                                        Map<String, String> body = new HashMap<>();
                                        // The remote flag is "true" for Male and "false" for
                                        // anything else.
                                        body.put("vocal_preference",
                                                vocalPreference.equals("Male") ? "true" : "false");
                                        getInteractor().updateVocalPreferenceRemotely(body);
                                    } else
                                        getInteractor().setVocalPreferenceSyncStatus("Pending");
                                }
                                // The local write happens for every existing user, whatever the
                                // user type and network state.
                                getInteractor().updateVocalPreference(vocalPreference);
                            }
                            return o;
                        })
                        .subscribeOn(getScheduler().io()) // Execute on IO thread
                        .observeOn(getScheduler().ui()) // Obeserve on Main thread
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed())) // Using Valve
                        .subscribe(item -> {
                            getView().showSystemMessage("Vocal Preference saved successfully");
                            getView().toggleEditProfileInputStatus(false);
                        }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)))
        );
    }

    @Override
    public void onClickToggleNotificationSoundStatus() {
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            // A missing row is treated as currently on, so the first toggle stores
                            // "false". Trace: null becomes "true", status is true, and "false" is
                            // saved and emitted.
                            if (notificationSoundConfig == null)
                                notificationSoundConfig = new UserConfig("notification_sound_on", String.valueOf(true));
                            boolean status = Boolean.parseBoolean(notificationSoundConfig.getValue());
                            notificationSoundConfig.setValue(String.valueOf(!status));
                            // Marked unsynced so the changed value is known to still need syncing.
                            notificationSoundConfig.setHasSynced(false);
                            getInteractor().upsert(notificationSoundConfig);
                            // Emits the new state so the subscriber knows whether to play a
                            // preview.
                            return !status;
                        })
                        .subscribeOn(getScheduler().io()) // Execute on IO thread
                        .observeOn(getScheduler().ui()) // Obeserve on Main thread
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed())) // Using Valve
                        .subscribe(soundOn -> {
                            showNotificationSoundPreference();
                            // A sample sound plays only when the setting was just turned on.
                            if (soundOn)
                                playNotificationSound();
                        }, throwable -> getView().handleSystemError(ErrorUtils.getErrorCode(throwable)))
        );
    }

    @Override
    public void doGoogleLogin() {
        // The view builds the helper with this presenter's listener. Keeping the reference lets
        // loadResult and the lifecycle methods reach it.
        loginHelperPresenter = getView()
                .getLoginHelperPresenter(LoginHelperContract.LoginType.Google,
                        provideLoginHelperListener());
    }

    @Override
    public void doFbLogin() {
        // Same flow as the Google login, with the Facebook login type.
        loginHelperPresenter = getView()
                .getLoginHelperPresenter(LoginHelperContract.LoginType.Facebook,
                        provideLoginHelperListener());
    }

    /**
     * Login activity result passed to presenter and there to login helper presenter
     *
     * @param requestCode from activity of fragment
     * @param resultCode  of the activity
     * @param data        result intent
     */
    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first; the result then goes to the login helper only while a login is
        // in progress.
        super.loadResult(requestCode, resultCode, data);
        if (loginHelperPresenter != null) {
            loginHelperPresenter.loadResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void subscribe() {
        if (loginHelperPresenter != null) {
            // The helper is subscribed before the base presenter.
            loginHelperPresenter.subscribe();
        }
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if (loginHelperPresenter != null) {
            // The helper is unsubscribed before the base presenter.
            loginHelperPresenter.unsubscribe();
        }
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if (loginHelperPresenter != null) {
            // The helper is destroyed before the base presenter.
            loginHelperPresenter.destroy();
        }
        super.destroy();
    }

    private LoginHelperContract.LoginHelperListener provideLoginHelperListener() {
        // Each of the three callbacks clears loginHelperPresenter, so later activity results and
        // lifecycle calls are no longer forwarded.
        return new LoginHelperContract.LoginHelperListener() {
            @Override
            public void onLoginSuccess(LoginHelperContract.LoginType loginType,
                                       String socialLoginId,
                                       String name, String emailId, String tokenId, String dpUrl) {
                loginHelperPresenter = null;
                // loginType.name() gives the enum constant's name, e.g. "Google", which
                // processUserLogin later sends as the login type.
                userLoginInfo = new UserLoginInfo(socialLoginId, name, emailId, dpUrl, loginType.name(), tokenId);
                processUserLogin();
            }

            @Override
            public void onLoginFailed() {
                loginHelperPresenter = null;
            }

            @Override
            public void onLoginCancelled() {
                loginHelperPresenter = null;
            }
        };
    }

    /**
     * Called for every bus event. Only VocalPreferenceModified sets a UI action, and its new value
     * is stored on the io thread before rendering.
     */
    private void processEvent(Object item) {
        Runnable[] renderUiRunnable = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            if (item instanceof BusEvents.DBEvents.VocalPreferenceModified) {
                                this.vocalPreference = ((BusEvents.DBEvents.VocalPreferenceModified) item).getVocalPreference();
                                renderUiRunnable[0] = () -> {
                                    renderVocalPreference(vocalPreference);
                                };
                            }
                            return o;
                        })
                        .subscribeOn(getScheduler().io()) // Execute on IO thread
                        .observeOn(getScheduler().ui()) // Obeserve on Main thread
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed())) // Using Valve
                        .subscribe(o -> {
                            if (renderUiRunnable[0] != null)
                                renderUiRunnable[0].run();
                        }, throwable -> {
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        })
        );
    }

    /**
     * Social login data kept between the token exchange and the later database steps; the access
     * token is the only field set after construction.
     */
    private class UserLoginInfo {
        private String socialLoginId;
        private String name;
        private String emailId;
        private String dpUrl;
        private String loginType;
        private String tokenId;
        private String accessToken;

        UserLoginInfo(String socialLoginId, String name, String emailId, String dpUrl, String loginType, String tokenId) {
            this.socialLoginId = socialLoginId;
            this.name = name;
            this.emailId = emailId;
            this.dpUrl = dpUrl;
            this.loginType = loginType;
            this.tokenId = tokenId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getSocialLoginId() {
            return socialLoginId;
        }

        public String getName() {
            return name;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getDpUrl() {
            return dpUrl;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getTokenId() {
            return tokenId;
        }
    }

    private void renderVocalPreference(String vocalPreference) {
        // Any value other than exactly "Male" renders the female option.
        if (vocalPreference.equals("Male")) {
            getView().renderMaleVocalPreference();
        } else
            getView().renderFemaleVocalPreference();
    }

    private void processUserLogin() {
        // The non-cancelable progress dialog stays up until the subscriber runs, on success or on
        // error.
        AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Updating curriculum....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();
        // -1 means no error; any other value is reported by the subscriber instead of running the
        // UI action.
        final int[] errorCode = {-1};
        Runnable[] renderUiRunnable = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    Auth.AuthResponse authResponse = getInteractor()
                            .getAccessTokenApiResponse(userLoginInfo.getLoginType(), userLoginInfo.getTokenId());
                    Auth.AuthResponse.Token token = authResponse.getToken();
                    userLoginInfo.setAccessToken(token.getAccessToken());
                    // Checked before the branch because both the new-user and returning-user paths
                    // depend on whether local curriculum data exists.
                    boolean hasGuestData = hasGuestData();
                    isNewUser = authResponse.isNewUser();
                    if (isNewUser) {
                        if (hasGuestData) {
                            UserDbSyncHelperPresenter.GuestDbPushResponse guestDbPushResponse =
                                    getView().getUserDbSyncHelper().pushGuestDb(userLoginInfo.getAccessToken());
                            if (guestDbPushResponse.isError()) {
                                errorCode[0] = guestDbPushResponse.getErrorCode();
                                // Returning early leaves the UI action null; the subscriber then
                                // shows errorCode.
                                return item;
                            }
                        }
                        CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse
                                = getInteractor().doDbSync(true);
                        if (commonDbSyncHelperResponse.isError()) {
                            errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                            return item;
                        }
                        String subscriberId = getView().getSubscriptionUserId();
                        if (!StringUtils.isEmpty(subscriberId)) {
                            getInteractor().subscribeToNotifications(subscriberId);
                        }
                        name = userLoginInfo.getName();
                        User user = getInteractor().getUser();
                        // With no local user row, an empty one is inserted first so the update
                        // that follows has a row to write.
                        if (user == null) {
                            user = new User();
                            getInteractor().insertUser(user);
                        }
                        user.setSocialLoginId(userLoginInfo.getSocialLoginId());
                        // Marks the user as registered type 2, the value also passed to
                        // clearUserDbAndInsertUser on the other path.
                        user.setUserType(2);
                        user.setName(userLoginInfo.getName());
                        user.setProfileUrl(userLoginInfo.getDpUrl());
                        user.setEmailId(userLoginInfo.getEmailId());
                        user.setAccessToken(userLoginInfo.getAccessToken());
                        getInteractor().update(user);
                        // A new account starts with notification sound on, overwriting any
                        // previous row.
                        getInteractor().upsert(new UserConfig("notification_sound_on", String.valueOf(true)));
                        renderUiRunnable[0] = this::openNextScreen;
                    } else {
                        // Returning user with local data: insertUserAndSyncDatabase clears the
                        // user database, so the user must confirm first. "Cancel" has no action
                        // and "Continue" runs the replacement.
                        if (hasGuestData) {
                            renderUiRunnable[0] = () -> {
                                AndroidFrameworkUtils.MvpAlertDialogBuilder mvpAlertDialogBuilder
                                        = getView().getMvpAlertDialogBuilder();
                                mvpAlertDialogBuilder.prepare();
                                mvpAlertDialogBuilder.setAlertDialogMessage("Welcome back. We have found data already associated with your account. If you continue login, your current singing data will be lost.");
                                mvpAlertDialogBuilder.setAlertDialogPositiveBtn("Cancel", null);
                                mvpAlertDialogBuilder.setAlertDialogNegativeBtn("Continue",
                                        () -> insertUserAndSyncDatabase(userLoginInfo));
                                mvpAlertDialogBuilder.setCancelable(false, null);
                                mvpAlertDialogBuilder.buildAndShow();
                            };
                        } else {
                            // With no local data, the replacement starts right away.
                            renderUiRunnable[0] = () -> insertUserAndSyncDatabase(userLoginInfo);
                        }
                    }
                    return item;
                })
                .subscribeOn(getScheduler().io()) // Execute on IO thread
                .observeOn(getScheduler().ui()) // Obeserve on Main thread
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed())) // Using Valve
                .subscribe(
                        o -> {
                            // The dialog is dismissed before the error check so that it closes on
                            // every outcome.
                            mvpProgressDialog.dismiss();
                            if (errorCode[0] != -1) {
                                getView().handleSystemError(errorCode[0]);
                                return;
                            }
                            if (renderUiRunnable[0] != null)
                                renderUiRunnable[0].run();
                        },
                        throwable -> {
                            mvpProgressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        }
                )
        );
    }

    private boolean hasGuestData() {
        // Guest data means at least one curriculum row is stored locally.
        return getInteractor().getCurriculumCount() > 0;
    }

    private void openNextScreen() {
        // Posted before any UI change so other subscribers learn whether the account is new.
        getBus().post(new BusEvents.LoginEvent(isNewUser));
        getView().startUpload(true);
        // School selection is skipped only when the user is new and the view still has to send a
        // result. Otherwise it is shown, e.g. a returning user always sees it.
        if (!isNewUser || !getView().hasToSendResult()) {
            getView().showSchoolSelectionUi();
        }
        getView().showPreviousUi();
        // Greets with the name field, e.g. "Hi, Ana Ruiz".
        getView().showSystemMessage("Hi, " + name);
    }

    private void insertUserAndSyncDatabase(UserLoginInfo userLoginInfo) {
        AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Updating curriculum....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();
        final int[] errorCode = {-1};
        // Clearing the user, inserting the new user and every sync step share one transaction. The
        // finally block commits only when every step ran and errorCode is still -1, so any
        // recorded failure or thrown exception also undoes clearUserDb.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(response -> {
                    boolean completed = false;
                    try {
                        getInteractor().startTransaction();
                        // Type 2 marks the replacement user as a registered account.
                        clearUserDbAndInsertUser(
                                userLoginInfo.getSocialLoginId(),
                                userLoginInfo.getName(),
                                userLoginInfo.getEmailId(),
                                userLoginInfo.getDpUrl(),
                                2,
                                userLoginInfo.getAccessToken()
                        );

                        // do db sync
                        CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse
                                = getInteractor().doDbSync(false);
                        // Returning here leaves completed false, so the finally block rolls back
                        // the cleared and inserted user.
                        if (commonDbSyncHelperResponse.isError()) {
                            errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                            return response;
                        }

                        UserDbSyncHelperPresenter.UserDbSyncPullResponse userDbSyncPullResponse =
                                getView().getUserDbSyncHelper().pullUserDb(false);
                        // A pull error is recorded but the credit and push steps still run; the
                        // recorded code then blocks the commit.
                        if (userDbSyncPullResponse.isError()) {
                            errorCode[0] = userDbSyncPullResponse.getErrorCode();
                        }

                        // sync credit account details
                        try {
                            // Only the listed checked exceptions are caught here. Any other
                            // exception skips completed = true, rolls back, and reaches the error
                            // callback.
                            long userCredit = getInteractor()
                                    .getUserCredit()
                                    .getAccount()
                                    .getTsm();
                            User user = getInteractor().getUser();
                            // The user row is written only when the server credit differs from the
                            // stored score.
                            if (userCredit != Objects.requireNonNull(user).getCreditScore()) {
                                user.setCreditScore(userCredit);
                                getInteractor().update(user);
                            }
                        } catch (ServerFailureResponse |
                                NoNetworkException |
                                UnknownServerException |
                                IOException |
                                URISyntaxException |
                                JSONException e) {
                            errorCode[0] = ErrorUtils.getErrorCode(e);
                        }

                        // register push service
                        String subscriberId = getView().getSubscriptionUserId();
                        if (!StringUtils.isEmpty(subscriberId)) {
                            try {
                                // A registration failure is recorded like the other errors, so it
                                // also prevents the commit.
                                getInteractor().subscribeToNotifications(subscriberId);
                            } catch (ServerFailureResponse |
                                    NoNetworkException |
                                    UnknownServerException |
                                    IOException |
                                    URISyntaxException |
                                    JSONException e) {
                                errorCode[0] = ErrorUtils.getErrorCode(e);
                            }
                        }
                        completed = true;
                    } finally {
                        // commit only if every step ran and no error was recorded
                        getInteractor().endTransaction(completed && errorCode[0] == -1);
                    }
                    return response;
                }).subscribeOn(getScheduler().io()) // Execute on IO thread
                .observeOn(getScheduler().ui()) // Obeserve on Main thread
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed())) // Using Valve
                .subscribe(response -> {
                    mvpProgressDialog.dismiss();
                    if (errorCode[0] != -1) {
                        getView().handleSystemError(errorCode[0]);
                        return;
                    }
                    // Runs only after a committed replacement; it updates subscription data in the
                    // background while the next screen opens.
                    fetchAndSetSubscriptionDetail();
                    openNextScreen();
                }, throwable -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    /**
     * Wipes the local user data, then inserts the new user. userId is stored as the social login
     * id. name is also copied to the field used by the greeting.
     */
    private void clearUserDbAndInsertUser(String userId,
                                          String name,
                                          String emailId,
                                          String dpUrl,
                                          int userType,
                                          String accessToken) {
        getInteractor().clearUserDb();
        User socialAuthenticatedUser = new User();
        this.name = name;
        socialAuthenticatedUser.setName(name);
        socialAuthenticatedUser.setUserType(userType);
        socialAuthenticatedUser.setProfileUrl(dpUrl);
        socialAuthenticatedUser.setEmailId(emailId);
        socialAuthenticatedUser.setSocialLoginId(userId);
        socialAuthenticatedUser.setAccessToken(accessToken);
        getInteractor().insertUser(socialAuthenticatedUser);
    }

    /**
     * Fire-and-forget job: it has no valve and no UI step, and any failure, including a missing
     * user, is dropped.
     */
    private void fetchAndSetSubscriptionDetail() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    UserSubscriptionDetailsResponse.Subscription subscription = getInteractor()
                            .getUserSubscriptionDetailsResponse()
                            .getSubscription();

                    User user = Objects.requireNonNull(getInteractor().getUser());
                    user.setIsSubscribed(subscription.isSubscribed());
                    // The RFC 3339 validity text is parsed, and the value from its getTime() is
                    // stored as the expiry.
                    user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                    getInteractor().update(user);
                    return item;
                })
                .subscribeOn(getScheduler().io())
                .subscribe(o -> {}, throwable -> {
                    // errors are ignored
                }));
    }

    private void showNotificationSoundPreference() {
        getView().setNotificationPreference(
                notificationSoundConfig == null || Boolean.parseBoolean(notificationSoundConfig.getValue())
        );
    }

    private void playNotificationSound() {
        SettingsContract.NotificationMediaPlayer mediaPlayer =
                getView().getNotificationMediaPlayer();
        mediaPlayer.preparePlayerWithResource();
        // The completion listener releases the player, so each preview uses a player that is freed
        // after it finishes.
        mediaPlayer.setOnCompletionListener(AbstractTSMMediaPlayer::releasePlayer);
        mediaPlayer.resumePlayer();
    }
}
