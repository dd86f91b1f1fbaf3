/*
 * Declares the contract for the lesson screen: a presenter the view drives, a view the presenter
 * updates, an interactor for stored user progress and media lookups, and a nested adapter contract
 * for the lesson list. The View creates both presenters and passes the screen presenter into the
 * adapter presenter factory. LessonAdapterContract ties the adapter presenter to the per-row
 * LessonView that it binds and later updates.
 */
package com.valdara.tsm.curriculum.lesson;

import com.valdara.tsm.base.AttemptInfoMetaDataBuilder;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.ContentInfo;
import com.valdara.tsm.data.db.model.Score;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.UserExercise;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionMapping;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.CDN;
import com.valdara.tsm.earTraining.result.AttemptInfo;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelper;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface LessonContract {

    /**
     * Lesson data enters through loadLesson with a UserLesson, while onHeaderClick and
     * selectLesson carry taps from the screen.
     */
    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<View, Interactor> {

        void onDismissProgressBar();

        boolean isLessonPending();

        String evaluatePendingLessonTeacherMessage();

        void loadLesson(UserLesson userLesson);

        void onHeaderClick();

        void selectLesson();


    }

    interface View extends MvpView {

        void setTitle(String title);

        void setSubTitle(String subTitle);

        void close();

        /**
         * The view is the factory for its own presenter, and createLessonAdapterContractPresenter
         * takes that presenter as its argument.
         */
        Presenter createPresenter();

        LessonAdapterContract.Presenter createLessonAdapterContractPresenter(Presenter presenter);

        void loadSKI(int loadMode, int requestId, File metadataFile, File mediaFile, File mxmlFile,String songId,String songTitle, String attemptId);

        void showEarTrainingUi(Long id);

        void showTheoryUi(final Long id);

        void showSightReadingPracticeUi(final Long id);

        void dismissProgressBar();

        void prepareProgressBar(String message, boolean cancellable);

        /**
         * Three different AttemptInfo types are in use: the imported one from earTraining.result
         * for showEarTrainingResultUi, and the fully qualified sightReading and resultPractice
         * ones here and in showPracticeResultUi, so these qualifiers must stay.
         */
        void showSightReadingFinalUi(Long id, AttemptInfoMetaDataBuilder.AttemptInfoMetaData metaData, com.valdara.tsm.sightReading.AttemptInfo attemptInfo);

        void showEarTrainingResultUi(AttemptInfo attemptInfo);

        void showPracticeResultUi(AttemptInfoMetaDataBuilder.AttemptInfoMetaData metaData, com.valdara.tsm.resultPractice.AttemptInfo attemptInfo);

        void updateCell(int[] coordinates, int target);

        /**
         * Takes the same list and highlight index that
         * LessonAdapterContract.Presenter.setLessonCells stores.
         */
        void showLessons(List<PresentationModel.LessonCell> lessonCells, int highLightPosition);

        void expand();

        /**
         * Same four flags as LessonView.showScore, applied to the lesson total instead of a single
         * row.
         */
        void showTotalScore(boolean doShow, boolean didPass, boolean attempted, int score);

        ContentDownloaderContract.Presenter startDownloader(ContentDownloaderContract.DownloadInfo downloadInfo);

        void showProgressBar();

        UserLesson getUserLesson();

        int getViewPosition();

        UserDbSyncHelper getUserDbSyncHelper();

        void showAchievementUi(Long id, int mType);
    }

    /**
     * Single-item reads come back as Flowable streams, while group reads and all writes are
     * synchronous; insert and update are overloaded, so the method chosen depends on the
     * argument's declared type.
     */
    interface Interactor extends MvpInteractor {

        Flowable<UserSightReading> getUserSightReadingById(Long id);

        Flowable<UserEarTraining> getUserEarTrainingById(Long id);

        Flowable<UserTechnique> getUserTechniqueById(Long id);

        List<UserSightReading> getUserSightReadingByGroupIdAndType(Long sightReadingGroupId, int sightReadingType);

        boolean isConnectedToNetwork();

        void insertUserEarTrainingQuestionAttempts(List<UserEarTrainingQuestionAttempt> userEarTrainingQuestionAttemptList);

        void insertUserTheoryQuestionsAttempts(List<UserTheoryQuestionsAttempt> theoryQuestionsAttemptList);

        void insert(Score score);

        void update(UserTheory userTheory);

        UserTheory getUserTheory(Long contentId);

        void insert(UserTheoryAttempt userTheoryAttempt);

        void insert(UserEarTrainingAttempt userEarTrainingAttempt);

        void update(ContentInfo contentInfo);

        ContentInfo getContentInfo(String userId);

        void insert(Certificate certificate);

        void update(Certificate certificate);

        void upsert(List<ContentInfo> infos);

        void update(UserLesson userLesson);

        void update(UserExercise userExercise);

        void updateUserEarTrainingMappings(List<UserEarTrainingQuestionMapping> userEarTrainingQuestionMappings);

        void updateUserTheoryQuestionMappings(List<UserTheoryQuestionMapping> userTheoryQuestionMappings);

        void update(UserSightReading userSightReading);

        FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper();

        DiskCacheManagerMvpWrapper getDiskCacheManagerMvpWrapper();

        /**
         * Both media lookups declare checked server, IO, JSON, URI and NoNetworkException
         * failures, which every caller must catch or rethrow; isConnectedToNetwork is available to
         * check beforehand.
         */
        CDN.Response getTechniqueMediaMetaUrls(String mediaId, String contentId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        CDN.Response getSightReadingMediaMetaUrls(String typeId,String order,String contentId,String partId) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
    }

    interface LessonAdapterContract {

        /**
         * Implemented by LessonAdapterPresenter: getItemCount is 0 until setLessonCells runs,
         * onItemClicked and onEnterClicked post LessonClicked and LessonEnterClicked bus events
         * with the position, and onPlayClicked starts, toggles or moves the list's single inline
         * video.
         */
        interface Presenter {

            void onBindView(LessonView lessonView, int position);

            int getItemCount();

            void onItemClicked(LessonView lessonView, int position);

            void setLessonCells(List<PresentationModel.LessonCell> lessonCells, int highLightPosition);

            /**
             * Changes only the stored index; rows reflect it when next bound through onBindView.
             */
            void updateHighLightPosition(int highLightPosition);

            void onPlayClicked(LessonView lessonView, int position);

            void onEnterClicked(int position);
        }

        /**
         * Each method gets values taken straight from a LessonCell or the playback state; the
         * adapter presenter keeps the LessonView of the row that owns the video and updates its
         * icon later from bus events.
         */
        interface LessonView extends MvpView {

            void showScore(boolean doShow, boolean didPass, boolean attempted, int score);

            /**
             * Receives false for cells of type 6.
             */
            void showSubtitle(boolean showSubTitle, String subtitle);

            void setTitle(String title);

            void showVideoPlayIcon(boolean show);

            void setSelected(boolean selected);

            /**
             * enabled is false for cells of type 5.
             */
            void showEnter(boolean show, boolean enabled);

            /**
             * Called with false when playback starts, and with true on pause, on stop, or when
             * another row or presenter takes over the video.
             */
            void showPlayPauseIcon(boolean show);
        }
    }
}
