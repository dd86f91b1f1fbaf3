/*
 * Defines the MVP contract for the audition result screen: the View that shows scores, media
 * progress, video and teacher messages; the Presenter that reacts to the user's actions; and the
 * Interactor that reaches the server and local storage. The presenter takes calls such as submit,
 * retry and seekAudioPlayer, gets data from the interactor, and pushes results back through the
 * view's show and set methods. The teacher panel is reached through getTeacherView, so its message
 * and warning calls are kept apart from the main view.
 */
package com.valdara.tsm.audition.auditionResult;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.SaveAuditionScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public class AuditionResultContract {

  interface View extends BaseMvpNavigationDrawerContract.View {

    /**
     * Gives the presenter the attempt whose result is shown.
     */
    AttemptInfo getAttemptInfo();

    AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData();

    void showErrMsg(String msg);

    void setSeekBarTotalTime(int progress);

    void setTotalMediaTime(String time);

    void setCurrentMediaTime(String time);

    void setSeekBarTime(int progress);

    void toggleMediaPlayPause(boolean b);

    AbstractTSMMediaPlayer getUserMixMediaPlayer();

    /**
     * The two flags let the caller choose whether the score change is animated and whether it
     * flips.
     */
    void showCurrentScore(int val, boolean animate, boolean doFlip);

    AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer();

    TeacherView getTeacherView();

    void showTimingScore(int val, boolean animate);

    void showTuneScore(int val, boolean animate);

    void showVideoView(boolean show);

    void showMediaPlayerContainer(boolean b);

    void startUpload(boolean allowMobileData);

    void showSubmit();
  }

  /**
   * Binding V to this View lets presenter code call the screen-specific methods without casting.
   */
  interface Presenter<V extends View, I extends BaseMvpNavigationDrawerContract.Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V, I> {

    void loadResult();

    void onMediaBtnClick();

    void seekAudioPlayer(int progress);

    void submit();

    void retry();

    void onContinue();

    /**
     * initMediaPlayer and releaseMediaPlayer are declared as a pair.
     */
    void initMediaPlayer();

    void releaseMediaPlayer();
  }

  public interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

    /**
     * The checked exceptions make callers handle network absence, server failure and malformed
     * responses at the call site.
     */
    SaveAuditionScore.Response saveContestScore(SaveAuditionScore.Request request) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

    FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

    void insert(PendingUpload request);

    SubmitAllowed.Response checkAuditionSubmitToTsmAllowed(String auditionAttemptId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

    /**
     * Declared again here so the presenter can check connectivity before a network call through
     * this contract alone.
     */
    @Override
    boolean isNetworkConnected();

    /**
     * The string is a lookup key; the implementation passes it as given to the app config
     * repository.
     */
    AppConfiguration getAppConfiguration(String maxFileRetryCount);

    /**
     * As with getAppConfiguration, the argument is a key passed as given to the user config
     * repository.
     */
    UserConfig getUserConfig(String autoMobileUpload);
  }

  interface TeacherView {
    /**
     * The two string arguments are both passed through to the teacher panel.
     */
    void showMessage(boolean b, String error, String errMsg);

    void setTeacherNotificationSettings(String teacherAvatarUrl, boolean show);

    void showWarning(String string);
  }
}
