/*
 * Connects callers to local repositories and remote services: it reads songs and lessons by id,
 * counts curriculum entries, writes users and user config, runs a full database sync and makes
 * account, subscription, notification and credit requests. Each network method builds a new
 * service from a generator that takes the API info and the user repository, then calls execute(),
 * so its declared checked exceptions reach the caller directly. User writes can be grouped by
 * calling startTransaction, then the writes, then endTransaction. That transaction lives on the
 * user repository, which the base class holds and which the service generators also receive.
 */
package com.valdara.tsm.achievement;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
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
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class AchievementInteractor extends BaseInteractor implements AchievementContract.Interactor {

    private final UserSongRepository userSongRepository;
    private final UserLessonRepository userLessonRepository;
    private final CurriculumRepository curriculumRepository;
    private final UserConfigRepository userConfigRepository;
    private final CommonDbSyncHelper.Dependency commonHelperDependency;
    /**
     * Handed to every service generator below together with the user repository. The same instance
     * is used for auth and user services alike.
     */
    private final TSMApp.ApiAdditionalInfo apiAdditionalInfo;
    /**
     * Kept only so getFilePathUtilsMvpWrapper can return it unchanged. No method here calls it.
     */
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;

    @Inject
    AchievementInteractor(UserRepository userRepository,
                          UserSongRepository userSongRepository,
                          UserLessonRepository userLessonRepository,
                          CurriculumRepository curriculumRepository,
                          UserConfigRepository userConfigRepository,
                          CommonDbSyncHelper.Dependency commonHelperDependency,
                          TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                          FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        // The user repository goes to the base class rather than to a field here; the methods
        // below use it as the inherited userRepository.
        super(userRepository);
        this.userSongRepository = userSongRepository;
        this.userLessonRepository = userLessonRepository;
        this.curriculumRepository = curriculumRepository;
        this.userConfigRepository = userConfigRepository;
        this.commonHelperDependency = commonHelperDependency;
        this.apiAdditionalInfo = apiAdditionalInfo;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    }

    @Override
    public UserSong getUserSong(Long id) {
        return userSongRepository.getUserSong(id);
    }

    @Override
    public UserLesson getUserLesson(Long id) {
        return userLessonRepository.getUserLesson(id);
    }

    @Override
    public Auth.AuthResponse getAccessTokenApiResponse(String userId, String password) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        AuthService accessTokenApi = AuthServiceGenerator
                .getInstance(apiAdditionalInfo, userRepository)
                .create(AuthService.class);

        // The service is built again on every call, and the credentials are wrapped in a new
        // request object. Any failure from execute() propagates unchanged.
        return accessTokenApi.getAccessToken(new Auth.AuthRequest(userId, password)).execute();
    }

    @Override
    public long getCurriculumCount() {
        return curriculumRepository.getCount();
    }

    @Override
    public CommonDbSyncHelper.CommonDbSyncHelperResponse doDbSync(boolean overwriteSongFiles) {
        // A new sync helper is created for each call, and the overwrite flag is passed to it.
        // Because of that, nothing carries over from one sync to the next through this class.
        return new CommonDbSyncHelper(commonHelperDependency, overwriteSongFiles).syncAll();
    }

    @Override
    public void insertUser(User user) {
        userRepository.insertUser(user);
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public void startTransaction() {
        userRepository.beginTransaction();
    }

    @Override
    public void clearUserDb() {
        // The literal true is passed as given. This call is independent of the transaction methods
        // unless the caller wraps it in startTransaction and endTransaction.
        userRepository.deleteUserWithAllData(true);
    }

    @Override
    public void endTransaction(boolean isCompleted) {
        // Only a completed run is marked successful. endTransaction still runs when isCompleted is
        // false, so each startTransaction gets its matching end in either case.
        if(isCompleted){
            userRepository.setTransactionSuccessful();
        }
        userRepository.endTransaction();
    }

    @Override
    public UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException,
            ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {

        UserService userSubscriptionDetailsService = UserServiceGenerator
                .getInstance(apiAdditionalInfo, userRepository)
                .create(UserService.class);

        // A subscription-details service is built fresh and the result of execute() is returned as
        // is.
        return userSubscriptionDetailsService.getUserSubscriptionDetails().execute();
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }

    @Override
    public void subscribeToNotifications(String deviceToken) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        UserService notificationService = UserServiceGenerator
                .getInstance(apiAdditionalInfo, userRepository)
                .create(UserService.class);

        // The value from execute() is discarded. The caller learns of a failure only through the
        // thrown exceptions.
        notificationService.subscribe(new NotificationRequest(deviceToken)).execute();
    }

    @Override
    public AccountBalanceResponse getUserCredit() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Same build-then-execute pattern as the other user-service calls, written as one chain.
        // Its result is the balance response.
        return UserServiceGenerator.getInstance(apiAdditionalInfo, userRepository)
                .create(UserService.class)
                .getAccountBalance()
                .execute();
    }

    @Override
    public void upsert(UserConfig userConfig) {
        // Delegates straight to the config repository; whether this inserts or updates is decided
        // there.
        userConfigRepository.upsert(userConfig);
    }
}
