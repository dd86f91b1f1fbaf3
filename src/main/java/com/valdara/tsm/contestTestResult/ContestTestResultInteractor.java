/*
 * Backs the contest result contract with two kinds of delegation. Each server method builds a
 * UserContestService through UserServiceGenerator from the API info and the inherited user
 * repository, runs one request and returns its response. The config and pending upload methods
 * pass straight to injected repositories. Apart from the injected collaborators the class keeps no
 * state, so calls are independent of one another. No server method catches anything, so every
 * declared exception reaches the presenter unchanged.
 */
package com.valdara.tsm.contestTestResult;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.ContestDetails;
import com.valdara.tsm.data.network.model.ContestSubmitUrlResponse;
import com.valdara.tsm.data.network.model.SaveContestScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.services.UserContestService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class ContestTestResultInteractor extends BaseMvpNavigationDrawerInteractor implements ContestTestResultContract.Interactor {

    /**
     * All four repositories and the wrapper are final and set once by the injected constructor, so
     * they never change over the interactor's life.
     */
    private final PendingUploadRepository pendingUploadRepository;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final AppConfigRepository appConfigRepository;
    private final UserConfigRepository userConfigRepository;

    /**
     * The first four arguments go to the drawer interactor base class. That base supplies
     * getApiAdditionalInfo() and the userRepository field used below to build network services.
     * The remaining four are kept in this class's own fields.
     */
    @Inject
    public ContestTestResultInteractor(BaseNavigationInteractor.Dependency dependency,
                                       TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                       UserStageRepository userRepository,
                                       AbstractTSMMediaPlayer abstractTSMMediaPlayer,
                                       PendingUploadRepository pendingUploadRepository,
                                       FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
                                       AppConfigRepository appConfigRepository,
                                       UserConfigRepository userConfigRepository) {
        super(dependency, apiAdditionalInfo, userRepository, abstractTSMMediaPlayer);
        this.pendingUploadRepository = pendingUploadRepository;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.appConfigRepository = appConfigRepository;
        this.userConfigRepository = userConfigRepository;
    }

    @Override
    public boolean isNetworkConnected() {
        // Reads connectivity from the same ApiAdditionalInfo that is handed to
        // UserServiceGenerator. The presenter can therefore check the network before trying any
        // server call.
        return getApiAdditionalInfo().isNetworkConnected();
    }

    @Override
    public SubmitAllowed.Response checkSubmitToTsmAllowed(String attemptId) throws ServerFailureResponse, IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
        // A service is built afresh on every call from the current API info and user repository.
        // execute() runs the request and returns its result, so this method does not return until
        // the server replies or an exception is thrown.
        UserContestService userContestService = UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(UserContestService.class);
        return userContestService.checkContestSubmitAllowed(attemptId).execute();
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        // Hands out the injected wrapper so the presenter uses the same file path helper that this
        // interactor received.
        return filePathUtilsMvpWrapper;
    }

    @Override
    public void insert(PendingUpload pendingUpload) {
        // Stores the upload record through the pending upload repository. Nothing is returned, so
        // the caller gets no id or status back.
        pendingUploadRepository.insert(pendingUpload);
    }

    @Override
    public SaveContestScore.Response saveContestScore(SaveContestScore.Request request) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        UserContestService userContestService = UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(UserContestService.class);
        // Same build-then-execute pattern as checkSubmitToTsmAllowed. The caller's request object
        // is sent as given, with nothing added or checked here.
        return userContestService.saveContestScore(request).execute();
    }

    @Override
    public AppConfiguration getAppConfiguration(String key) {
        // Returns whatever the app config repository holds for the key, with no defaulting or
        // caching in this class.
        return appConfigRepository.getAppConfig(key);
    }

    @Override
    public ContestDetails getContestInfoApi(String userId, String contestId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        UserContestService userContestService = UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(UserContestService.class);
        // The service is asked for contest details by contestId. The result of execute() is
        // returned directly as ContestDetails.
        return userContestService.getContestDetails(contestId).execute();
    }

    @Override
    public UserConfig getUserConfig(String key) {
        // Paired with upsert below. Both go to the same UserConfigRepository, so reads and writes
        // by key share one store.
        return userConfigRepository.get(key);
    }

    @Override
    public void upsert(UserConfig userConfig) {
        userConfigRepository.upsert(userConfig);
    }

    @Override
    public ContestSubmitUrlResponse getSubmitToTsmMetadata(String attemptId,
                                                   SubmitAllowed.ReviewType reviewType,
                                                   int reviewPackageId,
                                                   String videoTitle,
                                                   int videoDuration,
                                                   String videoDescription,
                                                   int ratingPoints,
                                                   String ratingOrientation) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        UserContestService userContestService = UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository).create(UserContestService.class);
        // The eight arguments are forwarded in the same order the method receives them. Several
        // share a type (three Strings, three ints), so reordering either list would send wrong
        // values without a compile error.
        return userContestService.getContestSubmitUrl(attemptId,
                                               reviewType,
                                               reviewPackageId,
                                               videoTitle,
                                               videoDuration,
                                               videoDescription,
                                               ratingPoints,
                                               ratingOrientation).execute();
    }
}
