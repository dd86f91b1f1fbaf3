/*
 * Runs the splash step: it may fetch a banner and, for a stored user, rebuild the local user
 * database from the server, then picks the next screen. startDbSync does the network and database
 * work on the io scheduler in one Rx chain, and both its success and its error handler end in
 * routeUser. routeUser picks the destination on the io scheduler as a Runnable and runs it on the
 * ui scheduler. The fields notifcationPayload, showBanner and hasAttemptedSync carry state from
 * the sync chain and banner handling into routing and the splash delay. Both chains pass through a
 * valve, so items wait while the valve from getValve() is closed, and isViewSubscribed() sets
 * whether it starts open.
 */
package com.valdara.tsm.splash;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.BannerResponse;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.notification.NotificationPayload;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Presenter for splash activity
 */
public class SplashPresenter<V extends SplashContract.View, I extends SplashContract.Interactor>
        extends BasePresenter<SplashContract.View, SplashContract.Interactor>
        implements SplashContract.Presenter<SplashContract.View, SplashContract.Interactor> {

    private static final String TAG_LOG = "SplashPresenter";
    static final int SPLASH_TIME = 500; // how long to wait before routing user to next UI
    /**
     * Set once a user sync has started; the delay in startDbSync then drops to 0 ms, so routing
     * follows the sync work directly.
     */
    private boolean hasAttemptedSync;
    /**
     * Payload passed to showNotificationUi. It is first taken from the view, then replaced by
     * handleBannerApiResponse when the banner path runs.
     */
    private NotificationPayload notifcationPayload;
    /**
     * Becomes true when a banner should be shown; routeUser then opens the notification UI even
     * with no pending notification.
     */
    private boolean showBanner;

    SplashPresenter(@NonNull SplashContract.View view, @NonNull SplashContract.Interactor interactor, @NonNull BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    /**
     * Begin sync if needed
     */
    @Override
    public void startDbSync() {
        notifcationPayload = getView().getNotificationPayload();// get payload from the view
        if (getView().didScreenStart() && getView().shouldOpenNotification()) {

            // directly route the user if activity is restarted and there is a pending notification need to be opened
            routeUser();
            return;
        }
        // attempt to sync user db if a user is stored
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(emptyItem -> {
                            // Without a network, both the banner fetch and the user sync are
                            // skipped, and the item goes straight on to the delay and routing.
                            if (!getInteractor().isNetworkConnected()) {
                                return emptyItem; // no network so exit here, no need to continue with a network call
                            }
                            // A pending notification takes priority over the banner, so the banner
                            // API is called only when none is pending.
                            if (!getView().shouldOpenNotification()) {
                                // handle the banner
                                BannerResponse bannerResponse = getInteractor().getBanner();
                                handleBannerApiResponse(bannerResponse);
                            }


                            User user = getInteractor().getUser();
                            if (user != null && user.getUserType() != 1) { // sync user db only if user type is not 1
                                // Set before the first step that can fail, so an early return
                                // after a failed sync step still gets a zero delay.
                                hasAttemptedSync = true;
                                UserDbSyncHelper userDbSyncHelper = getView().getUserDbSyncHelper();
                                // Local scores and answers are pushed before anything is cleared.
                                // If this throws, the error handler routes the user and the local
                                // database is left as it was.
                                userDbSyncHelper.syncAllScoreAndAnswerOrThrow();
                                try {
                                    // The clearing and re-pulling below run inside one
                                    // transaction. The early returns skip
                                    // setTransactionSuccessful, so only the finally block's
                                    // endTransaction runs for them.
                                    getInteractor().beginTransaction();
                                    // These config entries are read before the wipe so they can be
                                    // written back afterwards.
                                    List<UserConfig> userConfigList = backUpUserConfig();

                                    //Getting Current School Id
                                    String currentSchoolId = null;
                                    // The current school id is captured before clearUserDb, so it
                                    // can be matched against the schools pulled later.
                                    UserProgress userProgress = user.getCurrentUserProgress();
                                    if (userProgress != null) {
                                        currentSchoolId = userProgress.getCurrentUserSchool().getSchoolId();
                                    }
                                    getInteractor().clearUserDb(false);

                                    // The common data must sync before user data is restored. On
                                    // error, the placeholder item is emitted and routing
                                    // continues.
                                    if (getInteractor().doCommonDbSync(false).isError())
                                        return emptyItem;

                                    restoreUserConfig(userConfigList);
                                    // The in-memory User is written back after the wipe, then
                                    // updated again with subscription data.
                                    getInteractor().insert(user);

                                    UserSubscriptionDetailsResponse userSubscriptionDetailsResponse = getInteractor().getUserSubscriptionDetailsResponse();
                                    UserSubscriptionDetailsResponse.Subscription subscription = userSubscriptionDetailsResponse.getSubscription();
                                    //Insert User Subscription
                                    user.setIsSubscribed(subscription.isSubscribed());
                                    // The RFC 3339 validity string is parsed to a date and stored
                                    // as its getTime() value.
                                    user.setSubscriptionExpiry(DateUtils.parseRFC3339Date(subscription.getValidity()).getTime());
                                    getInteractor().update(user);

                                    if (userDbSyncHelper.pullUserDb(false).isError()) return emptyItem;

                                        /*
                                         * if the previous current school id is found among the synced user schools, we select it, otherwise school selection screen will be shown
                                         */
                                    if (!TextUtils.isEmpty(currentSchoolId)) {
                                        // Example: a saved school id that is found again after the
                                        // pull gets its new UserProgress id written into the user.
                                        // A saved id that is not found leaves the user unchanged.
                                        UserSchool newUserSchool = getInteractor().getUserSchool(currentSchoolId);
                                        if (newUserSchool != null) {
                                            UserProgress newUserProgress = getInteractor().getUserProgress(newUserSchool.getId());
                                            user.setCurrentProgressId(newUserProgress.getId());
                                            getInteractor().update(user);
                                        }
                                    }
                                    // Reached only when every step above has succeeded.
                                    getInteractor().setTransactionSuccessful();
                                } finally {
                                    getInteractor().endTransaction();
                                }


                                //Pull the user tsm account after sync, outside the transaction
                                long serverTsm = getInteractor().getUserCredits().getAccount().getTsm();
                                getInteractor().syncUserCredits(serverTsm);
                            }
                            // Every non-throwing path emits the same placeholder item; only the
                            // delay before routing differs. That delay is 0 ms after a sync
                            // attempt and SPLASH_TIME ms otherwise, for example 500 ms when
                            // offline.
                            return emptyItem;
                        })
                        .delay(emptyItem -> Flowable.timer(hasAttemptedSync ? 0 : SPLASH_TIME, TimeUnit.MILLISECONDS))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(emptyItem -> routeUser(), throwable -> routeUser()));
    }

    /**
     * Checks which UI show be next
     */
    private void routeUser() {
        getView().startUpload(true); // resume uploads
        // The choice is made on the io scheduler because it reads the user from the interactor. It
        // is returned as a Runnable, so the chosen view call runs on the ui scheduler; the cast
        // gives the lambda its Runnable result type.
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map((Function<Object, Runnable>) empty -> {
                            // A notification or banner comes first, using the payload and flag
                            // that startDbSync left behind.
                            if (getView().shouldOpenNotification() || showBanner) {
                                return () -> {
                                    getView().showNotificationUi(notifcationPayload, showBanner);
                                };
                            } else {

                                User newUser = getInteractor().getUser();// get the updated user from the interactor

                                if (newUser != null) {
                                    //Getting Current Curriculum Id
                                    UserProgress userProgress = newUser.getCurrentUserProgress();
                                    if (userProgress != null) {
                                        Long currentCurriculumId = userProgress.getCurrentCurriculumId();
                                        // A null or zero curriculum id counts as none, and the
                                        // user falls through to school selection. Example: a
                                        // current progress with curriculum id 0 leads to
                                        // showSchoolSelectionUi.
                                        if (currentCurriculumId != null && currentCurriculumId != 0) {
                                            return () -> {
                                                getView().showCurriculumUi(currentCurriculumId);
                                            };
                                        }
                                    }
                                } else {
                                    // No stored user means the login screen.
                                    return () -> {
                                        getView().showLoginUi();
                                    };
                                }
                            }

                            // Reached when a user exists but has no current progress or no
                            // curriculum id.
                            return () -> {
                                getView().showSchoolSelectionUi();
                            };
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(runnableRouteToUi -> {
                            // The chosen navigation runs first, then showPreviousUI, both on the
                            // ui scheduler.
                            runnableRouteToUi.run();
                            getView().showPreviousUI();
                        })
        );
    }

    /**
     * Collects the entries for the keys that exist; a missing key is skipped, so the list holds
     * zero to two entries. vocal_preference is listed first, so restoreUserConfig saves it before
     * it reaches the sync flag.
     */
    private List<UserConfig> backUpUserConfig() {
        List<UserConfig> userConfigList = new ArrayList<>();
        String[] keys = new String[]{"vocal_preference", "key_vocal_preference_sync"};
        for (String key : keys) {
            UserConfig userConfi = getInteractor().getUserConfig(key);
            if (userConfi != null) userConfigList.add(userConfi);
        }
        return userConfigList;
    }

    /**
     * Writes each backed-up entry back in list order; a null list does nothing. When the sync-flag
     * entry reads Pending, the preference saved on the previous iteration is sent to the server
     * before the flag itself is saved. Any exception from that call stops the restore and reaches
     * the sync chain.
     */
    private void restoreUserConfig(List<UserConfig> userConfigList) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        if (userConfigList != null) {
            for (UserConfig userConfig : userConfigList) {
                //Sync Vocal Preference if needed
                if (userConfig.getKey().equals("key_vocal_preference_sync"))
                    if (userConfig.getValue().equals("Pending"))
                        syncVocalPreference(getInteractor().getUserConfig("vocal_preference")); // restored just before
                getInteractor().saveUserConfig(userConfig);
            }
        }
    }

    /**
     * Builds the single-entry request map and sends it only when the app-level network check
     * passes. When offline, nothing is sent and no error is raised.
     */
    private void syncVocalPreference(UserConfig userConfigVocalPreference) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        Map<String, String> map = new HashMap<>();
        // male is sent as "true", anything else as "false"
        String vocalPreferenceMaleCode = "true";
        String vocalPreferenceFemaleCode = "false";
        String vocalPreferenceCode = userConfigVocalPreference.getValue().equals("Male") ? vocalPreferenceMaleCode : vocalPreferenceFemaleCode;
        map.put("vocal_preference", vocalPreferenceCode);
        if (TSMApp.getContext().getApiAdditionalInfo().isNetworkConnected()) {
            getInteractor().updateVocalPreferenceRemotely(map);
        }
    }

    /**
     * Runs the same credit pull as the end of startDbSync, as its own stream on the io scheduler,
     * with no result or error handler.
     */
    private void syncUserCredits() {
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(rxItem -> {

                    long serverTsm = getInteractor().getUserCredits().getAccount().getTsm();
                    getInteractor().syncUserCredits(serverTsm);
                    return rxItem;
                })
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe());
    }

    /**
     * Decides whether the banner is shown and keeps the stored banner id and show count up to
     * date.
     */
    private void handleBannerApiResponse(BannerResponse bannerResponse) {
        //Reset flag
        notifcationPayload = null;

        // An unavailable banner leaves the payload null and showBanner unchanged.
        if (!bannerResponse.isAvailable()) return;

        String prefKey = "banner_id"; // to get last banner id
        AppConfiguration keyBannerId = getInteractor().getAppConfig(prefKey);
        String previousBannerId = null;
        if (keyBannerId != null) previousBannerId = keyBannerId.getValue();
        // A null previous id never equals the new id, so the first banner ever seen is treated as
        // new.
        if (!bannerResponse.getBanner().getId().equals(previousBannerId)) {
            if (keyBannerId == null) {
                keyBannerId = new AppConfiguration();
                keyBannerId.setKey(prefKey);
            }
            keyBannerId.setValue(bannerResponse.getBanner().getId()); // save new banner id
            getInteractor().upsert(keyBannerId);

            //Set banner count new response
            int bannerShowCount = bannerResponse.getBanner().getShowCount();
            // A server show count of 0 is stored as Integer.MAX_VALUE, so the banner keeps passing
            // the check below.
            if (bannerShowCount == 0) bannerShowCount = Integer.MAX_VALUE;
            AppConfiguration keyBannerShowCount = new AppConfiguration("banner_show_count", String.valueOf(bannerShowCount));
            getInteractor().upsert(keyBannerShowCount);
        }

        // The count is read back from storage, so a banner seen before uses the count already
        // stored, not the server's value. Example: a new banner with show count 3 stores 3 and is
        // shown; the same banner later with a stored count of 0 is not.
        AppConfiguration keyBannerShowCount = getInteractor().getAppConfig("banner_show_count");
        if (keyBannerShowCount == null) return;

        // A non-numeric stored value makes parseInt throw, which ends the sync chain in its error
        // handler.
        int showCount = Integer.parseInt(keyBannerShowCount.getValue());
        if (showCount > 0) { // check the show count to see if banner should be displayed or not this time
            notifcationPayload = bannerResponse.getNotificationPayload();
            showBanner = true;
        }
    }
}
