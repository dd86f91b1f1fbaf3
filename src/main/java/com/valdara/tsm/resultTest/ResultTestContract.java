/*
 * Defines the test-result screen in a model-view-presenter split. The Interactor gives data
 * access: local song, stage, config and pending-upload records, plus server calls for stage
 * details, score saving and submit checks. The View exposes display methods and media-player
 * handles, and the Presenter holds the user actions the view forwards to it. HeatMapView and
 * TeacherView are narrower view parts that the View hands out through getHeatMapView and
 * getTeacherView. Each nested interface extends its counterpart in the navigation drawer contract,
 * so implementations must also carry those base members.
 */
package com.valdara.tsm.resultTest;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.customViews.HeatMapSeekBar;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.SaveCurriculumScore;
import com.valdara.tsm.data.network.model.Score;
import com.valdara.tsm.data.network.model.StageDetails;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public interface ResultTestContract extends BaseMvpNavigationDrawerContract {

  interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

    UserSong getUserSong(Long userSongId);
    
    @Override
    void update(UserStage userStage);

    /**
     * The declared exceptions let callers tell apart a server failure response, an unknown server
     * error, a JSON error, an I/O error, a bad URI and no network.
     */
    StageDetails getUserInfoResponse() throws ServerFailureResponse,
        IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

    @Override
    boolean isNetworkConnected();

    /**
     * Saves one score for a curriculum song; the three second-valued times and isVideo describe
     * the recorded attempt the score belongs to.
     */
    SaveCurriculumScore.Response saveScore(String userId, String user_curriculum_song_id,
        SaveCurriculumScore.ReferenceType coordinate, String coordinateId,
        String remixId, Score score, boolean isVideo, int startTimeInSec, int endTimeInSec, int timeInSec) throws ServerFailureResponse,
        IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

    /**
     * Asks the server whether the song may be submitted for the given review type.
     */
    SubmitAllowed.Response checkSubmitToTsmAllowed(String userSongId,
        SubmitAllowed.ReviewType reviewType)
        throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

    FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

    void insert(PendingUpload pendingUpload);

    UserConfig getUserConfig(String userId);
  }

  /**
   * Generic over concrete View and Interactor types so an implementation can use their full types
   * instead of only the base contract.
   */
  interface Presenter<V extends View, I extends Interactor>
      extends BaseMvpNavigationDrawerContract.Presenter<V, I> {

    void onContinue();

    void loadResult(Long userSongId);

    void submit();

    void retry();

    void initMediaPlayer();

    void releaseMediaPlayer();

    void onMediaBtnClick();

    void onSwitchChanged(boolean isChecked);

  }

  interface View extends BaseMvpNavigationDrawerContract.View {

    void showLessonScore(int lessonScore, boolean showYellowStar);

    void showCurrentScore(boolean showLessonScore, int totalScore, boolean showStar);

    void showPreviousScore(int prevScore, boolean showStar);

    void showTiming(int timigScore, boolean showIcon);

    void showTuneScore(int tuneScore, boolean showIcon);

    void disableSubmitBtn();

    void showLoginScreen();

    void showSubmit(boolean b);

    void showMediaPlayerContainer(boolean b);

    void showVideoView(boolean b);

    AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer();

    void setCurrentMediaTime(String currentTime);

    void setTotalMediaTime(String duration);

    void toggleMediaPlayPause(boolean showPause);

    boolean isSwitchChecked();

    void showReviewSelection(Long userSongId);

    void startUpload(boolean isMixed);

    TeacherView getTeacherView();

    AbstractTSMMediaPlayer getReferenceMediaPlayer();

    AbstractTSMMediaPlayer getUserMixMediaPlayer();

    HeatMapView getHeatMapView();

    Long getUserSongId();

    AttemptInfo getAttemptInfo();

    void showErrMsg(String message);

    AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData();

    void setCurrentScoreText(String currentScoreText);

    void showDetailScoreInfo();
  }

  interface HeatMapView {
    /**
     * Adds one reviewed span, from startTime to endTime, with its confidence value to the seek
     * bar.
     */
    void addReviewSegment(HeatMapSeekBar.Review review, float startTime, float endTime, float confidence);

    void setOnHeatMapSeekBarListener(HeatMapSeekBar.OnHeatMapSeekBarListener onHeatMapSeekBarListener);

    /**
     * Thumb and end positions are in milliseconds, unlike the second-based times passed to
     * saveScore.
     */
    void setThumbTimeMS(int timeMS);

    void setEndTimeMS(int timeMS);
  }

  interface TeacherView {
    void showWarning(String message);

    /**
     * This overload also controls the border and whether a message is shown; the two-argument form
     * below takes only name and description.
     */
    void showMessage(boolean hasBorder, String teachersName, String teachersDescription,
        boolean hasMessage);

    void showMessage(String teachersName, String teachersDescription);

    void setTeacherProfile(String teachersName, boolean isMaleTeacher);

  }
}
