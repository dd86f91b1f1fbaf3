/*
 * Defines the contract between the curriculum screen's view, presenter and interactor, each
 * extending its navigation-drawer counterpart. The presenter loads a curriculum through the
 * interactor, which reads and updates local records and makes server calls for level progression
 * and subscription details. The presenter also drives the view, which builds the screen by adding
 * lesson, core song, pop song and award sections and gets back a child presenter for each one. A
 * separate TeacherView covers the teacher panel and can be reached from both the view and the
 * presenter. ChangeSongInitiatorType limits which int values may mark the side that starts a song
 * change.
 */
package com.valdara.tsm.curriculum;

import android.support.annotation.IntDef;

import com.valdara.tsm.base.MvpMediaContract;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.curriculum.award.AwardContract;
import com.valdara.tsm.curriculum.coreSong.CoreSongContract;
import com.valdara.tsm.curriculum.lesson.LessonContract;
import com.valdara.tsm.curriculum.popSong.PopSongContract;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CurriculumProgression;
import com.valdara.tsm.data.network.model.UserSubscriptionDetailsResponse;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.teacherMessage.TeacherMessage;

import io.reactivex.Flowable;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URISyntaxException;

import org.json.JSONException;

public interface CurriculumContract extends BaseMvpNavigationDrawerContract {

    /**
     * Data access for the screen: local repository reads and writes, plus the two server calls
     * that declare checked network exceptions.
     */
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        /**
         * Returns the curriculum with its nested records for the given id, wrapped in a Flowable.
         */
        Flowable<Curriculum> loadCurriculumDeep(Long curriculumId);

        /**
         * Redeclares the base interactor's update for curriculum records; the compiler picks among
         * the other update overloads by argument type.
         */
        @Override
        void update(Curriculum curriculum);

        void insert(Certificate certificate);

        /**
         * In CurriculumInteractor this blocks until the server answers, and callers must handle
         * every listed exception.
         */
        CurriculumProgression.Response doLevelProgression(String levelId, boolean isCurrentGrade) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        void update(UserProgress userProgress);

        void update(UserGrade userGrade);

        @Override
        void update(UserStage userStage);

        void update(User user);

        /**
         * Follows the same blocking pattern and exception set as doLevelProgression, but returns
         * the user's subscription details.
         */
        UserSubscriptionDetailsResponse getUserSubscriptionDetailsResponse() throws URISyntaxException, ServerFailureResponse, NoNetworkException, UnknownServerException, IOException, JSONException;

        UserConfig getUserConfig(String key);
    }

    /**
     * Operations the presenter uses to change what the screen shows, including the video, the
     * media player and the level progress bar.
     */
    interface View extends BaseMvpNavigationDrawerContract.View {
        void showGradeCertificateIntermediateScreen(Long gradeId);

        void setProgressTitle(String certificateObtained);

        void setScreenTitle(String title);

        void initSeekBar(int duration);

        void showUserProfile(int accountId, boolean isTeacher);

        void showLoginUi(boolean showLogout);

        void setTotalProgressSteps(int totalSteps);

        void showCompletedSteps(int completedSteps);

        void setLevelProgressBarToActive(boolean isCurrentLevel);

        void showForwardInLevelProgress(boolean show);

        void showBackInLevelProgress();

        void loadVideo(String videoId, String title);

        void hideVideo();

        /**
         * Each add method places one section on the screen, passes along the parent presenter, and
         * returns the presenter that owns the new section.
         */
        AwardContract.Presenter addAwardView(CurriculumContract.Presenter parentPresenter, Long awardId, int coreSongNo);

        PopSongContract.Presenter addPopView(CurriculumContract.Presenter parentPresenter, UserSong popSong, int popSongNo);

        CoreSongContract.Presenter addCoreView(CurriculumContract.Presenter parentPresenter, UserSong coreSong, int coreSongNo);

        LessonContract.Presenter addLessonView(CurriculumContract.Presenter parentPresenter, UserLesson lesson, int lessonNo);

        Long getCurriculumId();

        void pauseVideo();

        void playVideo();

        void onInitSongDetails(String songTitle, String artistName, String songThumbnailUrl);

        void showMediaError(String error);

        void onMediaPlayerProgress(int currentPos);

        void maximiseVideoView();

        void minimiseVideoView();

        void toggleMediaPlayer(boolean enable);

        void toggleMediaPlayerPlayPauseIcon(boolean b);

        void resetMediaPlayer();

        boolean isMediaPlayerVisible();

        boolean isVideoVisible();

        TeacherView getTeacherView();

        void openPurchaseSubscriptionView();

        void showGradeSelectionUi(String currentGradeText);

        void refreshLevelProgressBar();

        @Override
        UserDbSyncHelper getUserDbSyncHelper();

        @Override
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();
    }

    /**
     * Teacher panel operations, obtained through getTeacherView on either the view or the
     * presenter.
     */
    interface TeacherView {
        void showCompletedLevelInfo(float completionPercentage, String levelName, String message);
        void setTeacherNotificationSettings(String currentCheckListItem, boolean isTeacherNotificationEnabled);
        void showMessage(TeacherMessage teacherMessage);
        void showSubscriptionView();
        void showSubscriptionView(String title, String subscriptionRequiredMessage);
        void showLoginAndPurchaseView();
    }

    interface Presenter<V extends CurriculumContract.View, I extends CurriculumContract.Interactor> extends BaseMvpNavigationDrawerContract.Presenter<V, I>, MvpMediaContract {

        void loadCurriculum(Long curriculumId);

        Curriculum getCurriculum();

        void onVideoFullScreenChanged(boolean isFullScreen);

        void callTeacher();

        void gotoNextLevel();

        boolean canShowTeacherMessages();

        TeacherView getTeacherView();

        void signIn();

        void onClickMediaPlayerPlayPause();

        void onClickVideoFullScreen();

        void pauseVideo();

        void playVideo();

        void onChangeSeek(int pos);

        void setUIResultInterestedPresenter(MvpPresenter presenter);

        void videoStartedSuccessfully();

        void registerDurationListener();

        void purchaseSubscription();

        void buySubscription();

        void endVideo();

    }

    /**
     * With source retention, the annotation exists only for compile-time checks such as lint,
     * which flag an int argument outside the two listed constants; nothing of it remains at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ChangeSongInitiatorType.INITIATOR_CORE, ChangeSongInitiatorType.INITIATOR_POP})
    @interface ChangeSongInitiatorType {
        int INITIATOR_CORE = 1;
        int INITIATOR_POP = 2;
    }

}
