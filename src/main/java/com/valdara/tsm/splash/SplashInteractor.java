/*
 * Implements the splash interactor by delegation. Local reads and writes go to the repositories
 * passed to the constructor and to the user repository held by BaseInteractor. Each remote call
 * builds its service from a generator that takes the API info and the user repository, then runs
 * the request within the same call. A full common sync builds a new CommonDbSyncHelper per call.
 * The transaction methods act only on the user repository.
 */
package com.valdara.tsm.splash;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.NotifierServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.BannerResponse;
import com.valdara.tsm.data.network.model.SaveUserSettingsRequest;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.NotifierService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONException;

public class SplashInteractor extends BaseInteractor implements SplashContract.Interactor {

    private final AppConfigRepository appConfigRepository;
    private final UserSchoolRepository userSchoolRepository;
    private final UserProgressRepository userProgressRepository;
    private final UserConfigRepository userConfigRepository;
    private final TSMApp.ApiAdditionalInfo additionalInfo;
    private final CommonDbSyncHelper.Dependency commonHelperDependency;

    /**
     * The user repository goes to BaseInteractor, which holds it as the userRepository field used
     * throughout this class; the other dependencies are kept in final fields.
     */
    @Inject
    public SplashInteractor(final UserRepository userRepository,
                            final CommonDbSyncHelper.Dependency commonHelperDependency,
                            final AppConfigRepository appConfigRepository,
                            final UserSchoolRepository userSchoolRepository,
                            final UserProgressRepository userProgressRepository,
                            final UserConfigRepository userConfigRepository,
                            final TSMApp.ApiAdditionalInfo apiAdditionalInfo) {

        super(userRepository);
        this.appConfigRepository = appConfigRepository;
        this.userSchoolRepository = userSchoolRepository;
        this.userProgressRepository = userProgressRepository;
        this.userConfigRepository = userConfigRepository;
        this.additionalInfo = apiAdditionalInfo;
        this.commonHelperDependency = commonHelperDependency;
    }

    @Override
    public CommonDbSyncHelper.CommonDbSyncHelperResponse doCommonDbSync(boolean forceSync) {
        // A fresh helper is built for every call, so the forceSync value applies only to this sync
        // run, and the helper's response is returned as is.
        final CommonDbSyncHelper commonDbSyncHelper = new CommonDbSyncHelper(
                commonHelperDependency,
                forceSync
        );
        final CommonDbSyncHelper.CommonDbSyncHelperResponse bothDbSyncHelperResponse
                = commonDbSyncHelper.syncAll();
        return bothDbSyncHelperResponse;
    }

    @Override
    public void beginTransaction() {
        // Transactions are opened, marked and closed on the user repository alone.
        userRepository.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        userRepository.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        userRepository.endTransaction();
    }

    @Override
    public void clearUserDb(boolean shouldLogout) {
        // The logout flag is passed straight through to the repository's delete.
        userRepository.deleteUserWithAllData(shouldLogout);
    }

    @Override
    public UserProgress getUserProgress(Long progressId) {
        return userProgressRepository.getUserProgress(progressId);
    }

    @Override
    public UserSchool getUserSchool(String schoolId) {
        return userSchoolRepository.getUserSchool(schoolId);
    }

    @Override
    public void insert(User user) {
        userRepository.insertUser(user);
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public UserConfig getVocalPreferenceSyncStatus(String key) {
        return userConfigRepository.get("key_vocal_preference_sync");
    }

    @Override
    public void updateVocalPreferenceRemotely(Map<String, String> params)
            throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {

        // The service is created anew for each call from the shared API info and the user
        // repository.
        final UserService userService = UserServiceGenerator
                .getInstance(additionalInfo, userRepository)
                .create(UserService.class);

        final SaveUserSettingsRequest saveUserSettingsRequest = new SaveUserSettingsRequest(params);

        // The request runs inside this call and its result is not used; any failure reaches the
        // caller only through the declared exceptions.
        userService.saveUserSettings(saveUserSettingsRequest).execute();
    }

    @Override
    public String getVocalPreference() {
        // The entry returned for this fixed key is dereferenced directly, so a stored entry must
        // exist.
        return userConfigRepository.get("vocal_preference").getValue();
    }

    @Override
    public UserConfig getUserConfig(String key) {
        return userConfigRepository.get(key);
    }

    @Override
    public void saveUserConfig(UserConfig userConfig) {
        // Insert-or-update through the repository, so saving an existing key replaces its value
        // instead of adding a second entry.
        userConfigRepository.upsert(userConfig);
    }

    @Override
    public AccountBalanceResponse getUserCredits() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        final UserService userService = UserServiceGenerator
                .getInstance(additionalInfo, userRepository)
                .create(UserService.class);

        // Uses the same per-call service setup as the other user requests and returns the parsed
        // balance response.
        return userService.getAccountBalance().execute();
    }

    @Override
    public void syncUserCredits(long credits) {
        // requireNonNull throws NullPointerException when the repository has no user; otherwise
        // only the returned User object gets the new credit score, and no update call follows
        // here.
        Objects.requireNonNull(userRepository.getUser()).setCreditScore(credits);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        final UserService userService = UserServiceGenerator
                .getInstance(additionalInfo, userRepository)
                .create(UserService.class);

        // Same per-call pattern, returning the subscription details response to the caller.
        return userService.getUserSubscriptionDetails().execute();
    }

    @Override
    public boolean isNetworkConnected() {
        // Network state comes from the API info object, not from a separate connectivity check
        // here.
        return additionalInfo.isNetworkConnected();
    }

    @Override
    public BannerResponse getBanner() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Banner requests use the notifier service generator, set up with the same API info and
        // user repository as the user service.
        final NotifierService notifierService = NotifierServiceGenerator.getInstance(
                additionalInfo,
                userRepository
        ).create(NotifierService.class);

        return notifierService.getBanner().execute();
    }

    @Override
    public AppConfiguration getAppConfig(String key) {
        // Lookup and write of app configuration both go to the app config repository; upsert
        // replaces an existing key.
        return appConfigRepository.getAppConfig(key);
    }

    @Override
    public void upsert(AppConfiguration appConfiguration) {
        appConfigRepository.upsert(appConfiguration);
    }
}
