/*
 * Gives the banner presenter data access by passing most calls through to one repository each.
 * saveContests wraps a contests string in an AppConfiguration under a fixed key before storing it.
 * loadContests and unsubscribeFromNotifications build a service client on every call from
 * apiAdditionalInfo and the inherited userRepository, then run the request inside the call.
 * doCommonDbSync creates a new CommonDbSyncHelper per call. All dependencies arrive through the
 * injected constructor and are never reassigned.
 */
package com.valdara.tsm.banner;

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
import com.valdara.tsm.data.network.generators.ContestServiceGenerator;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.ContestResponse;
import com.valdara.tsm.data.network.model.NotificationRequest;
import com.valdara.tsm.data.network.services.ContestService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class BannerInteractor extends BaseInteractor implements BannerContract.Interactor {

    /**
     * Final and set once in the constructor. userRepository is not declared here; it is the one
     * passed to BaseInteractor.
     */
    private final AppConfigRepository appConfigRepository;
    private final TSMApp.ApiAdditionalInfo apiAdditionalInfo;
    private final UserSchoolRepository userSchoolRepository;
    private final UserProgressRepository userProgressRepository;
    private final CommonDbSyncHelper.Dependency commonHelperDependency;
    private final UserConfigRepository userConfigRepository;

    /**
     * BannerInteractor_Factory calls this constructor with its arguments in this order. Because
     * every parameter has a distinct type, a reordering there would fail to compile rather than
     * mix up dependencies.
     */
    @Inject
    public BannerInteractor(
            UserRepository userRepository,
            AppConfigRepository appConfigRepository, UserSchoolRepository userSchoolRepository, UserProgressRepository userProgressRepository,
            CommonDbSyncHelper.Dependency commonHelperDependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
            UserConfigRepository userConfigRepository

    ) {
        // The user repository goes to BaseInteractor, and insert, update and the service
        // generators below use it through the inherited userRepository field.
        super(userRepository);

        this.appConfigRepository = appConfigRepository;
        this.userSchoolRepository = userSchoolRepository;
        this.userProgressRepository = userProgressRepository;
        this.apiAdditionalInfo = apiAdditionalInfo;
        this.userConfigRepository = userConfigRepository;
        this.commonHelperDependency = commonHelperDependency;
    }

    @Override
    public AppConfiguration getAppConfig(String value) {
        return appConfigRepository.getAppConfig(value);
    }

    @Override
    public void upsert(AppConfiguration appConfiguration) {
        appConfigRepository.upsert(appConfiguration);
    }

    @Override
    public void saveContests(String contestsString) {

        // The contests string becomes the value of an AppConfiguration keyed "contests". It is
        // written through the same repository upsert that upsert(AppConfiguration) uses.
        AppConfiguration appConfiguration = new AppConfiguration();
        appConfiguration.setKey("contests");
        appConfiguration.setValue(contestsString);

        appConfigRepository.upsert(appConfiguration);
    }

    @Override
    public ContestResponse loadContests() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // The service client is obtained anew from getInstance on every call. The result of
        // execute is cast to ContestResponse, so a different result type would throw
        // ClassCastException here. All six declared exceptions propagate to the caller.
        ContestResponse contestResponse = (ContestResponse) ContestServiceGenerator.getInstance(apiAdditionalInfo, userRepository)
                .create(ContestService.class).getContests().execute();
        return contestResponse;
    }

    @Override
    public CommonDbSyncHelper.CommonDbSyncHelperResponse doCommonDbSync(boolean bothDirections) {
        // A fresh helper is built per call with the shared dependency bundle, so no sync state
        // carries over between calls.
        CommonDbSyncHelper commonDbSyncHelper = new CommonDbSyncHelper(commonHelperDependency, bothDirections);
        return commonDbSyncHelper.syncAll();
    }

    @Override
    public void insert(User user) {
        userRepository.insertUser(user);
    }

    @Override
    public UserSchool getUserSchool(String standardId) {
        // The same string, named value in the contract, is passed straight to the repository
        // lookup.
        return userSchoolRepository.getUserSchool(standardId);
    }

    @Override
    public void insert(UserSchool userSchool) {
        userSchoolRepository.insert(userSchool);
    }

    @Override
    public UserProgress getUserProgressForUserSchoolId(Long userSchoolId) {
        // Delegates to UserProgressRepository.getUserProgress, keyed by the user school id.
        return userProgressRepository.getUserProgress(userSchoolId);
    }

    @Override
    public void insert(UserProgress userProgress) {
        userProgressRepository.insert(userProgress);
    }

    @Override
    public void update(User user) {
        userRepository.update(user);
    }

    @Override
    public void unsubscribeFromNotifications(String id) throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException {
        // The id is wrapped in a NotificationRequest. The result of execute is discarded, so the
        // caller learns of failure only from a thrown exception.
        final NotificationRequest request = new NotificationRequest(id);
        UserServiceGenerator.getInstance(apiAdditionalInfo, userRepository).create(UserService.class)
                .unsubscribe(request).execute();
    }

    @Override
    public void upsert(UserConfig userConfig) {
        // Delegates to UserConfigRepository.upsert.
        userConfigRepository.upsert(userConfig);
    }
}
