/*
 * Drives the contest splash screen and the login it can lead to. Contest data is read from the app
 * configuration entry "contests", turned into display cells on the io scheduler and shown on the
 * UI scheduler. currentContestPosition tracks the contest in view for the previous, next and enter
 * actions. A guest login goes through a login helper whose listener hands the result to
 * processUserLogin. That method exchanges the token, then syncs a new account or clears and
 * refills local data for a returning one.
 */
package com.valdara.tsm.contestSplash;

import android.content.Intent;

import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.FeaturedContest;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.loginHelper.LoginHelperContract;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class ContestSplashPresenter<V extends ContestSplashContract.View, I extends ContestSplashContract.Interactor> extends BaseMvpNavigationDrawerPresenter<ContestSplashContract.View, ContestSplashContract.Interactor> implements ContestSplashContract.Presenter<ContestSplashContract.View, ContestSplashContract.Interactor> {

    private static final String TAG_LOG = ContestSplashPresenter.class.getSimpleName();
    /**
     * Holds one cell per contest in config order, built by prepareContestCells. Its size bounds
     * onNextContest, so contests must be loaded before next is used.
     */
    private List<PresentationModel.ContestCell> contestCells;
    /**
     * This index points into both contestCells and contestContent's contest list. The previous and
     * next guards keep it within 0..size-1, but loadContests and updateCurrentContestIndex set it
     * without a check.
     */
    private int currentContestPosition;
    /**
     * Non-null only while a login is pending: onLogin sets it and every listener callback clears
     * it. Lifecycle and result calls are forwarded to it only while it is set.
     */
    private LoginHelperContract.Presenter loginHelperPresenter;
    private UserLoginInfo userLoginInfo;
    /**
     * Kept by prepareContestCells so that enterContest can read the contest type at the current
     * position.
     */
    private ContestContent contestContent;
    /**
     * Holds the name used in the greeting in openNextScreen, set by whichever login path ran.
     */
    private String name;
    /**
     * Taken from the auth response in processUserLogin and read later by openNextScreen to choose
     * between hiding the login UI and restarting the view.
     */
    private boolean isNewUser;

    ContestSplashPresenter(ContestSplashContract.View view, ContestSplashContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }


    @Override
    public void loadContests(int startPosition) {
        // Set before loading so that enter and next act on the requested index straight away.
        currentContestPosition = startPosition;
        // The single empty item only triggers the map step, which runs parsing and cell building
        // on the io scheduler. The UI callback runs after contestCells is filled.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    // Parses the JSON string stored under the configuration key "contests" with
                    // the shared Gson instance. Any exception here reaches the error callback and
                    // handleSystemError.
                    ContestContent contestContent = GsonFactory.getGsonInstance().fromJson(getInteractor().getAppConfiguration("contests").getValue(), ContestContent.class);
                    prepareContestCells(contestContent);
                    return ignored;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(ignoredEmptyFlowableItem -> {
                    // All cells are shown first, so the position being jumped to exists in the
                    // view.
                    getView().showContests(contestCells);
                    getView().jumpToContest(startPosition);
                }, error -> getView().handleSystemError(ErrorUtils.getErrorCode(error))));

    }

    @Override
    public void onLogin(LoginHelperContract.LoginType loginType) {
        // Keeping the returned presenter lets the lifecycle and activity-result calls below reach
        // it until the listener clears it.
        loginHelperPresenter = getView().getLoginHelperPresenter(loginType, provideLoginHelperListener());
    }

    @Override
    public void enterContest() {
        // Reads the stored user on the io scheduler, where user type 1 counts as a guest.
        // requireNonNull turns a missing user into an error for handleSystemError.
        getCompositeDisposable()
                .add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(ignored -> Objects.requireNonNull(getInteractor().getUser()).getUserType() == 1)
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(isGuestUser -> {
                            // Guests are sent to login first. Otherwise the check uses
                            // contestContent from the last loadContests: contest type 1 opens the
                            // contest song selection and any other type opens the featured one.
                            // For example, position 2 with type 3 shows the featured UI for index
                            // 2.
                            if (isGuestUser) {
                                getView().showLoginUI();
                            } else if (contestContent.getContests().get(currentContestPosition).getContestType() == 1) {
                                getView().showContestSongSelectionUi(currentContestPosition);
                            } else {
                                getView().showFeaturedContestSongSelectionUi(currentContestPosition);
                            }
                        }, error -> getView().handleSystemError(ErrorUtils.getErrorCode(error))));
    }


    @Override
    public void updateCurrentContestIndex(int contestPosition) {
        // Keeps the presenter's index in step with the view, so later enter, previous and next
        // calls start from the contest shown.
        this.currentContestPosition = contestPosition;
    }

    @Override
    public void seeAll() {
        getView().showPreviousUi();
    }

    @Override
    public void onPreviousContest() {

        // At the first contest there is nothing to move to, so the index stays 0 and the view is
        // not told to jump.
        if (currentContestPosition == 0) {
            return;
        }
        --currentContestPosition;
        getView().jumpToContest(currentContestPosition);
    }

    @Override
    public void onNextContest() {

        // Stops at the last cell. With 5 cells, position 4 returns unchanged, while position 2
        // moves to 3 and the view jumps there.
        if (currentContestPosition == (contestCells.size() - 1)) {
            return;
        }

        ++currentContestPosition;
        getView().jumpToContest(currentContestPosition);

    }

    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        // Results reach the login helper only while a login is pending, since the listener drops
        // the helper once it fires.
        super.loadResult(requestCode, resultCode, data);
        if (loginHelperPresenter != null) {
            loginHelperPresenter.loadResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void subscribe() {
        // While a login is pending, the helper is subscribed before the base presenter;
        // unsubscribe and destroy below also reach the helper first.
        if (loginHelperPresenter != null) {
            loginHelperPresenter.subscribe();
        }
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if (loginHelperPresenter != null) {
            loginHelperPresenter.unsubscribe();
        }
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if (loginHelperPresenter != null) {
            loginHelperPresenter.destroy();
        }
        super.destroy();
    }


    private void prepareContestCells(ContestContent contestContent) {

        // Stored so that enterContest looks up contest types by the same index used for the cells.
        this.contestContent = contestContent;
        List<FeaturedContest> contestEntries = contestContent.getContests();
        // The list is rebuilt on each call, so reloading replaces it instead of appending. An
        // empty contest list gives an empty cell list.
        contestCells = new ArrayList<>(contestEntries.size());
        for (FeaturedContest contest : contestEntries) {
            // Each cell takes the contest's background image, its display name and the getTncUrl
            // value from its metadata.
            PresentationModel.ContestCell contestCell = new PresentationModel.ContestCell(contest.getMetaData().getBackgroundImage(), contest.getDisplayName(), contest.getMetaData().getTncUrl());
            contestCells.add(contestCell);
        }
    }

    private LoginHelperContract.LoginHelperListener provideLoginHelperListener() {

        return new LoginHelperContract.LoginHelperListener() {
            @Override
            public void onLoginSuccess(LoginHelperContract.LoginType loginType, String socialLoginId, String name, String emailId, String tokenId, String dpUrl) {
                // Cleared before processing, so later lifecycle calls no longer reach the finished
                // helper.
                loginHelperPresenter = null;
                // The login type's enum name becomes the string passed to the token exchange;
                // processUserLogin fills in the access token later.
                userLoginInfo = new UserLoginInfo(socialLoginId, name, emailId, dpUrl, loginType.name(), tokenId);
                processUserLogin();
            }

            @Override
            public void onLoginFailed() {
                // Failure and cancel only drop the helper; the stored user is unchanged and
                // nothing is shown from here.
                loginHelperPresenter = null;
            }

            @Override
            public void onLoginCancelled() {
                loginHelperPresenter = null;
            }
        };
    }

    private void processUserLogin() {

        // The dialog cannot be cancelled, so the UI cannot interrupt the login while the
        // background work runs.
        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Updating curriculum....");
        progressDialog.reset();
        progressDialog.setCancelable(false, null);
        progressDialog.show();

        // Single-element arrays let the io-thread lambda pass results to the UI callback, because
        // captured locals must be effectively final. -1 means no error.
        final int[] errorCode = {-1};
        // Action chosen in the background and run on the UI thread afterwards
        final Runnable[] runnables = {null};

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {

                    // Exchanges the social login token for an auth response, whose access token
                    // every later sync call here uses.
                    Auth.AuthResponse authResponse = getInteractor().getAccessTokenApiResponse(userLoginInfo.getLoginType(), userLoginInfo.getTokenId());
                    userLoginInfo.setAccessToken(authResponse.getToken().getAccessToken());
                    // Any curriculum row counts as guest data, which decides between a push, a
                    // warning dialog or a direct sync.
                    boolean hasCurriculumData = hasGuestData();
                    isNewUser = authResponse.isNewUser();
                    if (isNewUser) {

                        if (hasCurriculumData) {
                            // For a new account, local guest data is pushed to the server under
                            // the new token before the common sync. A push error ends the step
                            // with its code.
                            UserDbSyncHelperPresenter.GuestDbPushResponse guestDbPushResponse = getView().getUserDbSyncHelper().pushGuestDb(userLoginInfo.getAccessToken());
                            if (guestDbPushResponse.isError()) {
                                errorCode[0] = guestDbPushResponse.getErrorCode();
                                return ignored;
                            }
                        }

                        // This path calls doDbSync(true), while the returning-user path calls
                        // doDbSync(false). An error here stops before the user row is touched.
                        CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(true);
                        if (commonDbSyncHelperResponse.isError()) {
                            errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                            return ignored;
                        }

                        String subscriptionUser = getView().getSubscriptionUserId();
                        if (!StringUtils.isEmpty(subscriptionUser)) {
                            getInteractor().subscribeToNotifications(subscriptionUser);
                        }

                        name = userLoginInfo.getName();
                        User user = getInteractor().getUser();
                        // A new account may have no local user row yet, so an empty one is
                        // inserted to give the following update a row to change.
                        if (user == null) {
                            user = new User();
                            getInteractor().insertUser(user);
                        }
                        user.setSocialLoginId(userLoginInfo.getSocialLoginId());
                        // User type 2 is set on login, while enterContest treats type 1 as a
                        // guest.
                        user.setUserType(2);
                        user.setName(userLoginInfo.getName());
                        user.setProfileUrl(userLoginInfo.getDpUrl());
                        user.setEmailId(userLoginInfo.getEmailId());
                        user.setAccessToken(userLoginInfo.getAccessToken());
                        getInteractor().update(user);

                        // Stores a "notification_sound_on" setting of "true" for the new account.
                        UserConfig userConfig = new UserConfig("notification_sound_on", String.valueOf(true));
                        getInteractor().upsert(userConfig);

                        // UI work is only recorded here and runs after observeOn, so navigation
                        // and dialogs happen on the UI thread.
                        runnables[0] = this::openNextScreen;

                    } else {
                        // A returning user with local data gets a warning first, since
                        // insertUserAndSyncDatabase clears the local user database.
                        if (hasCurriculumData) {

                            runnables[0] = () -> {

                                AndroidFrameworkUtils.MvpAlertDialogBuilder alertDialogBuilder = getView().getMvpAlertDialogBuilder();

                                alertDialogBuilder.prepare();
                                alertDialogBuilder.setAlertDialogMessage("Welcome back. We have found data already associated with your " +
                                        "account. If you continue login, your current singing data will be lost.");

                                // "Cancel" is the positive button and has no action, while
                                // "Continue" is the negative button that starts the
                                // clear-and-sync.
                                alertDialogBuilder.setAlertDialogPositiveBtn("Cancel", null);
                                alertDialogBuilder.setAlertDialogNegativeBtn("Continue", () -> insertUserAndSyncDatabase(userLoginInfo));
                                alertDialogBuilder.setCancelable(false, null);
                                alertDialogBuilder.buildAndShow();
                            };
                        } else {
                            // With no local data there is nothing to warn about, so the
                            // clear-and-sync starts directly.
                            runnables[0] = () -> insertUserAndSyncDatabase(userLoginInfo);
                        }
                    }
                    return ignored;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(ignored -> {
                    // The dialog is dismissed on both paths before anything else is shown, and a
                    // recorded error code takes precedence over the chosen action.
                    progressDialog.dismiss();
                    if (errorCode[0] != -1) {
                        getView().handleSystemError(errorCode[0]);
                        return;
                    }
                    if (runnables[0] != null) {
                        runnables[0].run();
                    }
                }, error -> {
                    progressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(error));
                }));

    }

    private boolean hasGuestData() {
        // Zero curriculum rows means no guest data.
        return getInteractor().getCurriculumCount() > 0;
    }

    private void insertUserAndSyncDatabase(UserLoginInfo userLoginInfo) {

        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Updating curriculum....");
        progressDialog.reset();
        progressDialog.setCancelable(false, null);
        progressDialog.show();

        // -1 means success and also decides whether endTransaction receives true. Any step that
        // records a code makes the transaction end with false.
        final int[] errorCode = {-1};
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {

                    try {
                        // All database changes below happen inside one transaction, which the
                        // finally block always ends.
                        getInteractor().startTransaction();

                        // Wipes local user data and inserts the fresh user row before the
                        // account's data is pulled from the server.
                        clearUserDbAndInsertUser(userLoginInfo.getSocialLoginId(), userLoginInfo.getName(), userLoginInfo.getEmailId(), userLoginInfo.getDpUrl(), userLoginInfo.getAccessToken());

                        CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(false);
                        if (commonDbSyncHelperResponse.isError()) {
                            errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                            return ignored;
                        }

                        // A pull error records its code but does not return, so the credit and
                        // notification steps still run. The code still makes endTransaction
                        // receive false.
                        UserDbSyncHelperPresenter.UserDbSyncPullResponse userDbSyncPullResponse = getView().getUserDbSyncHelper().pullUserDb(false);
                        if (userDbSyncPullResponse.isError()) {
                            errorCode[0] = userDbSyncPullResponse.getErrorCode();
                        }

                        String subscriptionUser = getView().getSubscriptionUserId();

                        try {
                            User user = getInteractor().getUser();

                            // Copies the server's tsm value into the user's credit score only when
                            // they differ, saving a write when they are equal. Listed network and
                            // parse errors record a code instead of aborting.
                            long tsm = getInteractor().getUserCredit().getAccount().getTsm();
                            if (tsm != Objects.requireNonNull(user).getCreditScore()) {
                                user.setCreditScore(tsm);
                                getInteractor().update(user);
                            }
                        } catch (URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException | IOException | JSONException error) {
                            errorCode[0] = ErrorUtils.getErrorCode(error);
                        }

                        // A failure to subscribe to notifications is recorded the same way instead
                        // of being thrown.
                        if (!StringUtils.isEmpty(subscriptionUser)) {
                            try {
                                getInteractor().subscribeToNotifications(subscriptionUser);
                            } catch (URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException | IOException | JSONException error) {
                                errorCode[0] = ErrorUtils.getErrorCode(error);
                            }
                        }
                        return ignored;

                    } catch (Exception error) {
                        // The code is recorded before rethrowing, so the finally block sees it and
                        // the error callback still runs.
                        errorCode[0] = ErrorUtils.getErrorCode(error);
                        throw error;
                    } finally {
                        // Passes true only when no step recorded an error code.
                        getInteractor().endTransaction(errorCode[0] == -1);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(ignored -> {
                    progressDialog.dismiss();
                    if (errorCode[0] != -1) {
                        getView().handleSystemError(errorCode[0]);
                        return;
                    }
                    // Subscription details are fetched in the background without waiting, and
                    // navigation goes ahead at once.
                    fetchAndSetSubscriptionDetail();
                    openNextScreen();
                }, error -> {
                    progressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(error));
                }));
    }

    private void clearUserDbAndInsertUser(String socialLoginId, String name, String emailId, String dpUrl, String accessToken) {

        // Clears the event bus and the local user data before inserting the new row, so no state
        // from the previous user remains.
        getBus().clearAll();
        getInteractor().clearUserDb();
        User user = new User();
        // Kept for the greeting shown by openNextScreen.
        this.name = name;
        user.setName(name);
        user.setUserType(2);
        user.setProfileUrl(dpUrl);
        user.setEmailId(emailId);
        user.setSocialLoginId(socialLoginId);
        user.setAccessToken(accessToken);
        getInteractor().insertUser(user);
    }


    private void openNextScreen() {

        // The login event is posted before the UI changes. New users stay on this screen with the
        // login UI hidden, and returning users get a restarted view.
        getBus().post(new BusEvents.LoginEvent(isNewUser));
        getView().startUpload(true);
        if (isNewUser) {
            getView().hideLoginUI();
        } else {
            getView().restartView();
        }
        getView().showSystemMessage("Hi, " + name);
    }

    private void fetchAndSetSubscriptionDetail() {

        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(ignored -> {
                    // Runs only on the io scheduler with empty callbacks, so any failure ends here
                    // and the user row keeps its earlier subscription fields.
                    UserSubscriptionDetailsResponse.Subscription subscription = getInteractor().getUserSubscriptionDetailsResponse().getSubscription();
                    User user = Objects.requireNonNull(getInteractor().getUser());
                    user.setIsSubscribed(subscription.isSubscribed());
                    // The validity is parsed as an RFC 3339 date, and its getTime() value is
                    // stored as the expiry.
                    user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                    getInteractor().update(user);
                    return ignored;
                })
                .subscribeOn(getScheduler().io())
                .subscribe(ignored -> {
                }, error -> {
                }));

    }

    /**
     * Carries one login's details from the helper callback through token exchange and sync. Every
     * field except accessToken is fixed at construction.
     */
    private class UserLoginInfo {


        private String socialLoginId;
        private String name;
        private String emailId;
        private String dpUrl;
        private String loginType;
        private String accessToken;
        private String tokenId;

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

        /**
         * Set once the auth response arrives; until then getAccessToken returns null.
         */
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
