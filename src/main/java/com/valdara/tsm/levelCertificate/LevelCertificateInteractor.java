/*
 * Gives the level-certificate contract its data access by delegating to local repositories
 * (curriculum, user, user config) and to remote auth and user services. The UserRepository passed
 * to the constructor goes to BaseInteractor and is used here as userRepository for user writes,
 * transactions and the service generators. Every network method builds its service at call time
 * from apiAdditionalInfo and that repository and runs the request synchronously with execute(), so
 * results and failures reach the caller directly through the declared checked exceptions. Callers
 * that group writes must call startTransaction before them and endTransaction after.
 */
package com.valdara.tsm.levelCertificate;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.AuthServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.Auth;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.data.network.services.AuthService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class LevelCertificateInteractor extends BaseInteractor  implements LevelCertificateContract.Interactor {

    /**
     * Curriculum reads (by level id and total count) go only through this repository.
     */
    private final CurriculumRepository curriculumRepository;
    private final UserConfigRepository userConfigRepository;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final TSMApp.ApiAdditionalInfo apiAdditionalInfo;
    /**
     * Held so that each doDbSync call can build a new CommonDbSyncHelper from it.
     */
    private final CommonDbSyncHelper.Dependency commonHelperDependency;

    /**
     * Six dependencies are supplied by injection; the first is not stored here but handed to the
     * base class.
     */
    @Inject
    LevelCertificateInteractor(UserRepository repository,
                     CurriculumRepository curriculumRepository,
                               UserConfigRepository userConfigRepository,
                               CommonDbSyncHelper.Dependency commonHelperDependency,
                     FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
                     TSMApp.ApiAdditionalInfo apiAdditionalInfo) {
        super(repository);

        this.curriculumRepository = curriculumRepository;
        this.userConfigRepository = userConfigRepository;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.apiAdditionalInfo = apiAdditionalInfo;
        this.commonHelperDependency = commonHelperDependency;
    }

    @Override
    public Curriculum getCurriculum(Long levelId) {
        return curriculumRepository.getCurriculum(levelId);
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    /**
     * The AuthService is created on every call, so changes to apiAdditionalInfo or the stored user
     * are picked up by the next request; the request body carries the email and password
     * unchanged.
     */
    @Override
    public Auth.AuthResponse getAccessTokenApiResponse(String email, String password) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        AuthService authService = AuthServiceGenerator.getInstance(apiAdditionalInfo, this.userRepository).create(AuthService.class);
        return authService.getAccessToken(new Auth.AuthRequest(email, password)).execute();
    }

    @Override
    public long getCurriculumCount() {
        return curriculumRepository.getCount();
    }

    @Override
    public CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean forceRefresh) {
        // A new helper per call means forceRefresh applies only to this sync and no helper state
        // carries over between syncs.
        CommonDbSyncHelper commonDbSyncHelper = new CommonDbSyncHelper(commonHelperDependency, forceRefresh);
        return commonDbSyncHelper.syncAll();
    }

    @Override
    public void insertUser(User user) {
        this.userRepository.insertUser(user);
    }

    @Override
    public void update(User user) {
        this.userRepository.update(user);
    }

    @Override
    public void startTransaction() {
        this.userRepository.beginTransaction();
    }

    @Override
    public void clearUserDb() {
        // Removes the user together with the user's related data; the meaning of the true flag
        // lies in the repository.
        this.userRepository.deleteUserWithAllData(true);
    }

    /**
     * setTransactionSuccessful has to run before endTransaction, because ending closes the
     * transaction; with isSuccess false the transaction is ended without being marked successful.
     */
    @Override
    public void endTransaction(boolean isSuccess) {
        if (isSuccess) this.userRepository.setTransactionSuccessful();
        this.userRepository.endTransaction();
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException,
            ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // Built fresh like the auth service, so each call uses the current apiAdditionalInfo and
        // repository state.
        UserService userService = UserServiceGenerator.getInstance(apiAdditionalInfo, this.userRepository).create(UserService.class);
        return userService.getUserSubscriptionDetails().execute();
    }

    @Override
    public void subscribeToNotifications(String notificationToken) throws URISyntaxException,
            ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        UserService userService = UserServiceGenerator.getInstance(apiAdditionalInfo, this.userRepository).create(UserService.class);
        // The response is discarded, so a call that returns normally is the only sign that the
        // token was sent; failures arrive as the declared exceptions.
        userService.subscribe(new NotificationRequest(notificationToken)).execute();
    }

    @Override
    public void upsert(UserConfig userConfig) {
        // Inserts or updates the config in a single repository call, so callers need not check
        // first whether it exists.
        userConfigRepository.upsert(userConfig);
    }
}
