/*
 * Drives a certificate screen for a finished song or lesson, and a social login that can be
 * started from it. loadAchievement reads the item on the io scheduler and fills the view on the ui
 * scheduler once the valve lets the result through. A login helper created by onLogin receives
 * lifecycle and activity-result calls until it reports success, failure or cancel. On success,
 * processUserLogin exchanges the token. It then either syncs a new account in place or, for a
 * returning account, replaces local user data inside one transaction. Both paths reach
 * openNextScreen, which relies on the name, isNewUser, achievementType and referenceId fields set
 * earlier.
 */
package com.valdara.tsm.achievement;

import android.content.Intent;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class AchievementPresenter extends BasePresenter<AchievementContract.View, AchievementContract.Interactor>
        implements AchievementContract.Presenter {
    private static final String TAG_LOG = "AchievementPresenter";
    /**
     * The item id from the last loadAchievement call, kept with achievementType so openNextScreen
     * can reload the same certificate after a new-account login.
     */
    Long referenceId;
    private int achievementType;
    /**
     * Non-null only between onLogin and the listener's success, failure or cancel callback; the
     * lifecycle methods below forward to it only while it is set.
     */
    private LoginHelperContract.Presenter loginHelperPresenter;
    /**
     * Built on login success; its access token stays null until processUserLogin stores the one
     * returned by the token exchange.
     */
    private UserLoginInfo userLoginInfo;
    /**
     * Greeting name shown by openNextScreen; set from the login info for a new account and by
     * clearUserDbAndInsertUser for a returning one.
     */
    private String name;
    /**
     * Set from the auth response in processUserLogin and read by openNextScreen to choose between
     * reloading the certificate and restarting the view.
     */
    private boolean isNewUser;

    AchievementPresenter(AchievementContract.View view, AchievementContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        super.loadResult(requestCode, resultCode, data);
        // Activity results reach the login helper after the base presenter while a login is in
        // progress, so the social sign-in can finish.
        if (loginHelperPresenter != null) loginHelperPresenter.loadResult(requestCode, resultCode, data);
    }

    @Override
    public void subscribe() {
        // The helper is subscribed before the base presenter; unsubscribe and destroy likewise
        // call the helper first.
        if (loginHelperPresenter != null) loginHelperPresenter.subscribe();
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if (loginHelperPresenter != null) loginHelperPresenter.unsubscribe();
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if (loginHelperPresenter != null) loginHelperPresenter.destroy();
        super.destroy();
    }

    @Override
    public void loadAchievement(int itemType, Long itemId) {
        // Stored so openNextScreen can call this method again with the same arguments after a
        // new-account login.
        this.achievementType = itemType;
        this.referenceId = itemId;
        // Prepared on the io thread, run on the ui thread.
        final Runnable[] getDataRunnable = {null};

        // Type 1 shows a song certificate and type 2 a lesson certificate; any other type leaves
        // the view untouched.
        if (itemType == 1) {
            // Only the user lookup runs on the io scheduler; the song query and all view calls run
            // later inside the runnable on the ui scheduler.
            getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(emptyItem -> {
                final User user = getInteractor().getUser();

                getDataRunnable[0] = () -> {
                    // The share flag is true unless the user type is 1; the login paths in this
                    // presenter set type 2.
                    getView().toggleShareUI(Objects.requireNonNull(user).getUserType() != 1);

                    final UserSong userSong = getInteractor().getUserSong(itemId);

                    final Song song = userSong.getSong();
                    getView().hideLessonViewDetails();
                    // The title is the display name of the stage, reached through curriculum,
                    // level and grade.
                    getView().setAppTitle(userSong.getCurriculum().getLevel().getGrade().getStage().getDisplayName());
                    getView().setUsername(getInteractor().getUser().getName());
                    getView().setSongName(song.getName());
                    getView().setArtistName(song.getArtists());
                    getView().setScore((int) userSong.getCertificate().getScore(), true);
                };

                return emptyItem;
            }).subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().ui())
                    .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                    .subscribe(valve -> {
                        if (getDataRunnable[0] != null) {
                            getDataRunnable[0].run();
                        }
                    }));
        } else if (itemType == 2) {
            getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(emptyItem -> {
                final User user = getInteractor().getUser();

                getDataRunnable[0] = () -> {
                    getView().toggleShareUI(Objects.requireNonNull(user).getUserType() != 1);

                    final UserLesson userLesson = getInteractor().getUserLesson(itemId);

                    // Exercises from the four categories are merged into one list of name and
                    // order pairs, then sorted by exercise order, so the categories interleave.
                    final List<PresentationModel.LessonCell> cellList = new ArrayList<>();
                    List<UserTechnique> userTechniqueList = userLesson.getUserTechniques();
                    List<UserSightReadingGroup> userSightReadingGroupList = userLesson.getUserSightReadingGroups();
                    List<UserTheory> userTheoryList = userLesson.getUserTheories();
                    List<UserEarTraining> userEarTrainingList = userLesson.getUserEarTrainings();

                    for (UserTechnique obj : userTechniqueList) {
                        cellList.add(new PresentationModel.LessonCell(
                                obj.getLessonTechniqueMapping().getTechnique().getSubTitle(),
                                obj.getLessonExercise().getOrder()
                        ));
                    }
                    for (UserSightReadingGroup obj : userSightReadingGroupList) {
                        cellList.add(new PresentationModel.LessonCell(
                                obj.getSightReadingGroup().getSubTitle(),
                                obj.getLessonExercise().getOrder()
                        ));
                    }
                    for (UserTheory obj : userTheoryList) {
                        cellList.add(new PresentationModel.LessonCell(
                                obj.getLessonTheoryMapping().getTheory().getName(),
                                obj.getLessonExercise().getOrder()
                        ));
                    }
                    for (UserEarTraining obj : userEarTrainingList) {
                        cellList.add(new PresentationModel.LessonCell(
                                obj.getLessonEarTrainingMapping().getEarTraining().getSubTitle(),
                                obj.getLessonExercise().getOrder()
                        ));
                    }
                    // Ascending by order: a technique with order 2 and a theory with order 1 put
                    // the theory first. Equal orders keep insertion order because Collections.sort
                    // is stable.
                    Collections.sort(cellList, (cell1, cell2) -> cell1.getOrder() - cell2.getOrder());

                    final String extractedLessonNames = extractCommaSeparatedStringFromList(cellList);
                    getView().setLessonTitle(userLesson.getLesson().getName());
                    // Mirrors the song branch: the lesson layout replaces the song details.
                    getView().hideSongViewDetails();
                    getView().setAppTitle(userLesson.getCurriculum().getLevel().getGrade().getStage().getDisplayName());
                    getView().setAccomplishedLessonDetails(extractedLessonNames);
                    getView().setUsername(getInteractor().getUser().getName());
                    getView().setScore((int) userLesson.getCertificate().getScore(), true);
                };

                return emptyItem;
            }).subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().ui())
                    .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                    .subscribe(valve -> {
                        if (getDataRunnable[0] != null) {
                            getDataRunnable[0].run();
                        }
                    }));
        }
    }

    @Override
    public void onClickCloseActivity() {
        getView().closeActivity();
    }

    @Override
    public void onClickShare() {
        // The presenter only obtains the file from the file-path wrapper; putting the certificate
        // into it and sharing it are left to shareCertificate.
        final File imageToShare = getInteractor().getFilePathUtilsMvpWrapper().createTempFile("certificate", ".png");
        getView().shareCertificate(imageToShare);
    }

    @Override
    public void onLogin(LoginHelperContract.LoginType loginType) {
        // Replaces any earlier helper. The new one receives lifecycle and activity-result calls at
        // once, and the listener clears it when the login ends.
        loginHelperPresenter = getView().getLoginHelperPresenter(loginType, provideLoginHelperListener());
    }

    /**
     * Joins lesson names with ", " and trims the trailing separator: Scales and Arpeggios give
     * "Scales, Arpeggios, " and then "Scales, Arpeggios". For an empty list the length is 0 and
     * startIndex is -2, so nothing is deleted and the result is empty.
     */
    private String extractCommaSeparatedStringFromList(List<PresentationModel.LessonCell> cellList) {
        StringBuilder resultString = new StringBuilder();
        for (PresentationModel.LessonCell extractedLessonName : cellList) {
            resultString.append(extractedLessonName.getLessonName()).append(", ");
        }
        final int startIndex, endIndex;
        endIndex = resultString.length();
        startIndex = endIndex - 2;
        if (startIndex >= 0) {
            resultString.delete(startIndex, endIndex);
        }

        return resultString.toString();
    }

    private LoginHelperContract.LoginHelperListener provideLoginHelperListener() {
        return new LoginHelperContract.LoginHelperListener() {
            @Override
            public void onLoginSuccess(LoginHelperContract.LoginType loginType, String socialLoginId, String userName, String userEmailId, String loginTokenId, String userDp) {
                // Every outcome drops the helper so lifecycle forwarding stops; only success goes
                // on to processUserLogin.
                loginHelperPresenter = null;
                // The enum name of the login type is kept and later sent with the token id to
                // obtain the access token.
                userLoginInfo = new UserLoginInfo(socialLoginId, userName, userEmailId, userDp, loginType.name(), loginTokenId);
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
        final AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        // The dialog cannot be cancelled, so it stays up until the subscriber or the error handler
        // dismisses it.
        mvpProgressDialog.prepareProgressBar("Updating curriculum....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();

        // One-element arrays let the io lambda hand a follow-up action and an error code to the ui
        // subscriber; -1 means no error.
        final Runnable[] onResultRunnable = {null};
        final int[] errorCode = {-1};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(emptyItem -> {
            final Auth.AuthResponse authResponse = getInteractor().getAccessTokenApiResponse(userLoginInfo.getLoginType(), userLoginInfo.getTokenId());
            // Stored before any sync, so pushGuestDb, the user row and insertUserAndSyncDatabase
            // all use the new access token.
            userLoginInfo.setAccessToken(authResponse.getToken().getAccessToken());

            // Guest data means at least one curriculum row exists locally.
            final boolean isGuestDbHavingData = hasGuestData();

            isNewUser = authResponse.isNewUser();

            // A new account keeps the local database: guest data is pushed, common data synced,
            // and the existing user row upgraded to type 2.
            if (isNewUser) {
                if (isGuestDbHavingData) {
                    // A failed push stops before the common sync and leaves the user row
                    // unchanged.
                    UserDbSyncHelperPresenter.GuestDbPushResponse guestDbPushResponse = getView().getUserDbSyncHelper().pushGuestDb(userLoginInfo.getAccessToken());
                    if (guestDbPushResponse.isError()) {
                        errorCode[0] = guestDbPushResponse.getErrorCode();
                        return emptyItem;
                    }
                }

                // The new-account path calls doDbSync with true; the returning-account path calls
                // it with false.
                final CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(true);
                if (commonDbSyncHelperResponse.isError()) {
                    errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                    return emptyItem;
                }

                final String onlineUserId = getView().getSubscriptionUserId();
                if (!StringUtils.isEmpty(onlineUserId))
                    getInteractor().subscribeToNotifications(onlineUserId);

                name = userLoginInfo.getName();

                // With no local user row yet, a blank one is inserted first so the update below
                // has a row to change.
                User user = getInteractor().getUser();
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

                getInteractor().upsert(new UserConfig(
                        "notification_sound_on",
                        String.valueOf(true)
                ));

                // Only stored here; the next screen opens after the progress dialog is dismissed
                // on the ui thread.
                onResultRunnable[0] = this::openNextScreen;
            } else {
                if (isGuestDbHavingData) {
                    onResultRunnable[0] = () -> {
                        final AndroidFrameworkUtils.MvpAlertDialogBuilder dialogBuilder = getView().getMvpAlertDialogBuilder();
                        dialogBuilder.prepare();
                        dialogBuilder.setAlertDialogMessage("Welcome back. We have found data already associated with your account. If you continue login, your current singing data will be lost.");
                        // Cancel is the positive button and has no action here; Continue, the
                        // negative button, starts the replacement.
                        dialogBuilder.setAlertDialogPositiveBtn("Cancel", null);
                        dialogBuilder.setAlertDialogNegativeBtn("Continue", () -> insertUserAndSyncDatabase(userLoginInfo));
                        dialogBuilder.setCancelable(false, null);
                        dialogBuilder.buildAndShow();
                    };
                } else {
                    onResultRunnable[0] = () -> insertUserAndSyncDatabase(userLoginInfo);
                }
            }

            return emptyItem;
        })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(valve -> {
                    // Dismissed before the error or follow-up, so a follow-up dialog or a new
                    // progress dialog can be shown.
                    mvpProgressDialog.dismiss();

                    // An error recorded in the io step takes precedence over any follow-up; for
                    // example, a failed guest push skips openNextScreen.
                    if (errorCode[0] != -1) {
                        getView().handleSystemError(errorCode[0]);
                        return;
                    }

                    // Perform followups if any.
                    if (onResultRunnable[0] != null) {
                        onResultRunnable[0].run();
                    }
                }, throwable -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    private void openNextScreen() {
        // Bus listeners learn whether the account was new.
        final BusEvents.LoginEvent event = new BusEvents.LoginEvent(isNewUser);
        getBus().post(event);

        getView().startUpload(true);

        // A new account kept its local data, so the same certificate is reloaded; a returning
        // account's data was replaced, so the whole view restarts.
        if (isNewUser) {
            loadAchievement(achievementType, referenceId);
        } else {
            getView().restartView();
        }

        getView().showSystemMessage("Hi, " + name);
    }

    private boolean hasGuestData() {
        return getInteractor().getCurriculumCount() > 0;
    }

    /**
     * Replaces local data with the returning account's data inside one database transaction run on
     * the io scheduler.
     */
    private void insertUserAndSyncDatabase(final UserLoginInfo userLoginInfo) {
        final AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Updating curriculum....");
        mvpProgressDialog.reset();
        mvpProgressDialog.setCancelable(false, null);
        mvpProgressDialog.show();

        final int[] errorCode = {-1};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(emptyItem -> {
            boolean isTransactionCompleted = true;
            boolean completed = false;
            try {
                getInteractor().startTransaction();

                // Clear the user database and insert the logged-in user.
                clearUserDbAndInsertUser(
                        userLoginInfo.getSocialLoginId(),
                        userLoginInfo.getName(),
                        userLoginInfo.getEmailId(),
                        userLoginInfo.getDpUrl(),
                        userLoginInfo.getAccessToken()
                );

                final CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(false);
                if (commonDbSyncHelperResponse.isError()) {
                    errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                    return emptyItem;
                }

                // A failed pull records its code but does not return, so the credit and
                // notification steps still run before the rollback.
                final UserDbSyncHelperPresenter.UserDbSyncPullResponse userDbSyncPullResponse = getView().getUserDbSyncHelper().pullUserDb(false);
                if (userDbSyncPullResponse.isError()) {
                    errorCode[0] = userDbSyncPullResponse.getErrorCode();
                }

                try {
                    // Update User TSM credit if any changes happened.
                    final User user = getInteractor().getUser();
                    // Compares the TSM balance from the credit call with the stored credit score
                    // and writes only on change; clearUserDbAndInsertUser sets no score on the row
                    // it inserts.
                    final long currentTsmBalance = getInteractor().getUserCredit().getAccount().getTsm();
                    if (currentTsmBalance != Objects.requireNonNull(user).getCreditScore()) {
                        user.setCreditScore(currentTsmBalance);
                        getInteractor().update(user);
                    }
                } catch (final URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException | IOException | JSONException e) {
                    errorCode[0] = ErrorUtils.getErrorCode(e);
                }

                final String onlineUserId = getView().getSubscriptionUserId();
                if (!StringUtils.isEmpty(onlineUserId)) {
                    try {
                        getInteractor().subscribeToNotifications(onlineUserId);
                    } catch (final URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException | IOException | JSONException e) {
                        errorCode[0] = ErrorUtils.getErrorCode(e);
                    }
                }
                completed = true;
            } finally {
                // The transaction commits only if every step completed and errorCode is still -1
                // here. Any recorded failure or thrown exception rolls back the wipe and the new
                // user row, including a failed credit or notification step and the early return
                // after a failed common sync.
                isTransactionCompleted = completed && errorCode[0] == -1;
                getInteractor().endTransaction(isTransactionCompleted);
            }

            return emptyItem;
        })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(valve -> {
                    mvpProgressDialog.dismiss();
                    if (errorCode[0] != -1) {
                        getView().handleSystemError(errorCode[0]);
                        return;
                    }

                    // Runs only after a committed transaction; it fetches subscription state in
                    // the background and does not delay openNextScreen.
                    fetchAndSetSubscriptionDetail();

                    openNextScreen();
                }, throwable -> {
                    mvpProgressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));
    }

    private void clearUserDbAndInsertUser(String socialLoginId, String name, String emailId, String profileUrl, String accessToken) {
        // The event bus is cleared as well as the user tables before the new user row is written.
        getBus().clearAll();
        getInteractor().clearUserDb();

        final User user = new User();
        // Sets the greeting name that openNextScreen uses for a returning account.
        this.name = name;
        user.setName(name);
        user.setUserType(2);
        user.setProfileUrl(profileUrl);
        user.setEmailId(emailId);
        user.setSocialLoginId(socialLoginId);
        user.setAccessToken(accessToken);

        getInteractor().insertUser(user);
    }

    private void fetchAndSetSubscriptionDetail() {
        // Fire-and-forget: there is no observeOn or valve and both handlers are empty, so a failed
        // fetch or date parse leaves the user row unchanged without telling the view.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM).map(unitValue -> {
            final UserSubscriptionDetailsResponse.Subscription subscription = getInteractor().getUserSubscriptionDetailsResponse().getSubscription();

            final User user = Objects.requireNonNull(getInteractor().getUser());
            user.setIsSubscribed(subscription.isSubscribed());
            // The validity string is parsed as an RFC 3339 date, and the value from its getTime()
            // is stored as the expiry.
            user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
            getInteractor().update(user);
            return unitValue;
        })
                .subscribeOn(getScheduler().io())
                .subscribe(valve -> {
                }, throwable -> {
                }));
    }

    /**
     * Holds the login helper's results for one login attempt; only accessToken changes after
     * construction.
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
}
