/*
 * Serves the audition result presenter's data needs: two network calls to the audition service,
 * plus reads from the app and user config repositories and writes to the pending upload
 * repository. Each network call gets a UserServiceGenerator for the API additional info and the
 * userRepository inherited from the base class, creates an AuditionService from it, and runs the
 * request with execute(). That returns the typed response directly, and failures come out as the
 * declared checked exceptions. The repository methods hand their argument straight to one
 * repository call, with no caching or checks here.
 */
package com.valdara.tsm.audition.auditionResult;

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
import com.valdara.tsm.data.network.model.SaveAuditionScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.services.AuditionService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class AuditionResultInteractor extends BaseMvpNavigationDrawerInteractor implements AuditionResultContract.Interactor {
  /**
   * All four are set once in the constructor and are never reassigned.
   */
  private final PendingUploadRepository pendingUploadRepository;
  private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
  private final AppConfigRepository appConfigRepository;
  private final UserConfigRepository userConfigRepository;

  /**
   * The first four arguments go to the navigation drawer base class; the other four are the
   * repositories and the file path helper this class uses.
   */
  @Inject
  public AuditionResultInteractor(BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository stageRepository, AbstractTSMMediaPlayer mediaPlayer, PendingUploadRepository pendingUploadRepository, UserConfigRepository userConfigRepository, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper, AppConfigRepository appConfigRepository) {
    super(dependency, apiAdditionalInfo, stageRepository, mediaPlayer);
    this.pendingUploadRepository = pendingUploadRepository;
    this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    this.appConfigRepository = appConfigRepository;
    this.userConfigRepository = userConfigRepository;
  }

  @Override
  public SubmitAllowed.Response checkAuditionSubmitToTsmAllowed(String auditionAttemptId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException{
    // The attempt id is passed as given to checkAuditionSubmitAllowed; any failure of the request
    // comes out as one of the declared exceptions.
    return UserServiceGenerator.getInstance(getApiAdditionalInfo(),userRepository).create(AuditionService.class).checkAuditionSubmitAllowed(auditionAttemptId).execute();
  }

  @Override
  public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
    // Returns the injected instance rather than a new one.
    return filePathUtilsMvpWrapper;
  }

  @Override
  public void insert(PendingUpload upload) {
    // Only a local repository write; nothing here starts an upload or checks the network.
    pendingUploadRepository.insert(upload);
  }

  @Override
  public SaveAuditionScore.Response saveContestScore(SaveAuditionScore.Request request) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
    // Uses the same generator and service path as checkAuditionSubmitToTsmAllowed, but sends the
    // whole request object to saveAuditionScore.
    return UserServiceGenerator.getInstance(getApiAdditionalInfo(),userRepository).create(AuditionService.class).saveAuditionScore(request).execute();
  }

  @Override
  public AppConfiguration getAppConfiguration(String key) {
    // Whatever the repository holds for this key is returned unchanged.
    return appConfigRepository.getAppConfig(key);
  }

  @Override
  public UserConfig getUserConfig(String key) {
    // Whatever the user config repository holds for this key is returned unchanged.
    return userConfigRepository.get(key);
  }
}
