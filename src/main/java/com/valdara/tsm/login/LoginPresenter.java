/*
 * Drives the login screen: guest login, Google or Facebook login through a `LoginHelperContract`
 * presenter, and the database sync that follows. Each action shows a non-cancelable progress
 * dialog and runs blocking interactor calls inside a `Flowable` map on the io scheduler. Outcomes
 * are recorded in one-element arrays, then on the ui scheduler the dialog is dismissed and either
 * an error code is reported or the flow continues. A social login runs
 * `doGoogleLogin`/`doFbLogin`, then the listener's `onLoginSuccess`, then `processUserLogin`; a
 * returning account then goes on to `insertUserAndSyncDatabase`. The `name` and `isNewUser` fields
 * set along the way are read later by `openNextScreen`.
 */
package com.valdara.tsm.login;

import android.content.Intent;

import com.valdara.tsm.base.BasePresenter;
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
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Objects;

import org.json.JSONException;

public class LoginPresenter<V extends LoginContract.View,I extends LoginContract.Interactor>
        extends BasePresenter<LoginContract.View, LoginContract.Interactor>
        implements LoginContract.Presenter<LoginContract.View, LoginContract.Interactor> {

    private static final String TAG_LOG = LoginPresenter.class.getSimpleName();
    /**
     * The helper for a social login in progress. It is set by `doGoogleLogin`/`doFbLogin` and
     * cleared by every listener callback, so lifecycle and activity-result forwarding reach it
     * only while that login is pending.
     */
    private LoginHelperContract.Presenter loginHelperPresenter;
    /**
     * Data from the last successful social login. Its access token is filled in on the io thread
     * by `processUserLogin` and read later by the confirmation path and
     * `insertUserAndSyncDatabase`.
     */
    private LoginPresenter<V,I>.UserLoginInfo userLoginInfo;
    /**
     * Name used in the greeting shown by `openNextScreen`; guest login sets "Guest", social flows
     * set the account name.
     */
    private String name;
    /**
     * Taken from the server's auth response in `processUserLogin`; guest login leaves it
     * unchanged. `openNextScreen` posts it in the `LoginEvent` and uses it to decide whether
     * school selection is shown.
     */
    private boolean isNewUser;

    public LoginPresenter(LoginContract.View view, LoginContract.Interactor interactor,
                          BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    // Mvp Methods
    @Override
    public void loadResult(int requestCode, int resultCode, Intent data) {
        // The activity result is also passed to the helper presenter so a pending social sign-in
        // can receive its outcome.
        super.loadResult(requestCode, resultCode, data);
        if(loginHelperPresenter != null){
            loginHelperPresenter.loadResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void subscribe() {
        // The helper is started before the base presenter here, and `unsubscribe` and `destroy`
        // likewise stop the helper before the base.
        if(loginHelperPresenter != null){
            loginHelperPresenter.subscribe();
        }
        super.subscribe();
    }

    @Override
    public void unsubscribe() {
        if(loginHelperPresenter != null){
            loginHelperPresenter.unsubscribe();
        }
        super.unsubscribe();
    }

    @Override
    public void destroy() {
        if(loginHelperPresenter != null){
            loginHelperPresenter.destroy();
        }
        super.destroy();
    }
    // Mvp Methods

    @Override
    public void loadInitialUi(boolean hasToShowGuestLogin) {
        // A single placeholder item passes through the io and ui schedulers and the valve, so
        // `showGuestLogin` runs on the ui thread. The valve starts open or closed according to
        // `isViewSubscribed()` and holds the item back while it is closed.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(),isViewSubscribed()))
                .subscribe(o -> {
                    getView().showGuestLogin(hasToShowGuestLogin);
                })
        );
    }

    @Override
    public void goToTermsOfService() {
        getView().showWebViewActivity("TERMS AND CONDITIONS", "http://app.example/learn-singing-app/terms-of-use.html");
    }

    @Override
    public void goToPrivacyPolicy() {
        getView().showWebViewActivity("PRIVACY POLICY", "https://app.example/learn-singing-app/privacypolicy.html");
    }

    @Override
    public void doGuestLogin() {
        // The user cannot dismiss the dialog; both the success and error handlers below dismiss
        // it.
        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Updating curriculum....");
        progressDialog.reset();
        progressDialog.setCancelable(false,null);
        progressDialog.show();

        // We store response here, since we want to process response for the errors generated, in main thread.
        CommonDbSyncHelper.CommonDbSyncHelperResponse[] commonDbSyncHelperResponses=new
                CommonDbSyncHelper.CommonDbSyncHelperResponse[1];
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object object) throws Exception {
                                // On the io thread, any notification subscription for a non-empty
                                // id is removed first; an empty id skips that call.
                                String userId = getView().getSubscriptionUserId();
                                if (!StringUtils.isEmpty(userId)) {
                                    getInteractor().unsubscribeFromNotifications(userId);
                                }
                                commonDbSyncHelperResponses[0] = getInteractor().doDbSync(true);
                                return object;
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(),isViewSubscribed()))
                        .subscribe(object -> {
                            progressDialog.dismiss();
                            // A sync error ends the flow before any user row is created or setting
                            // stored.
                            if (commonDbSyncHelperResponses[0].isError()) {
                                getView().handleSystemError(commonDbSyncHelperResponses[0].getErrorCode());
                                return;
                            }

                            User user = new User();
                            name = "Guest";
                            user.setName("Guest");
                            // User type 1 is used for the guest; the social login paths store type
                            // 2.
                            user.setUserType(1);

                            getInteractor().insertUser(user);
                            // Stores the `notification_sound_on` setting as the string "true"
                            // before navigating on.
                            getInteractor().upsert(new UserConfig("notification_sound_on", String.valueOf(true)));
                            openNextScreen();
                        }, throwable -> {
                            progressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        })
        );
    }

    @Override
    public void doGoogleLogin() {
        // Only stores the helper; the login outcome arrives later through the listener, which
        // leads to `processUserLogin` on success.
        loginHelperPresenter = getView().getLoginHelperPresenter(LoginHelperContract.LoginType.Google, this.provideLoginHelperListener());
    }

    @Override
    public void doFbLogin() {
        loginHelperPresenter = getView().getLoginHelperPresenter(LoginHelperContract.LoginType.Facebook, this.provideLoginHelperListener());
    }

    @Override
    public void onClickCloseCreditDialog() {
        // Closing the credit dialog leads to the same navigation as a finished login.
        openNextScreen();
    }

    // Event Listeners
    private LoginHelperContract.LoginHelperListener provideLoginHelperListener(){
        return new LoginHelperContract.LoginHelperListener() {
            @Override
            public void onLoginSuccess(LoginHelperContract.LoginType type, String socialLoginId, String name, String emailId, String tokenId, String dpUrl) {
                // The helper is dropped on every outcome, so later lifecycle calls and activity
                // results no longer reach it.
                loginHelperPresenter = null;
                // The login type is stored as the enum constant's name, such as "Google", and is
                // later sent with the token id to obtain an access token.
                userLoginInfo = new UserLoginInfo(socialLoginId, name, emailId, dpUrl, type.name(), tokenId);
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
    // Event Listeners

    // Inner Methods
    private void processUserLogin(){
        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Updating curriculum....");
        progressDialog.reset();
        progressDialog.setCancelable(false,null);
        progressDialog.show();

        // A value of -1 means no error. These arrays carry the io-thread outcome to the ui-thread
        // subscriber, which runs `nextAction` only while `errorCode` is still -1.
        final int[] errorCode = {-1};
        final Runnable[] nextAction = {null};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object object) throws Exception {
                                // The token exchange runs first. If it throws, the error handler
                                // below reports the code and none of the later steps run.
                                Auth.AuthResponse authResponse =  getInteractor().getAccessTokenApiResponse(userLoginInfo.getLoginType(), userLoginInfo.getTokenId());
                                userLoginInfo.setAccessToken(authResponse.getToken().getAccessToken());
                                // Guest data counts as present when at least one curriculum row is
                                // stored locally.
                                boolean hasUserData = hasGuestData();
                                isNewUser=authResponse.isNewUser();
                                // New account: any local guest data is pushed to the server under
                                // the new token before the sync. The existing database is kept
                                // rather than cleared.
                                if (isNewUser) {
                                    if (hasUserData) {
                                        UserDbSyncHelperPresenter.GuestDbPushResponse guestDbPushResponse = getView().getUserDbSyncHelper().pushGuestDb(userLoginInfo.getAccessToken());
                                        if(guestDbPushResponse.isError()){
                                            errorCode[0] = guestDbPushResponse.getErrorCode();
                                            return object;
                                        }
                                    }
                                    CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(true);
                                    if (commonDbSyncHelperResponse.isError()) {
                                        errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                                        return object;
                                    }

                                    String userId=getView().getSubscriptionUserId();
                                    if(!StringUtils.isEmpty(userId)){
                                        getInteractor().subscribeToNotifications(userId);
                                    }
                                    name = userLoginInfo.getName();
                                    // An existing row, such as the guest user, is reused and
                                    // switched to type 2. A new row is inserted only when none
                                    // exists; it is then filled in and saved with `update`.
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
                                    getInteractor().upsert(new UserConfig("notification_sound_on",
                                                String.valueOf(true)));
                                    // Navigation is deferred so it runs on the ui thread after the
                                    // dialog is dismissed.
                                    nextAction[0] = LoginPresenter.this::openNextScreen;
                                }else{
                                    // Returning account: the local database will be replaced, so
                                    // existing guest data first needs confirmation. "Cancel" is
                                    // wired as the positive button and does nothing; "Continue"
                                    // starts `insertUserAndSyncDatabase`.
                                    if(hasUserData) {
                                        nextAction[0] = () -> {
                                            AndroidFrameworkUtils.MvpAlertDialogBuilder alertDialogBuilder = getView().getMvpAlertDialogBuilder();
                                            alertDialogBuilder.prepare();
                                            alertDialogBuilder.setAlertDialogMessage("Welcome back. " +
                                                    "We have found data already associated with your account. " +
                                                    "If you continue login, your current singing data will be lost.");
                                            alertDialogBuilder.setAlertDialogPositiveBtn("Cancel", null);
                                            alertDialogBuilder.setAlertDialogNegativeBtn("Continue", () -> insertUserAndSyncDatabase(userLoginInfo));
                                            alertDialogBuilder.setCancelable(false, null);
                                            alertDialogBuilder.buildAndShow();
                                        };
                                    }else{
                                        // With no local data there is nothing to lose, so
                                        // replacement starts straight away.
                                        nextAction[0] = () -> insertUserAndSyncDatabase(userLoginInfo);
                                    }
                                }
                                return object;
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(object -> {
                            progressDialog.dismiss();
                            if (errorCode[0] != -1) {
                                getView().handleSystemError(errorCode[0]);
                                return;
                            }
                            if (nextAction[0] != null) {
                                nextAction[0].run();
                            }
                        }, throwable -> {
                            progressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        }));
    }

    /**
     * Replaces the local database with the account's data inside one interactor transaction, which
     * is ended as successful only when every step finished without an error code.
     */
    private void insertUserAndSyncDatabase(LoginPresenter<V,I>.UserLoginInfo userLoginInfo){
        AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Updating curriculum....");
        progressDialog.reset();
        progressDialog.setCancelable(false,null);
        progressDialog.show();

        final int[] errorCode = {-1};
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(o -> {
                            boolean isTransactionSuccessFull = true;
                            boolean completed = false;
                            try {
                                getInteractor().startTransaction();

                                // Clears bus state and the user database, then inserts the new
                                // user with type 2 and the fetched access token.
                                clearUserDbAndInsertUser(userLoginInfo.getSocialLoginId(),
                                        userLoginInfo.getName(),
                                        userLoginInfo.getEmailId(),
                                        userLoginInfo.getDpUrl(),
                                        2,
                                        userLoginInfo.getAccessToken());

                                CommonDbSyncHelper.CommonDbSyncHelperResponse commonDbSyncHelperResponse = getInteractor().doDbSync(false);
                                // A sync error returns early, which skips the pull and the
                                // notification steps and leaves `completed` false.
                                if (commonDbSyncHelperResponse.isError()) {
                                    errorCode[0] = commonDbSyncHelperResponse.getErrorCode();
                                    return o;
                                }

                                UserDbSyncHelperPresenter.UserDbSyncPullResponse userDbSyncPullResponse = getView().getUserDbSyncHelper().pullUserDb(false);
                                // A pull error is recorded but does not return, so the
                                // notification and credit steps still run and a later caught
                                // exception can replace this code.
                                if (userDbSyncPullResponse.isError()) {
                                    errorCode[0] = userDbSyncPullResponse.getErrorCode();
                                }

                                String userId=getView().getSubscriptionUserId();
                                if(!StringUtils.isEmpty(userId)){
                                    // The listed exceptions from subscribing or fetching credit
                                    // become an error code instead of failing the stream. Any
                                    // other exception still ends the transaction in `finally` and
                                    // then reaches the error handler.
                                    try {
                                        getInteractor().subscribeToNotifications(userId);
                                        // The credit score is read from the account's `tsm` value
                                        // and saved on the current user when one exists.
                                        long tsm=getInteractor().getUserCredit().getAccount().getTsm();
                                        User user=getInteractor().getUser();
                                        if(user!=null){
                                            user.setCreditScore(tsm);
                                            getInteractor().update(user);
                                        }
                                    }catch(URISyntaxException | ServerFailureResponse | NoNetworkException | UnknownServerException | IOException | JSONException e){
                                        errorCode[0]=ErrorUtils.getErrorCode(e);
                                    }
                                }
                                // `completed` becomes true only when every step ran. For example,
                                // a pull error leaves `completed` true but `errorCode` not -1, so
                                // `endTransaction(false)` is still called.
                                completed = true;
                            }finally {
                                isTransactionSuccessFull = completed && errorCode[0] == -1;
                                getInteractor().endTransaction(isTransactionSuccessFull);
                            }
                            return o;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(object -> {
                            progressDialog.dismiss();
                            if (errorCode[0] != -1) {
                                getView().handleSystemError(errorCode[0]);
                                return;
                            }
                            // Subscription details are fetched in a separate stream that is not
                            // awaited, so navigation does not wait for it.
                            fetchAndSetSubscriptionDetail();
                            openNextScreen();
                        }, throwable -> {
                            progressDialog.dismiss();
                            getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                        })
        );
    }

    /**
     * Posts no event itself: it calls `clearAll` on the bus and wipes the user database before
     * inserting a fresh user. It also sets the presenter's `name` for the later greeting.
     */
    private void clearUserDbAndInsertUser(String socialLoginId,String name,String emailId,String profileUrl,
                                          int loginType,String accessToken) {
        getBus().clearAll();
        getInteractor().clearUserDb();

        User user = new User();
        this.name=name;
        user.setName(name);
        user.setUserType(loginType);
        user.setProfileUrl(profileUrl);
        user.setEmailId(emailId);
        user.setSocialLoginId(socialLoginId);
        user.setAccessToken(accessToken);
        getInteractor().insertUser(user);
    }

    void openNextScreen(){
        // Posts the `LoginEvent` and starts an upload before any screen change.
        getBus().post(new BusEvents.LoginEvent(isNewUser));
        getView().startUpload(true);
        // Without a maintained back stack, school selection is shown unless the user is new and
        // the view must send a result. For example, `isNewUser` true with `hasToSendResult` true
        // skips it, while a returning user always sees it.
        if (getView().doMaintainBackStack()) {
            getView().showPreviousUi();
            getView().showSystemMessage("Hi, " + name);
        } else {
            if(!isNewUser || !getView().hasToSendResult()){
                getView().showSchoolSelectionUi();
            }
            getView().showPreviousUi();
            getView().showSystemMessage("Hi, " + name);
        }
    }

    private boolean hasGuestData(){
        // True when at least one curriculum row is stored locally.
        return getInteractor().getCurriculumCount()>0;
    }

    private void fetchAndSetSubscriptionDetail(){
        // Runs only on the io scheduler, and the empty handlers swallow every failure: a missing
        // user rejected by `requireNonNull`, a failed request or an unparsable date.
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(object -> {
                            UserSubscriptionDetailsResponse.Subscription subscription = getInteractor().getUserSubscriptionDetailsResponse().getSubscription();
                            User user = Objects.requireNonNull(getInteractor().getUser());
                            user.setIsSubscribed(subscription.isSubscribed());
                            // The validity string is parsed as an RFC 3339 date; the value from
                            // `getTime()` is stored as the expiry.
                            user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                            getInteractor().update(user);
                            return object;
                        })
                        .subscribeOn(getScheduler().io())
                        .subscribe(object -> {

                        }, throwable -> {

                        })
        );
    }

    /**
     * One social login's data. Every field except `accessToken` is fixed at construction;
     * `accessToken` is set once the server exchange returns.
     */
    private class UserLoginInfo{

        private String accessToken;
        private String socialLoginId;
        private String name;
        private String emailId;
        private String dpUrl;
        private String loginType;
        private String tokenId;

        UserLoginInfo(String socialLoginId,String name,String emailId,String dpUrl,String loginType,String tokenId){
            this.socialLoginId=socialLoginId;
            this.name=name;
            this.emailId=emailId;
            this.dpUrl=dpUrl;
            this.loginType=loginType;
            this.tokenId=tokenId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getSocialLoginId(){
            return socialLoginId;
        }

        public String getName(){
            return name;
        }

        public String getEmailId(){
            return emailId;
        }

        public String getDpUrl(){
            return dpUrl;
        }

        public String getLoginType(){
            return loginType;
        }

        public String getTokenId() {
            return tokenId;
        }
    }

}
