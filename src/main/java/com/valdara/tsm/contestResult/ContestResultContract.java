/*
 * Declares the MVP contract of the contest result screen. It has a View that the presenter drives
 * to show scores, error text, upload state and the media player, and a TeacherView for teacher
 * notices. An Interactor covers data and network access, and a Presenter receives the screen's
 * user actions. The View, Interactor and Presenter each extend the matching navigation drawer
 * contract. The View also supplies the attempt info, its metadata and both media players, so those
 * objects reach the presenter from the view side rather than from the interactor.
 */
package com.valdara.tsm.contestResult;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.model.PendingUpload;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.SaveContestScore;
import com.valdara.tsm.data.network.model.SubmitAllowed;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;

public interface ContestResultContract {
    interface View extends BaseMvpNavigationDrawerContract.View {
        void showVideoView(boolean error);
        void showSubmit();
        void startUpload(boolean show);
        void showErrMsg(String message);
        /**
         * The timing and tune scores each carry their own guide flag, while showCurrentScore takes
         * both flags alongside the combined score.
         */
        void showTimingScore(int score, boolean usedGuide);
        void showTuneScore(int score, boolean usedGuide);
        void showCurrentScore(int score, boolean usedTimingGuide, boolean usedTuneGuide);
        void showMediaPlayerContainer(boolean mediaPlayer);
        void toggleMediaPlayPause(boolean playMediaPlayer);
        /**
         * Media times arrive as preformatted strings, but the seek bar takes plain ints, so
         * callers format times and set positions separately.
         */
        void setTotalMediaTime(String s);
        void setCurrentMediaTime(String s);
        void setSeekBarTotalTime(int time);
        void setSeekBarTime(int progress);
        TeacherView getTeacherView();
        AttemptInfo getAttemptInfo();
        AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData();
        AbstractTSMMediaPlayer getUserMixMediaPlayer();
        AndroidFrameworkUtils.MvpVideoMediaPlayer getMvpVideoMediaPlayer();
    }

    interface TeacherView{
        void setTeacherNotificationSettings(String notifyText, boolean notificationEnabled);
        void showMessage(boolean buttonEnabled, String title, String message);
        void showWarning(String warn);
    }


    /**
     * Network calls declare every failure as a checked exception, so callers must handle no
     * network, server failure, IO, JSON and URI errors explicitly.
     */
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        @Override
        boolean isNetworkConnected();
        SubmitAllowed.Response checkContestSubmitToTsmAllowed(String attemptId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();
        void insert(PendingUpload pendingUpload);
        SaveContestScore.Response saveContestScore(SaveContestScore.Request request)throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
        AppConfiguration getAppConfiguration(String key);
        UserConfig getUserConfig(String key);
    }

    interface Presenter<V extends View, I extends BaseMvpNavigationDrawerContract.Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V, I> {
        void retry();
        void submit();
        void onContinue();
        void loadResult();
        void initMediaPlayer();
        void onMediaBtnClick();
        void releaseMediaPlayer();
        void seekAudioPlayer(int progress);
    }
}
