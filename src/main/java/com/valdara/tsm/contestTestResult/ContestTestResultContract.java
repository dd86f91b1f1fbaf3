/*
 * Declares the MVP contract for showing a contest attempt's result. The Presenter handles loading,
 * retry, submit, continue and playback of the user's mix. The View renders titles, buttons, errors
 * and seek bar state, and hands back its media players, attempt data and a TeacherView sub-view.
 * The Interactor reaches the contest server and local config and pending upload storage. The
 * Presenter is generic over a concrete View and Interactor, so each presenter is bound to one pair
 * of implementations.
 */
package com.valdara.tsm.contestTestResult;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.ContestDetails;
import com.valdara.tsm.data.network.model.ContestSubmitUrlResponse;
import com.valdara.tsm.data.network.model.SaveContestScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public interface ContestTestResultContract {
    interface Presenter<V extends View, I extends Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V,I> {

        void loadResult();

        void retry();

        void submit();

        void onContinue();

        void onMediaBtnClick();

        /**
         * initMediaPlayer, seekAudioPlayer and releaseMediaPlayer make up the playback lifecycle
         * that the Presenter exposes. They sit alongside onMediaBtnClick, which drives the
         * play/pause state the View reflects through toggleMediaPlayPause.
         */
        void initMediaPlayer();

        void seekAudioPlayer(int i);

        void releaseMediaPlayer();
    }

    /**
     * Adds the result screen's controls to the base drawer view. It also returns collaborators the
     * presenter needs: the teacher sub-view, both media players and the attempt data.
     */
    interface View extends BaseMvpNavigationDrawerContract.View {

        void setTitle(String title);

        void setRetryBtnText(String s);

        void setContinueBtnText(String s);
        
        /**
         * Sets visibility, label and enabled state of the submit button in a single call, so the
         * three can never be applied out of step.
         */
        void showSubmit(boolean visible, String btnText, boolean enabled);

        void showMediaPlayerContainer(boolean show);

        void showVideoView(boolean show);

        void showErrMsg(String msg);

        /**
         * The teacher-facing widgets are reached through this getter rather than through methods
         * on View. That keeps TeacherView a separate interface the view can supply.
         */
        TeacherView getTeacherView();

        AbstractTSMMediaPlayer getUserMixMediaPlayer();

        AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer();

        void toggleMediaPlayPause(boolean isPlaying);

        void setSeekBarTime(int currentTime);

        void setSeekBarTotalTime(int totalTime);

        void setCurrentMediaTime(String time);

        void setTotalMediaTime(String time);

        AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData();

        void openContestReviewPurchaseUi(int reviewPackageId);

        void showContestReviewPackage(String packageName, int packagePrice);

        void startUpload(boolean shouldUpload);

        void showShareDialog(String sharingContent);

        AttemptInfo getAttemptInfo();
    }

    /**
     * Covers the teacher warning, notification settings for a teacher id, and a message whose form
     * depends on whether a review was sent.
     */
    interface TeacherView {
        void showWarning(String warning);

        void setTeacherNotificationSettings(String teacherId, boolean isVideoReviewEnabled);

        void showMessage(boolean isReviewSent, String appName, String message);
    }

    /**
     * Every server call here declares the same six checked exceptions, so a caller must handle
     * server failure, I/O, JSON, URI and no-network errors alike. The local config, upload and
     * connectivity methods declare none.
     */
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        void insert(PendingUpload pendingUpload);

        boolean isNetworkConnected();

        SubmitAllowed.Response checkSubmitToTsmAllowed(String attemptId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        AppConfiguration getAppConfiguration(String key);

        ContestDetails getContestInfoApi(String attemptId, String Id) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        UserConfig getUserConfig(String key);

        void upsert(UserConfig userConfig);

        SaveContestScore.Response saveContestScore(SaveContestScore.Request request) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        /**
         * Takes the attempt, review type and package, the video's title, duration and description,
         * and a rating with its orientation. It returns the response describing where and how to
         * submit.
         */
        ContestSubmitUrlResponse getSubmitToTsmMetadata(String attemptId,
                                                SubmitAllowed.ReviewType reviewType,
                                                int reviewPackageId,
                                                String videoTitle,
                                                int videoDuration,
                                                String videoDescription,
                                                int ratingPoints,
                                                String ratingOrientation) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
    }
}
