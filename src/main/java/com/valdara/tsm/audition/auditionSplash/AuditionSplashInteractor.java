/*
 * Backs the audition splash screen's interactor contract by forwarding each call to one
 * collaborator, with almost no logic of its own. Local reads and writes go to the user,
 * user-config, app-config and curriculum repositories. The four remote calls each build a service
 * from a generator given the base class's API info and the user repository, run it with execute(),
 * and let its checked exceptions reach the caller. Database sync goes to a fresh helper on each
 * call, and a caller grouping user writes must call startTransaction before endTransaction.
 */
package com.valdara.tsm.audition.auditionSplash;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.AuthServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.AccountBalanceResponse;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Holds no mutable state: every field is final and set once in the constructor.
 */
public class AuditionSplashInteractor extends BaseMvpNavigationDrawerInteractor implements AuditionSplashContract.Interactor {

    /**
     * Serves two roles: local user storage and transactions, and the second argument each network
     * generator receives alongside the API info.
     */
    private final UserRepository                    userRepository;
    private final UserConfigRepository              userConfigRepository;
    private final AppConfigRepository               appConfigRepository;
    private final CurriculumRepository              curriculumRepository;
    /**
     * Kept only to build a new sync helper on each doDbSync call.
     */
    private final CommonDbSyncHelper.Dependency     commonHelperDependency;


    @Inject
    public AuditionSplashInteractor(BaseNavigationInteractor.Dependency dependency,
                                    TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                    UserStageRepository userStageRepository,
                                    AbstractTSMMediaPlayer mediaPlayer,
                                    UserRepository userRepository,
                                    AppConfigRepository appConfigRepository,
                                    CurriculumRepository curriculumRepository,
                                    UserConfigRepository userConfigRepository,
                                    CommonDbSyncHelper.Dependency commonHelperDependency) {
        // The base class receives the navigation dependency, API info, stage repository and media
        // player; this class reads the API info back through getApiAdditionalInfo for its remote
        // calls.
        super(dependency, apiAdditionalInfo, userStageRepository, mediaPlayer);
        this.userRepository = userRepository;
        this.appConfigRepository = appConfigRepository;
        this.curriculumRepository = curriculumRepository;
        this.userConfigRepository = userConfigRepository;
        this.commonHelperDependency = commonHelperDependency;
    }

    @Override
    public AppConfiguration getAppConfiguration(String path) {
        return appConfigRepository.getAppConfig(path);
    }

    @Override
    public void insertUser(User user) {
        userRepository.insertUser(user);
    }

    @Override
    public CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean resetRbffTimestamp) {
        // A new helper is built per call, so the reset flag applies only to this sync; the
        // helper's response is returned unchanged.
        CommonDbSyncHelper helper = new CommonDbSyncHelper(commonHelperDependency, resetRbffTimestamp);
        return helper.syncAll();
    }

    @Override
    public Auth.AuthResponse getAccessTokenApiResponse(final String email, final String password) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Wraps email and password in a single request and returns whatever execute yields;
        // failures propagate as the declared checked exceptions, since none are caught here.
        return AuthServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(AuthService.class).getAccessToken(new Auth.AuthRequest(email, password)).execute();
    }

    @Override
    public void startTransaction() {
        userRepository.beginTransaction();
    }

    @Override
    public void endTransaction(boolean isTransactionSuccessful) {
        // Success is marked only when the caller passes true; with false the transaction is ended
        // without that mark, and the repository decides what becomes of its writes.
        if (isTransactionSuccessful) {
            userRepository.setTransactionSuccessful();
        }
        // Runs on both paths so a begun transaction is always closed; this method assumes a
        // matching startTransaction was called first.
        userRepository.endTransaction();
    }

    @Override
    public void clearUserDb() {
        userRepository.deleteUserWithAllData(true);
    }

    @Override
    public long getCurriculumCount() {
        return curriculumRepository.getCount();
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        return UserServiceGenerator.getInstance(getApiAdditionalInfo(),userRepository).create(UserService.class).getUserSubscriptionDetails().execute();
    }

    @Override
    public void subscribeToNotifications(String registrationToken) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // The value returned by execute is discarded, so a caller learns only whether the request
        // threw.
        UserServiceGenerator.getInstance(getApiAdditionalInfo(),userRepository).create(UserService.class).subscribe(new NotificationRequest(registrationToken)).execute();
    }

    @Override
    public AccountBalanceResponse getUserCredit() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        return UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(UserService.class).getAccountBalance().execute();
    }

    @Override
    public void upsert(UserConfig userConfig) {
        // Upsert lets the same config be saved whether or not it already exists, so callers need
        // no prior lookup.
        userConfigRepository.upsert(userConfig);
    }
}
