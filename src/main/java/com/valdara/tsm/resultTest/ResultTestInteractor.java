/*
 * Implements the result screen's data access. Local reads and writes go directly to repositories,
 * which are either injected or taken from the shared dependency object. Server calls build a
 * service through UserServiceGenerator, using the API info and userRepository from the superclass.
 * Each call then runs the request with execute, returning the response object or throwing one of
 * the declared exceptions. All fields are final and set once in the constructor, so the class
 * keeps no state that changes between calls.
 */
package com.valdara.tsm.resultTest;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.MediaType;
import com.valdara.tsm.data.network.model.SaveCurriculumScore;
import com.valdara.tsm.data.network.model.Score;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.data.network.model.TimeInfo;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.data.network.services.UserService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class ResultTestInteractor extends BaseMvpNavigationDrawerInteractor
    implements ResultTestContract.Interactor {

  /**
   * Taken from the dependency object rather than injected on its own.
   */
  private final UserSongRepository userSongRepository;
  private final UserStageRepository userStageRepository;
  private final PendingUploadRepository pendingUploadRepository;
  private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
  private final UserConfigRepository userConfigRepository;

  @Inject
  public ResultTestInteractor(BaseNavigationInteractor.Dependency baseMvpNavigationDrawerInteractor,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      PendingUploadRepository pendingUploadRepository,
      UserConfigRepository userConfigRepository,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    // The media player and API info go only to the superclass; this class reaches the API info
    // again through getApiAdditionalInfo.
    super(baseMvpNavigationDrawerInteractor, apiAdditionalInfo, userStageRepository,
        abstractTSMMediaPlayer);
    this.userSongRepository = baseMvpNavigationDrawerInteractor.getUserSongRepository();
    // Also handed to the superclass constructor; kept here so update can write stages directly.
    this.userStageRepository = userStageRepository;
    this.pendingUploadRepository = pendingUploadRepository;
    this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    this.userConfigRepository = userConfigRepository;
  }

  @Override
  public UserSong getUserSong(Long userSongId) {
    return userSongRepository.getUserSong(userSongId);
  }


  @Override
  public void update(UserStage userStage) {
    userStageRepository.update(userStage);
  }

  @Override
  public StageDetails getUserInfoResponse()
      throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
    // A service is created for every call from the current API info, so each request uses whatever
    // that info holds at call time.
    return UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
        .create(UserService.class)
        .getStageDetails()
        .execute();
  }

  @Override
  public boolean isNetworkConnected() {
    // Delegates to the same API info object the server calls use.
    return getApiAdditionalInfo().isNetworkConnected();
  }


  @Override
  public SaveCurriculumScore.Response saveScore(String userId, String user_curriculum_song_id,
      SaveCurriculumScore.ReferenceType coordinate, String coordinateId,
      String remixId, Score score, boolean isVideo, int startTimeInSec, int endTimeInSec, int timeInSec) throws ServerFailureResponse,
      IOException, UnknownServerException, URISyntaxException, NoNetworkException, JSONException {
    // The three second-valued times are packed into one TimeInfo, and isVideo selects the media
    // type; for example, isVideo false with 12, 30 and 18 sends TimeInfo(12, 30, 18) with
    // MediaType.Audio.
    return UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
        .create(UserCurriculumService.class)
        .saveCurriculumScore(
            new SaveCurriculumScore.Request(userId,
                user_curriculum_song_id,
                coordinateId,
                remixId,
                coordinate,
                new TimeInfo(startTimeInSec, endTimeInSec, timeInSec),
                score,
                isVideo ? MediaType.Video : MediaType.Audio))
        .execute();
  }

  @Override
  public SubmitAllowed.Response checkSubmitToTsmAllowed(String userSongId,
      SubmitAllowed.ReviewType reviewType)
      throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
    // The song id is sent as a string together with the review type; the server's answer is
    // returned unchanged.
    return
        UserServiceGenerator.getInstance(getApiAdditionalInfo(), userRepository)
            .create(UserCurriculumService.class)
            .checkSubmitAllowed(userSongId, reviewType)
            .execute();
  }

  @Override
  public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
    return filePathUtilsMvpWrapper;
  }

  @Override
  public void insert(PendingUpload pendingUpload) {
    // Records an upload to run later; this method only stores it.
    pendingUploadRepository.insert(pendingUpload);
  }

  @Override
  public UserConfig getUserConfig(String userId) {
    // Reads the stored config for that user id straight from the repository.
    return userConfigRepository.get(userId);
  }
}
