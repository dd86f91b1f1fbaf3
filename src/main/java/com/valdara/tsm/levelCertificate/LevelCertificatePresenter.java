/*
 * Shows the certificate for one finished curriculum and runs an optional social login from the
 * same screen. loadCurriculum reads the user and the curriculum's school, stage, grade and level
 * chain on the io scheduler, then fills the view on the UI scheduler. onLogin gets a login helper
 * presenter; while it exists, lifecycle calls and activity results are forwarded to it. Its
 * success callback stores a UserLoginInfo and runs processUserLogin, which exchanges the token and
 * then either moves guest data to a new account or wipes and re-syncs the local user db for a
 * returning one. Both paths end in openNextScreen, which relies on the name, isNewUser and
 * curriculumId fields those calls set.
 */
package com.valdara.tsm.levelCertificate;

import android.content.Intent;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.Auth;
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

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Objects;

import org.json.JSONException;

public class LevelCertificatePresenter <V extends LevelCertificateContract.View, I extends LevelCertificateContract.Interactor> extends BasePresenter<LevelCertificateContract.View, LevelCertificateContract.Interactor> implements LevelCertificateContract.Presenter<LevelCertificateContract.View, LevelCertificateContract.Interactor>{

    private static final String TAG_LOG = "LevelCertificatePresent";
    /**
     * Name used in the greeting shown by openNextScreen; set by the new-account path of
     * processUserLogin or by clearUserDbAndInsertUser.
     */
    private String name;
    /**
     * Taken from the token exchange response; openNextScreen uses it to choose between reloading
     * this certificate and restarting the view.
     */
    private boolean isNewUser;
    /**
     * Kept from the last loadCurriculum call so that openNextScreen can reload the same
     * certificate after a new account is set up.
     */
    private Long curriculumId;
    /**
     * Set by onLogin and cleared by each listener callback, so the forwarding methods below reach
     * the helper only while a login is in progress.
     */
    private LoginHelperContract.Presenter loginHelperPresenter;

