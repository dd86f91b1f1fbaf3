/*
 * Defines the three roles of the grade selection screen in an MVP split. The View renders grades,
 * badge details, a teacher and an embedded video. The Presenter is typed by the View and
 * Interactor it pairs with, and the screen drives it with page changes and button events. The
 * Interactor loads stages and grades and writes curriculum and user progress data, both locally
 * and over the network. Each role extends its navigation-drawer base counterpart, so implementers
 * must also meet those contracts.
 */
package com.valdara.tsm.gradeSelection;

import android.text.SpannableStringBuilder;

import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.GradeConcept;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.Teacher;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface GradeSelectionContract extends BaseMvpNavigationDrawerContract {

    interface View extends BaseMvpNavigationDrawerContract.View {

        String getStageId();

        void updateAppBarTitle(String title);

        void showGrades(List<Grade> grades);

        void setEnterBtnText(String text);

        void loadTeacher(String in);

        void renderDescriptionView();

        void renderBadgeView();

        /**
         * The grade name is passed as a plain String while the description is a
         * SpannableStringBuilder, so only the description can carry styling.
         */
        void showGradeBadgeDetails(String spannableStringBuilderGradeName, float progress, SpannableStringBuilder descBuilder, boolean showUnlockBtn);

        void showStageSelectionUi(String stageId);

        void showCurriculumUi(Long id);

        void showCertificateUi(String userGradeId, String gradeName);

        @Override
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        void onUpdateGradeView(List<GradeConcept> gradeConcepts);

        void onLoadVideo(String videoId);

        boolean isVideoVisible();

        void minimiseVideoView();

        void maximiseVideoView();

        void hideVideo();
    }

    /**
     * The generic bounds tie a presenter to a View and an Interactor of this contract, so a
     * mismatched pair fails to compile.
     */
    interface Presenter<V extends View, I extends Interactor>
            extends BaseMvpNavigationDrawerContract.Presenter<V, I> {
        void loadGrades(String stageId);

        void enterCurrentLevel();

        void updateCurrentGradeIndex(int position);

        void onVideoFullScreenChanged(boolean isFullScreen);

        void onClickVideoFullScreen();

        void loadVideo();

        void youtubePlayerInitialized();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {

        /**
         * Returns a Flowable rather than a list, so the caller decides which thread runs the load
         * and when it runs.
         */
        Flowable<List<Grade>> getGrades(Stage stage);

        Flowable<Stage> getStageDeep(String stageId);

        void updateUserProgress(UserProgress userProgress);

        void insert(UserGrade userGrade);

        void insertLessons(Curriculum curriculum);

        void insertSongWithSongPractices(UserSong userSong);

        Curriculum getCurriculum(Level level);

        void insertCurriculum(Curriculum curriculum);

        /**
         * Declares every network and parsing failure as a checked exception, so each caller must
         * handle or rethrow all six.
         */
        BuildCurriculum.Response saveCurriculum(String curriculumId) throws ServerFailureResponse, IOException, UnknownServerException,
                URISyntaxException, NoNetworkException, JSONException;

        @Override
        void update(Curriculum curriculum);

        /**
         * Returns nothing; completing without an exception is the only success signal.
         */
        void jumpToPreviousLevel(String levelId) throws ServerFailureResponse, IOException,
                UnknownServerException, URISyntaxException, NoNetworkException, JSONException;

        Teacher get(String in);

        UserConfig getUserConfig(String userId);

        void upsert(UserConfig userConfig);
    }
}
