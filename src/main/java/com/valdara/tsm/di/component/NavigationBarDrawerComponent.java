/*
 * Fourth Dagger level, created by NavigationBarComponent.navigationBarDrawerComponent(). It
 * exposes the interactors for profile, contest, audition, curriculum, song, sight reading and
 * result screens. Each provider resolves from NavigationBarDrawerModule, or else from the ancestor
 * NavigationBarComponent, BaseComponent and TSMComponent. So an interactor built here may depend
 * on objects those levels bind, but not the other way round.
 */
package com.valdara.tsm.di.component;

import com.valdara.tsm.audition.auditionResult.AuditionResultContract;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashContract;
import com.valdara.tsm.audition.chooseAudition.ChooseAuditionContract;
import com.valdara.tsm.audition.selectAuditionSong.SelectAuditionSongContract;
import com.valdara.tsm.chooseContest.ChooseContestContract;
import com.valdara.tsm.contestResult.ContestResultContract;
import com.valdara.tsm.contestReviewPurchase.ContestReviewPurchaseContract;
import com.valdara.tsm.contestSongSelection.ContestSongSelectionContract;
import com.valdara.tsm.contestSplash.ContestSplashContract;
import com.valdara.tsm.contestTestResult.ContestTestResultContract;
import com.valdara.tsm.contestTestResult.feedback.ContestTestResultFeedbackContract;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.curriculum.award.AwardContract;
import com.valdara.tsm.curriculum.coreSong.CoreSongContract;
import com.valdara.tsm.curriculum.lesson.LessonContract;
import com.valdara.tsm.curriculum.popSong.PopSongContract;
import com.valdara.tsm.di.module.NavigationBarDrawerModule;
import com.valdara.tsm.di.scope.NavigationBarDrawerScope;
import com.valdara.tsm.earTraining.result.EarTrainingResultContract;
import com.valdara.tsm.featuredContestSongPractice.FeaturedContestSongPracticeContract;
import com.valdara.tsm.featuredContestSongSelection.FeaturedContestSongSelectionContract;
import com.valdara.tsm.gradeSelection.GradeSelectionContract;
import com.valdara.tsm.gradeSelection.levelSelection.LevelSelectionContract;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionContract;
import com.valdara.tsm.resultPractice.ResultPracticeContract;
import com.valdara.tsm.resultTest.ResultTestContract;
import com.valdara.tsm.reviewSelection.ReviewSelectionContract;
import com.valdara.tsm.schoolSelection.SchoolSelectionContract;
import com.valdara.tsm.sightReading.SightReadingContract;
import com.valdara.tsm.sightReading.result.SightReadingResultContract;
import com.valdara.tsm.songPractice.SongPracticeContract;
import com.valdara.tsm.songSelection.SongSelectionContract;
import com.valdara.tsm.songSelection.sortedSongSelection.SortedSongSelectionContract;
import com.valdara.tsm.stageSelection.StageSelectionContract;
import com.valdara.tsm.theoryQA.TheoryQAContract;
import com.valdara.tsm.userProfile.UserProfileContract;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListContract;
import com.valdara.tsm.userProfile.myTeacher.MyTeacherContract;
import com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview.MyTeacherStageReviewContract;
import com.valdara.tsm.userProfile.overview.OverviewContract;
import com.valdara.tsm.userProfile.settings.SettingsContract;
import com.valdara.tsm.userProfile.usermap.UserMapContract;
import com.valdara.tsm.userProfile.usermap.stagemap.StageMapContract;

import dagger.Subcomponent;

/**
 * NavigationBarDrawerScope caches instances of bindings marked with it for the life of one drawer
 * component. A new component from the parent's factory method starts with none cached.
 */
@NavigationBarDrawerScope
@Subcomponent(modules = NavigationBarDrawerModule.class)
public interface NavigationBarDrawerComponent extends BaseScheduleProvider {

    /**
     * Providers for the userProfile packages run from here through
     * provideAttemptSubmitListInteractor. Whether repeated calls return one object depends on the
     * scope given to each binding in NavigationBarDrawerModule.
     */
    OverviewContract.Interactor provideOverviewInteractor();

