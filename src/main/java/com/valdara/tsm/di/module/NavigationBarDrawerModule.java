/*
 * Maps each screen-level Interactor contract under the navigation drawer to the concrete class
 * that implements it, so presenters can depend on the interface while Dagger builds the
 * implementation. Every member is an abstract @Binds declaration, so the module has no state and
 * runs no code; Dagger reads each signature and wires the parameter type to the return type. All
 * bindings carry NavigationBarDrawerScope, so a component with that scope creates each
 * implementation at most once and hands that same object to every consumer of the interface while
 * the component lives.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.audition.auditionResult.AuditionResultContract;
import com.valdara.tsm.audition.auditionResult.AuditionResultInteractor;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashContract;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashInteractor;
import com.valdara.tsm.audition.chooseAudition.ChooseAuditionContract;
import com.valdara.tsm.audition.chooseAudition.ChooseAuditionInteractor;
import com.valdara.tsm.audition.selectAuditionSong.SelectAuditionSongContract;
import com.valdara.tsm.audition.selectAuditionSong.SelectAuditionSongInteractor;
import com.valdara.tsm.chooseContest.ChooseContestContract;
import com.valdara.tsm.chooseContest.ChooseContestInteractor;
import com.valdara.tsm.contestResult.ContestResultContract;
import com.valdara.tsm.contestResult.ContestResultInteractor;
import com.valdara.tsm.contestReviewPurchase.ContestReviewPurchaseContract;
import com.valdara.tsm.contestReviewPurchase.ContestReviewPurchaseInteractor;
import com.valdara.tsm.contestSongSelection.ContestSongSelectionContract;
import com.valdara.tsm.contestSongSelection.ContestSongSelectionInteractor;
import com.valdara.tsm.contestSplash.ContestSplashContract;
import com.valdara.tsm.contestSplash.ContestSplashInteractor;
import com.valdara.tsm.contestTestResult.ContestTestResultContract;
import com.valdara.tsm.contestTestResult.ContestTestResultInteractor;
import com.valdara.tsm.contestTestResult.feedback.ContestTestResultFeedbackContract;
import com.valdara.tsm.contestTestResult.feedback.ContestTestResultFeedbackInteractor;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.curriculum.CurriculumInteractor;
import com.valdara.tsm.curriculum.award.AwardContract;
import com.valdara.tsm.curriculum.award.AwardInteractor;
import com.valdara.tsm.curriculum.coreSong.CoreSongContract;
import com.valdara.tsm.curriculum.coreSong.CoreSongInteractor;
import com.valdara.tsm.curriculum.lesson.LessonContract;
import com.valdara.tsm.curriculum.lesson.LessonInteractor;
import com.valdara.tsm.curriculum.popSong.PopSongContract;
import com.valdara.tsm.curriculum.popSong.PopSongInteractor;
import com.valdara.tsm.di.scope.NavigationBarDrawerScope;
import com.valdara.tsm.earTraining.result.EarTrainingResultContract;
import com.valdara.tsm.earTraining.result.EarTrainingResultInteractor;
import com.valdara.tsm.featuredContestSongPractice.FeaturedContestSongPracticeContract;
import com.valdara.tsm.featuredContestSongPractice.FeaturedContestSongPracticeInteractor;
import com.valdara.tsm.featuredContestSongSelection.FeaturedContestSongSelectionContract;
import com.valdara.tsm.featuredContestSongSelection.FeaturedContestSongSelectionInteractor;
import com.valdara.tsm.gradeSelection.GradeSelectionContract;
import com.valdara.tsm.gradeSelection.GradeSelectionInteractor;
import com.valdara.tsm.gradeSelection.levelSelection.LevelSelectionContract;
import com.valdara.tsm.gradeSelection.levelSelection.LevelSelectionInteractor;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionContract;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionInteractor;
import com.valdara.tsm.resultPractice.ResultPracticeContract;
import com.valdara.tsm.resultPractice.ResultPracticeInteractor;
import com.valdara.tsm.resultTest.ResultTestContract;
import com.valdara.tsm.resultTest.ResultTestInteractor;
import com.valdara.tsm.reviewSelection.ReviewSelectionContract;
import com.valdara.tsm.reviewSelection.ReviewSelectionInteractor;
import com.valdara.tsm.schoolSelection.SchoolSelectionContract;
import com.valdara.tsm.schoolSelection.SchoolSelectionInteractor;
import com.valdara.tsm.sightReading.SightReadingContract;
import com.valdara.tsm.sightReading.SightReadingInteractor;
import com.valdara.tsm.sightReading.result.SightReadingResultContract;
import com.valdara.tsm.sightReading.result.SightReadingResultInteractor;
import com.valdara.tsm.songPractice.SongPracticeContract;
import com.valdara.tsm.songPractice.SongPracticeInteractor;
import com.valdara.tsm.songSelection.SongSelectionContract;
import com.valdara.tsm.songSelection.SongSelectionInteractor;
import com.valdara.tsm.songSelection.sortedSongSelection.SortedSongSelectionContract;
import com.valdara.tsm.songSelection.sortedSongSelection.SortedSongSelectionInteractor;
import com.valdara.tsm.stageSelection.StageSelectionContract;
import com.valdara.tsm.stageSelection.StageSelectionInteractor;
import com.valdara.tsm.theoryQA.TheoryQAContract;
import com.valdara.tsm.theoryQA.TheoryQAInteractor;
import com.valdara.tsm.userProfile.UserProfileContract;
import com.valdara.tsm.userProfile.UserProfileInteractor;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListContract;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListInteractor;
import com.valdara.tsm.userProfile.myTeacher.MyTeacherContract;
import com.valdara.tsm.userProfile.myTeacher.MyTeacherInteractor;
import com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview.MyTeacherStageReviewContract;
import com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview.MyTeacherStageReviewInteractor;
import com.valdara.tsm.userProfile.overview.OverviewContract;
import com.valdara.tsm.userProfile.overview.OverviewInteractor;
import com.valdara.tsm.userProfile.settings.SettingsContract;
import com.valdara.tsm.userProfile.settings.SettingsInteractor;
import com.valdara.tsm.userProfile.usermap.UserMapContract;
import com.valdara.tsm.userProfile.usermap.UserMapInteractor;
import com.valdara.tsm.userProfile.usermap.stagemap.StageMapContract;
import com.valdara.tsm.userProfile.usermap.stagemap.StageMapInteractor;

import dagger.Binds;
import dagger.Module;

@Module
public interface NavigationBarDrawerModule {

    @NavigationBarDrawerScope
    @Binds
    OverviewContract.Interactor provideOverviewInteractor(OverviewInteractor overviewInteractor);

    /**
     * Presenters asking for CurriculumContract.Interactor receive the CurriculumInteractor object,
     * so swapping the class named here changes the implementation for every screen in this scope
     * without touching any presenter.
     */
    @NavigationBarDrawerScope
    @Binds
    CurriculumContract.Interactor provideCurriculumInteractor(CurriculumInteractor curriculumInteractor);

    /**
     * PopSong and CoreSong below have separate contracts and separate bindings, so their consumers
     * receive two distinct cached objects.
     */
    @NavigationBarDrawerScope
    @Binds
    PopSongContract.Interactor providePopSongInteractor(PopSongInteractor popSongInteractor);

    @NavigationBarDrawerScope
    @Binds
    CoreSongContract.Interactor provideCoreSongInteractor(CoreSongInteractor coreSongInteractor);

    @NavigationBarDrawerScope
    @Binds
    AwardContract.Interactor provideAwardInteractor(AwardInteractor awardInteractor);

    /**
     * Because of the scope, a lesson screen that is opened twice within one drawer component gets
     * the same LessonInteractor object both times.
     */
    @NavigationBarDrawerScope
    @Binds
    LessonContract.Interactor provideLessonInteractor(LessonInteractor lessonInteractor);

    /**
     * Sorted song selection has its own contract, separate from SongSelectionContract bound
     * further down, so the two bindings never share an instance.
     */
    @NavigationBarDrawerScope
    @Binds
    SortedSongSelectionContract.Interactor provideSortedSongSelectionInteractor(SortedSongSelectionInteractor sortedSongSelectionInteractor);

    /**
     * Dagger matches bindings by type alone, so the binding uses
     * FeaturedContestSongSelectionInteractor whatever the parameter is called.
     */
    @NavigationBarDrawerScope
    @Binds
    FeaturedContestSongSelectionContract.Interactor provideFeaturedContestSongSelectionInteractor(FeaturedContestSongSelectionInteractor sortedSongSelectionInteractor);

    @NavigationBarDrawerScope
    @Binds
    FeaturedContestSongPracticeContract.Interactor provideFeaturedContestSongPracticeInteractor(FeaturedContestSongPracticeInteractor featuredContestSongPracticeInteractor);

    /**
     * Consumers of SongSelectionContract.Interactor get this implementation, not the sorted or
     * contest variants bound in the same module.
     */
    @NavigationBarDrawerScope
    @Binds
    SongSelectionContract.Interactor provideSongSelectionInteractor(SongSelectionInteractor songSelectionInteractor);

    @NavigationBarDrawerScope
    @Binds
    SongPracticeContract.Interactor provideSongPracticeInteractor(SongPracticeInteractor songPracticeInteractor);

    /**
     * StageMap sits under the usermap package, but its binding is independent of UserMap's;
     * nothing in this module links the two implementations.
     */
    @NavigationBarDrawerScope
    @Binds
    StageMapContract.Interactor provideStageMapInteractor(StageMapInteractor stageMapInteractor);

    @NavigationBarDrawerScope
    @Binds
    UserMapContract.Interactor provideUserMapInteractor(UserMapInteractor userMapInteractor);

    /**
     * As with the featured-contest binding above, the parameter name does not affect wiring; the
     * implementation comes from the ContestSongSelectionInteractor type.
     */
    @NavigationBarDrawerScope
    @Binds
    ContestSongSelectionContract.Interactor provideContestSongSelectionInteractor(ContestSongSelectionInteractor songSelectionInteractor);

    @NavigationBarDrawerScope
    @Binds
    UserProfileContract.Interactor provideUserProfileInteractor(UserProfileInteractor userProfileInteractor);

    @NavigationBarDrawerScope
    @Binds
    MyTeacherContract.Interactor provideMyTeacherInteractor(MyTeacherInteractor myTeacherInteractor);

    @NavigationBarDrawerScope
    @Binds
    MyTeacherStageReviewContract.Interactor provideMyTeacherStageReviewInteractor(MyTeacherStageReviewInteractor myTeacherStageReviewInteractor);

    /**
     * If PurchaseSubscriptionInteractor keeps fields, their values are shared by every screen in
     * the same drawer component and are dropped when that component is discarded.
     */
    @NavigationBarDrawerScope
    @Binds
    PurchaseSubscriptionContract.Interactor providePurchaseSubscriptionInteractor(PurchaseSubscriptionInteractor purchaseSubscriptionInteractor);

    @NavigationBarDrawerScope
    @Binds
    StageSelectionContract.Interactor provideStageSelectionInteractor(StageSelectionInteractor stageSelectionInteractor);

    /**
     * Sight reading and its result screen have separate bindings, so data passes between them only
     * through whatever the implementations share, not through this module.
     */
    @NavigationBarDrawerScope
    @Binds
    SightReadingContract.Interactor provideSightReadingInteractor(SightReadingInteractor sightReadingInteractor);

    @NavigationBarDrawerScope
    @Binds
    SightReadingResultContract.Interactor provideSightReadingResultInteractor(SightReadingResultInteractor sightReadingResultInteractor);

    @NavigationBarDrawerScope
    @Binds
    TheoryQAContract.Interactor provideTheoryQAInteractor(TheoryQAInteractor theoryQAInteractor);

    @NavigationBarDrawerScope
    @Binds
    EarTrainingResultContract.Interactor provideEarTrainingResultInteractor(EarTrainingResultInteractor earTrainingResultInteractor);

    @NavigationBarDrawerScope
    @Binds
    ResultTestContract.Interactor provideResultTestInteractor(ResultTestInteractor resultTestInteractor);

    @NavigationBarDrawerScope
    @Binds
    AttemptSubmitListContract.Interactor provideAttemptSubmitListInteractor(AttemptSubmitListInteractor attemptSubmitListInteractor);

    @NavigationBarDrawerScope
    @Binds
    ReviewSelectionContract.Interactor provideReviewSelectionInteractor(ReviewSelectionInteractor reviewSelectionInteractor);

    @NavigationBarDrawerScope
    @Binds
    ContestTestResultContract.Interactor provideContestTestResultInteractor(ContestTestResultInteractor contestTestResultInteractor);

    /**
     * The method name does not matter to Dagger; only the return type and parameter type define
     * the binding.
     */
    @NavigationBarDrawerScope
    @Binds
    SchoolSelectionContract.Interactor provideSchoolSelectionContractInteractor(SchoolSelectionInteractor schoolSelectionInteractor);

    @NavigationBarDrawerScope
    @Binds
    AuditionSplashContract.Interactor provideAuditionSplashInteractor(AuditionSplashInteractor auditionSplashInteractor);

    @NavigationBarDrawerScope
    @Binds
    ChooseAuditionContract.Interactor provideChooseAuditionInteractor(ChooseAuditionInteractor chooseAuditionInteractor);

    @NavigationBarDrawerScope
    @Binds
    SelectAuditionSongContract.Interactor provideSelectAuditionSongInteractor(SelectAuditionSongInteractor selectAuditionSongInteractor);

    @NavigationBarDrawerScope
    @Binds
    AuditionResultContract.Interactor provideAuditionResultInteractor(AuditionResultInteractor auditionResultInteractor);

    @NavigationBarDrawerScope
    @Binds
    ContestResultContract.Interactor provideContestResultInteractor(ContestResultInteractor contestResultInteractor);

    @NavigationBarDrawerScope
    @Binds
    ChooseContestContract.Interactor provideChooseContestInteractor(ChooseContestInteractor chooseContestInteractor);

    @NavigationBarDrawerScope
    @Binds
    ResultPracticeContract.Interactor provideResultPracticeInteractor(ResultPracticeInteractor resultPracticeInteractor);

    /**
     * Grade selection and the nested level selection are bound separately; each resolves to its
     * own scoped instance.
     */
    @NavigationBarDrawerScope
    @Binds
    GradeSelectionContract.Interactor provideGradeSelectionInteractor(GradeSelectionInteractor gradeSelectionInteractor);

    @NavigationBarDrawerScope
    @Binds
    LevelSelectionContract.Interactor provideLevelSelectionInteractor(LevelSelectionInteractor levelSelectionInteractor);

    @NavigationBarDrawerScope
    @Binds
    ContestTestResultFeedbackContract.Interactor provideContestTestResultFeedbackInteractor(ContestTestResultFeedbackInteractor contestTestResultFeedbackInteractor);

    @NavigationBarDrawerScope
    @Binds
    ContestReviewPurchaseContract.Interactor provideContestReviewPurchaseInteractor(ContestReviewPurchaseInteractor contestReviewPurchaseInteractor);

    /**
     * This SettingsContract comes from the userProfile.settings package, a different type from the
     * setting.SettingsContract bound in NavigationBarModule, so the two bindings do not collide
     * even if both modules reach one graph.
     */
    @NavigationBarDrawerScope
    @Binds
    SettingsContract.Interactor provideSettingsInteractor(SettingsInteractor settingsInteractor);

    @NavigationBarDrawerScope
    @Binds
    ContestSplashContract.Interactor provideContestSplashInteractor(ContestSplashInteractor contestSplashInteractor);
}