    public LevelCertificatePresenter(LevelCertificateContract.View view, LevelCertificateContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        // Forwards the activity result so the helper can receive the sign-in result; once a
        // callback has cleared the field, results are no longer passed on.
        if(loginHelperPresenter != null) loginHelperPresenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public void subscribe() {
        if(loginHelperPresenter!=null) loginHelperPresenter.subscribe();
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if(loginHelperPresenter!=null) loginHelperPresenter.unsubscribe();
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if(loginHelperPresenter!=null) loginHelperPresenter.destroy();
        super.destroy();
    }

    @Override
    public void loadCurriculum(Long curriculumId) {
        this.curriculumId = curriculumId;
        // A one-element array lets the map lambda, which runs on the io thread, hand a view-update
        // closure to the subscriber on the UI thread, because lambdas cannot assign captured local
        // variables.
        Runnable[] runnables = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // All database reads happen here, off the UI thread; each link in the
                    // curriculum to school chain is dereferenced without a null check.
                    User user = getInteractor().getUser();
                    Curriculum curriculum = getInteractor().getCurriculum(curriculumId);
                    Certificate certificate = curriculum.getCertificate();
                    Level level = curriculum.getLevel();
                    Grade grade = level.getGrade();
                    Stage stage = grade.getStage();
                    School school = stage.getSchool();
                    runnables[0] = () -> {
                        // user type 1 is the guest user, who cannot share
                        getView().toggleShareUI(user.getUserType() != 1);
                        getView().setAppTitle(stage.getDisplayName());
                        getView().setSchoolName(school.getDisplayName());
                        getView().setStage(stage.getDisplayName());
                        getView().setGradeNumber(grade.getDisplayName());
                        getView().setLevel(level.getDisplayName());
                        getView().setGrade(certificate.getScore(), certificate.getGradeLetter());
                        getView().setUsername(getInteractor().getUser().getName());
                        getView().setResultDescription(school.getDisplayName(), stage.getDisplayName(), grade.getDisplayName(), level.getDisplayName());
                    };
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    Runnable runnable = runnables[0];
                    if(runnable != null) runnable.run();
                })
        );
    }

    @Override
    public void onClickClose() {
        getView().closeActivity();
    }

    @Override
    public void onClickShare() {
        // The temporary file is only created here and handed to the view; this method writes
        // nothing into it.
        File file = getInteractor().getFilePathUtilsMvpWrapper().createTempFile("certificate", ".png");
        getView().shareCertificate(file);
    }

    @Override
    public void onLogin(LoginHelperContract.LoginType loginType) {
        // The listener built below is the only route by which login results come back to this
        // presenter.
        loginHelperPresenter = getView().getLoginHelperPresenter(loginType, provideLoginHelperListener());
    }

    private LoginHelperContract.LoginHelperListener provideLoginHelperListener() {
        return new LoginHelperContract.LoginHelperListener() {
            @Override
            public void onLoginSuccess(LoginHelperContract.LoginType loginType, String socialLoginId, String name, String emailId, String tokenId, String dpUrl) {
                // Cleared first so that later lifecycle calls and activity results stop reaching a
                // helper that has finished.
                loginHelperPresenter = null;
                // The login type enum is stored by name; processUserLogin later passes that string
                // to the access token request.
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

    private void processUserLogin() {
        AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        // The dialog is made non-cancelable so it stays up for the whole network and database
        // sequence, and the subscriber dismisses it on both success and error.
        mvpProgressDialog.prepareProgressBar("Updating curriculum....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();

        // -1 means no error. A failing sync step stores its own code and returns early, and the
        // subscriber then reports that code instead of running the deferred action.
        int[] errorCode = {-1};
        Runnable[] runnables = {null};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // Exchanges the provider token for the app's access token; if this throws, the
                    // error handler below reports ErrorUtils' code for the exception.
                    Auth.AuthResponse accessTokenApiResponse = getInteractor().getAccessTokenApiResponse(userLoginInfo.getLoginType(), userLoginInfo.getTokenId());
                    userLoginInfo.setAccessToken(accessTokenApiResponse.getToken().getAccessToken());
                    // Checked before anything in the database changes, so the result describes the
                    // data from the guest session.
                    boolean hasGuestDb = hasGuestData();
                    // The assignment inside the condition also stores the flag that openNextScreen
                    // reads later.
                    if (isNewUser = accessTokenApiResponse.isNewUser()) {
                        //push the existing guest data to the new account
                        if (hasGuestDb) {
                            // Pushes the local guest data using the new access token; on failure
                            // the account is not filled in and no next screen is opened.
                            UserDbSyncHelperPresenter.GuestDbPushResponse guestDbPushResponse = getView().getUserDbSyncHelper().pushGuestDb(userLoginInfo.getAccessToken());
                            if(guestDbPushResponse.isError()) {
                                errorCode[0] = guestDbPushResponse.getErrorCode();
                                return o;
                            }
                        }
                        // Called with true here and with false in the returning-account path of
                        // insertUserAndSyncDatabase.
                        CommonDbSyncHelper.CommonDbSyncHelperResponse dbSyncResponse = getInteractor().doDbSync(true);
                        if(dbSyncResponse.isError()) {
                            errorCode[0] = dbSyncResponse.getErrorCode();
                            return o;
                        }
                        String subscriptionUserId = getView().getSubscriptionUserId();
                        if(!StringUtils.isEmpty(subscriptionUserId)) getInteractor().subscribeToNotifications(subscriptionUserId);
                        name = userLoginInfo.getName();
                        User user = getInteractor().getUser();
                        // If no user row exists, an empty one is inserted first, so the update
                        // below always has a stored row to change.
                        if (user == null) {
                            user = new User();
                            getInteractor().insertUser(user);
                        }
                        user.setSocialLoginId(userLoginInfo.getSocialLoginId());
                        user.setUserType(2);
                        user.setName(userLoginInfo.getName());
                        user.setProfileUrl(userLoginInfo.getDpUrl());
                        user.setEmailId(userLoginInfo.getEmailId());
                        user.setAccessToken(userLoginInfo.getAccessToken());
                        getInteractor().update(user);
                        getInteractor().upsert(new UserConfig("notification_sound_on", String.valueOf(true)));
                        // Deferred so that it runs on the UI thread after the progress dialog has
                        // been dismissed.
                        runnables[0] = this::openNextScreen;
                    } else {
                        // A returning account with local data needs confirmation, because
                        // continuing wipes that data. "Cancel" is the positive button with no
                        // action, so choosing it simply leaves the user as they are.
                        if(hasGuestDb) {
                            runnables[0] = () -> {
                                AndroidFrameworkUtils.MvpAlertDialogBuilder mvpAlertDialogBuilder = getView().getMvpAlertDialogBuilder();
                                mvpAlertDialogBuilder.prepare();
                                mvpAlertDialogBuilder.setAlertDialogMessage("Welcome back. We have found data already associated with your account. If you continue login, your current singing data will be lost.");
                                mvpAlertDialogBuilder.setAlertDialogPositiveBtn("Cancel", null);
                                mvpAlertDialogBuilder.setAlertDialogNegativeBtn("Continue", () -> insertUserAndSyncDatabase(userLoginInfo));
                                mvpAlertDialogBuilder.setCancelable(false, null);
                                mvpAlertDialogBuilder.buildAndShow();
                            };
                        } else {
                            // With no local data there is nothing to lose, so the sync starts
                            // without asking.
                            runnables[0] = () -> insertUserAndSyncDatabase(userLoginInfo);
                        }
                    }
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    mvpProgressDialog.dismiss();
                    // A stored code takes priority, so a partial failure shows an error and does
                    // not open the next screen.
                    if(errorCode[0] != -1) {
                        getView().handleSystemError(errorCode[0]);
                        return;
                    }
                    if(runnables[0] != null) runnables[0].run();
                }, e -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(e));
                })
        );
    }

    private boolean hasGuestData() {
        // Local guest data is judged by whether any curriculum rows exist; a count of 0 means
        // there is none.
        return getInteractor().getCurriculumCount() > 0;
    }

    private void openNextScreen() {
        // Posts the login event and starts the upload before switching screens. A new account
        // reloads the same certificate, while a returning account restarts the view because its
        // local data has been replaced.
        getBus().post(new BusEvents.LoginEvent(isNewUser));
        getView().startUpload(true);
        if(isNewUser) loadCurriculum(curriculumId);
        else getView().restartView();
        getView().showSystemMessage("Hi, "+name);
    }

    /**
     * Holds the login callback values; the access token stays null until processUserLogin sets it
     * after the exchange. It is an inner class and can see the presenter's fields.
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
    /**
     * Set in onLoginSuccess and read later by the background map and by the "Continue" dialog
     * action, so it must stay set until those have run.
     */
    private UserLoginInfo userLoginInfo;

    private void insertUserAndSyncDatabase(UserLoginInfo userLoginInfo) {
        AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Updating curriculum....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();
        int[] errorCode = {-1};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    // Becomes true only when the try block reaches its end; early returns and
                    // exceptions leave it false.
                    boolean completed = false;
                    try {
                        getInteractor().startTransaction();
                        clearUserDbAndInsertUser(userLoginInfo.getSocialLoginId(), userLoginInfo.getName(), userLoginInfo.getEmailId(), userLoginInfo.getDpUrl(), userLoginInfo.getAccessToken());
                        CommonDbSyncHelper.CommonDbSyncHelperResponse dbSyncResponse = getInteractor().doDbSync(false);
                        if(dbSyncResponse.isError()) {
                            errorCode[0] = dbSyncResponse.getErrorCode();
                            return o;
                        }
                        // A pull error does not return early: the notification subscription is
                        // still attempted, and the stored code alone prevents the commit.
                        UserDbSyncHelperPresenter.UserDbSyncPullResponse userDbSyncPullResponse = getView().getUserDbSyncHelper().pullUserDb(false);
                        if(userDbSyncPullResponse.isError()) {
                            errorCode[0] = userDbSyncPullResponse.getErrorCode();
                        }
                        String subscriptionUserId = getView().getSubscriptionUserId();
                        if(!StringUtils.isEmpty(subscriptionUserId)) {
                            // These exceptions are caught so they become an error code and a
                            // rollback instead of escaping the map. If the pull has already set a
                            // code, this later code overwrites it, and the view sees only the last
                            // one.
                            try {
                                getInteractor().subscribeToNotifications(subscriptionUserId);
                            } catch (URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException | IOException | JSONException e) {
                                errorCode[0] = ErrorUtils.getErrorCode(e);
                            }
                        }
                        completed = true;
                    } finally {
                        // Commits only if every step completed and errorCode is still -1. The early return on a sync error
                        // still passes through here, so a failed sync rolls back the user db wipe
                        // and the inserted user.
                        getInteractor().endTransaction(completed && errorCode[0] == -1);
                    }
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(o -> {
                    mvpProgressDialog.dismiss();
                    if(errorCode[0] != -1) {
                        getView().handleSystemError(errorCode[0]);
                        return;
                    }
                    // Starts a separate fetch and does not wait for it, so openNextScreen runs
                    // before the subscription fields are updated.
                    fetchAndSetSubscriptionDetail();
                    openNextScreen();
                }, e -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(e));
                })
        );
    }

    private void clearUserDbAndInsertUser(String socialLoginId, String name, String emailId, String dpUrl, String accessToken) {
        // Clears the bus and wipes the user db before inserting the new user. Because
        // insertUserAndSyncDatabase calls this inside its transaction, a rollback undoes both.
        getBus().clearAll();
        getInteractor().clearUserDb();
        User user = new User();
        // Stored for the greeting that openNextScreen shows after the sync.
        this.name = name;
        user.setName(name);
        user.setUserType(2);
        user.setProfileUrl(dpUrl);
        user.setEmailId(emailId);
        user.setSocialLoginId(socialLoginId);
        user.setAccessToken(accessToken);
        getInteractor().insertUser(user);
    }

    private void fetchAndSetSubscriptionDetail() {
        // Fire-and-forget: it has no observeOn, and its error handler is empty, so any failure
        // leaves the stored subscription fields unchanged and is not reported.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(o -> {
                    UserSubscriptionDetailsResponse.Subscription subscription = getInteractor().getUserSubscriptionDetailsResponse().getSubscription();
                    // requireNonNull turns a missing user row into an exception, which goes to the
                    // empty error handler and skips the update.
                    User user = Objects.requireNonNull(getInteractor().getUser());
                    user.setIsSubscribed(subscription.isSubscribed());
                    // The validity string is parsed as an RFC 3339 timestamp and stored as the
                    // getTime() value of the parsed result.
                    user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                    getInteractor().update(user);
                    return o;
                })
                .subscribeOn(getScheduler().io())
                .subscribe(o -> {}, e -> {})
        );
    }

}
