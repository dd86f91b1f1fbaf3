/*
 * Serves the contest result screen's data needs. It forwards the base navigation dependencies to
 * the drawer interactor and keeps four collaborators of its own. Submit checks and score saves go
 * to a contest service built on each call from UserServiceGenerator. Pending uploads, app
 * configuration and user configuration go straight to their repositories. Nothing is cached here,
 * so each call reaches the repository or the server again.
 */
package com.valdara.tsm.contestResult;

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
import com.valdara.tsm.data.network.model.SaveContestScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.services.UserContestService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class ContestResultInteractor extends BaseMvpNavigationDrawerInteractor implements ContestResultContract.Interactor{

    /**
     * Constructor-injected and never reassigned; the userRepository used by the network calls is
     * not one of them and is inherited.
     */
    private final PendingUploadRepository pendingUploadRepository;
    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    private final AppConfigRepository appConfigRepository;
    private final UserConfigRepository userConfigRepository;

    /**
     * The factory passes arguments in exactly this parameter order, so reordering parameters needs
     * the same change there.
     */
    @Inject
    public ContestResultInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer, PendingUploadRepository pendingUploadRepository, UserConfigRepository userConfigRepository, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper, AppConfigRepository appConfigRepository) {
        super(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
        this.pendingUploadRepository = pendingUploadRepository;
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
        this.appConfigRepository = appConfigRepository;
        this.userConfigRepository = userConfigRepository;
    }

    @Override
    public boolean isNetworkConnected() {
        // Delegates to the same API info object that is handed to the service generator below.
        return getApiAdditionalInfo().isNetworkConnected();
    }

    @Override
    public SubmitAllowed.Response checkContestSubmitToTsmAllowed(String contestId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Builds the contest service on every call from the API info and the inherited
        // userRepository, passes the received id unchanged to checkContestSubmitAllowed, and runs
        // it with execute(), which returns the response or throws one of the declared exceptions.
        return UserServiceGenerator.getInstance(this.getApiAdditionalInfo(),userRepository).create(UserContestService.class).checkContestSubmitAllowed(contestId).execute();
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        // Returns the injected instance itself, so every caller shares the same wrapper.
        return filePathUtilsMvpWrapper;
    }

    @Override
    public void insert(PendingUpload upload){
        // No duplicate check is done here; how a repeated upload is stored is left to
        // PendingUploadRepository.
        this.pendingUploadRepository.insert(upload);
    }

    @Override
    public SaveContestScore.Response saveContestScore(SaveContestScore.Request request) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Uses the same per-call service construction as the submit check and sends the request
        // unchanged.
        return UserServiceGenerator.getInstance(this.getApiAdditionalInfo(), userRepository).create(UserContestService.class).saveContestScore(request).execute();
    }

    @Override
    public AppConfiguration getAppConfiguration(String key){
        // Returns whatever the repository yields for the key, with no default applied here.
        return this.appConfigRepository.getAppConfig(key);
    }

    @Override
    public UserConfig getUserConfig(String key) {
        // Like getAppConfiguration, this is a direct lookup with no fallback or caching.
        return this.userConfigRepository.get(key);
    }
}
