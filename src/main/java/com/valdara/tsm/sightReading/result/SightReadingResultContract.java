/*
 * Declares the MVP contract for the sight-reading result screen: what the view must show, what the
 * presenter handles, what the interactor supplies, and a separate teacher view reached through
 * getTeacherView. The view, presenter and interactor each extend their navigation-drawer
 * counterpart, so implementations must also meet that base contract.
 */
package com.valdara.tsm.sightReading.result;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.sightReading.AttemptInfo;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

public interface SightReadingResultContract extends BaseMvpNavigationDrawerContract {

    interface View extends BaseMvpNavigationDrawerContract.View {

        void showCurrentScore(boolean isIncompleteAttempt, boolean animate, int currentScore);

        void resetMediaPlayer();

        void initMediaPlayer(int duration);

        void onAudioPlayProgress(int currentPos);

        AttemptInfo getAttemptInfo();

        AttemptInfoMetaDataBuilder.AttemptInfoMetaData getAttemptInfoMetaData();

        TeacherView getTeacherView();

        void togglePlayPauseIcon(boolean doPlay);

        void showErrMsg(String message);

        void showMediaPlayerContainer(boolean show);

        void showTuneScore(int animatedScore, boolean animate);

        void showTimingScore(int animatedScore, boolean animate);

        void showDetailScoreInfo();

        /**
         * Differs from the three-argument showCurrentScore above: it has no incomplete-attempt
         * flag and takes the score first, so callers pick the overload by its signature.
         */
        void showCurrentScore(int currentScore, boolean animate);

        void showPreviousScore(int previousBestScore);

        void setCurrentScoreText(String retryText);
    }

    /**
     * The generic parameters tie the presenter to this contract's View and Interactor types.
     */
    interface Presenter extends BaseMvpNavigationDrawerContract.Presenter<SightReadingResultContract.View, SightReadingResultContract.Interactor> {

        void loadResult(Long sightReadingId);

        void onContinue();

        void onClickPlayPauseAudio();

        void seekAudioPlayer(int progress);

        void retry();

        void registerDurationListener();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        /**
         * Takes the attempt id as a boxed Long, so callers may pass null; what follows then
         * depends on the implementation.
         */
        UserSightReading getUserSightReading(Long mSightReadingId);

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        UserConfig getUserConfig(String userId);
    }

    /**
     * Does not extend the base contract; the only way to it shown here is View.getTeacherView.
     */
    interface TeacherView {

        void showResult(boolean onCreate, String tuneScore, String timingScore);

        void showWarning(String message);

        void setTeacherProfile(String onCreate, boolean makeTappable);
    }
}
