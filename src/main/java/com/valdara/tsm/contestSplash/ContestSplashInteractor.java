package com.valdara.tsm.contestSplash;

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
 * Interactor of the contest splash screen; the same work as the audition splash interactor.
 */
public class ContestSplashInteractor extends BaseMvpNavigationDrawerInteractor implements ContestSplashContract.Interactor {

    private final UserRepository                    userRepository;
    private final UserConfigRepository              userConfigRepository;
    private final AppConfigRepository               appConfigRepository;
    private final CurriculumRepository              curriculumRepository;
    private final CommonDbSyncHelper.Dependency     commonHelperDependency;


    @Inject
    public ContestSplashInteractor(BaseNavigationInteractor.Dependency dependency,
                                    TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                    UserStageRepository userStageRepository,
                                    AbstractTSMMediaPlayer mediaPlayer,
                                    UserRepository userRepository,
                                    AppConfigRepository appConfigRepository,
                                    CurriculumRepository curriculumRepository,
                                    UserConfigRepository userConfigRepository,
                                    CommonDbSyncHelper.Dependency commonHelperDependency) {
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
        CommonDbSyncHelper helper = new CommonDbSyncHelper(commonHelperDependency, resetRbffTimestamp);
        return helper.syncAll();
    }

    @Override
    public Auth.AuthResponse getAccessTokenApiResponse(final String email, final String password) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        return AuthServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(AuthService.class).getAccessToken(new Auth.AuthRequest(email, password)).execute();
    }

    @Override
    public void startTransaction() {
        userRepository.beginTransaction();
    }

    @Override
    public void endTransaction(boolean isTransactionSuccessful) {
        if (isTransactionSuccessful) {
            userRepository.setTransactionSuccessful();
        }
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
        UserServiceGenerator.getInstance(getApiAdditionalInfo(),userRepository).create(UserService.class).subscribe(new NotificationRequest(registrationToken)).execute();
    }

    @Override
    public AccountBalanceResponse getUserCredit() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        return UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(UserService.class).getAccountBalance().execute();
    }

    @Override
    public void upsert(UserConfig userConfig) {
        userConfigRepository.upsert(userConfig);
    }
}
