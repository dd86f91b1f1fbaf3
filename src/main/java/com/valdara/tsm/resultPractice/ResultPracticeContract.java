/*
 * Defines the contract between the practice result screen's view, presenter and interactor. The
 * view displays scores, an error message, a teacher panel and an audio player. The presenter loads
 * the result, handles retry and continue, and controls audio playback and seeking. The interactor
 * supplies user configuration by key.
 */
package com.valdara.tsm.resultPractice;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.MvpMediaContract;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

public interface ResultPracticeContract extends BaseMvpNavigationDrawerContract {

    interface View extends BaseMvpNavigationDrawerContract.View {
        AttemptInfo getAttemptInfo();
        AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData();
        TeacherView getTeacherView();
        /**
         * The presenter passes its pass or fail result for both flags, so the two are always equal
         * in its calls.
         */
        void showCurrentScore(boolean passed,boolean highlighted,int score);
        void showLessonScore(int score, boolean passed);
        void showTuneScore(int score, boolean passed);
        void showTiming(int score, boolean passed);
        void showErrMsg(String errMessage);
        void hideMediaPlayerView();
        void initMediaPlayer(int totalDuration);
        void resetMediaPlayer();
        void showMediaPlayer();
        /**
         * Receives the play position that the presenter's polling loop reads from the media
         * player.
         */
        void onAudioPlayProgress(int currentPlayTime);
        void togglePlayPauseIcon(boolean isPlaying);
    }

    interface TeacherView {
        /**
         * The presenter passes the attempt metadata's teacher profile URL and the
         * notification-sound setting.
         */
        void setTeacherProfile(String teacherProfileResourceId,boolean canPlaySound);
        void showWarning(String message);
        /**
         * The result argument is the short verdict title, and message is the longer teacher text.
         */
        void showResult(boolean passed,String result,String message);
    }

    interface Presenter<V extends View,I extends Interactor> extends MvpMediaContract, BaseMvpNavigationDrawerContract.Presenter<V,I> {
        void loadResult();
        void retry();
        void onContinue();
        void onClickPlayPauseAudio();
        void seekAudioPlayer(int position);
        void registerDurationListener();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        /**
         * A null return is treated by the presenter as "sound on".
         */
        UserConfig getUserConfig(String configKey);
    }
}