    MyTeacherContract.Interactor provideMyTeacherInteractor();

    MyTeacherStageReviewContract.Interactor provideMyTeacherStageReviewInteractor();

    UserProfileContract.Interactor provideUserProfileInteractor();

    /**
     * Returns userProfile.settings.SettingsContract, a different type from the
     * setting.SettingsContract that the parent NavigationBarComponent exposes under the same
     * method name. Because the keys differ, Dagger treats them as separate bindings and not as a
     * duplicate across parent and child.
     */
    SettingsContract.Interactor provideSettingsInteractor();

    UserMapContract.Interactor provideUserMapInteractor();

    StageMapContract.Interactor provideStageMapInteractor();

    AttemptSubmitListContract.Interactor provideAttemptSubmitListInteractor();

    /**
     * The order of provision methods has no effect on Dagger's generated code, so contest and
     * audition providers appear at several places in this list rather than in one block.
     */
    ChooseContestContract.Interactor provideChooseContestInteractor();

    ChooseAuditionContract.Interactor provideChooseAuditionInteractor();

    ReviewSelectionContract.Interactor provideReviewSelectionInteractor();

    SchoolSelectionContract.Interactor provideSchoolSelectionInteractor();

    SightReadingContract.Interactor provideSightReadingInteractor();

    SightReadingResultContract.Interactor provideSightReadingResultInteractor();

    TheoryQAContract.Interactor provideTheoryQAInteractor();

    LevelSelectionContract.Interactor provideLevelSelectionInteractor();

    StageSelectionContract.Interactor provideStageSelectionInteractor();

    SongSelectionContract.Interactor provideSongSelectionInteractor();

    SortedSongSelectionContract.Interactor provideSortedSongSelectionInteractor();

    SongPracticeContract.Interactor provideSongPracticeInteractor();

    ContestSplashContract.Interactor provideContestSplashInteractor();

    ContestSongSelectionContract.Interactor provideContestSongSelectionInteractor();

    ContestTestResultContract.Interactor provideContestTestResultInteractor();

    ContestTestResultFeedbackContract.Interactor provideContestTestResultFeedbackInteractor();

    GradeSelectionContract.Interactor provideGradeSelectionInteractor();

    /**
     * These curriculum interactors cover the main screen, pop songs, core songs and lessons. The
     * award interactor is further down, while AwardInfo and ChooseCurriculum are bound in
     * BaseComponent.
     */
    CurriculumContract.Interactor provideCurriculumInteractor();

    PopSongContract.Interactor providePopSongInteractor();

    CoreSongContract.Interactor provideCoreSongInteractor();

    LessonContract.Interactor provideLessonInteractor();

    /**
     * Purchase interactors are split by level: subscription purchase here, credit purchase in
     * BaseComponent and the in-app purchase helper in TSMComponent.
     */
    PurchaseSubscriptionContract.Interactor providePurchaseSubscriptionInteractor();

    ResultTestContract.Interactor provideResultTestInteractor();

    AwardContract.Interactor provideAwardInteractor();

    ResultPracticeContract.Interactor provideResultPracticeInteractor();

    ContestReviewPurchaseContract.Interactor provideContestReviewPurchaseInteractor();

    ContestResultContract.Interactor provideContestResultInteractor();

    FeaturedContestSongSelectionContract.Interactor provideFeaturedContestSongSelectionInteractor();

    FeaturedContestSongPracticeContract.Interactor provideFeaturedContestSongPracticeInteractor();

    AuditionSplashContract.Interactor provideAuditionSplashInteractor();

    SelectAuditionSongContract.Interactor provideSelectAuditionSongInteractor();

    AuditionResultContract.Interactor provideAuditionResultInteractor();

    /**
     * Ear training result is provided at this level, while its practice and quiz interactors come
     * from BaseComponent. An interactor here can receive those parent bindings, but they cannot
     * receive this one.
     */
    EarTrainingResultContract.Interactor provideEarTrainingResultInteractor();
}
