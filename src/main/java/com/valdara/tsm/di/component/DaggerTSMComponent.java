/*
 * Wires the app's object graph: it creates providers for repositories, platform wrappers and
 * screen interactors, and hands them out through a root component and three nested child
 * components. Builder.build requires a TSMModule, then the constructor runs initialize, which
 * creates every root provider in dependency order, while the four module-proxied interactors are
 * instead built fresh on each call. baseComponent() creates a BaseComponentImpl, whose
 * navigationBarComponent() creates a NavigationBarComponentImpl, whose
 * navigationBarDrawerComponent() creates a NavigationBarDrawerComponentImpl, and each inner
 * instance reads its ancestors' provider fields through its enclosing-instance references.
 * Providers wrapped in DoubleCheck or SingleCheck cache their first result for the life of the
 * component instance that owns them, so root repositories are shared by every child, while
 * child-scope repositories and interactors exist once per child instance.
 */
package com.valdara.tsm.di.component;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperInteractor;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.achievement.AchievementContract;
import com.valdara.tsm.achievement.AchievementInteractor_Factory;
import com.valdara.tsm.audition.auditionResult.AuditionResultContract;
import com.valdara.tsm.audition.auditionResult.AuditionResultInteractor_Factory;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashContract;
import com.valdara.tsm.audition.auditionSplash.AuditionSplashInteractor_Factory;
import com.valdara.tsm.audition.chooseAudition.ChooseAuditionContract;
import com.valdara.tsm.audition.chooseAudition.ChooseAuditionInteractor_Factory;
import com.valdara.tsm.audition.selectAuditionSong.SelectAuditionSongContract;
import com.valdara.tsm.audition.selectAuditionSong.SelectAuditionSongInteractor_Factory;
import com.valdara.tsm.awardInfo.AwardInfoContract;
import com.valdara.tsm.awardInfo.AwardInfoInteractor_Factory;
import com.valdara.tsm.banner.BannerContract;
import com.valdara.tsm.banner.BannerInteractor_Factory;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.BaseNavigationInteractor_Dependency_Factory;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.certificate.CertificateContract;
import com.valdara.tsm.certificate.CertificateInteractor_Factory;
import com.valdara.tsm.chooseContest.ChooseContestContract;
import com.valdara.tsm.chooseContest.ChooseContestInteractor_Factory;
import com.valdara.tsm.chooseCurriculum.ChooseCurriculumContract;
import com.valdara.tsm.chooseCurriculum.ChooseCurriculumInteractor_Factory;
import com.valdara.tsm.contentDownloader.ContentDownloaderContract;
import com.valdara.tsm.contentDownloader.ContentDownloaderInteractor;
import com.valdara.tsm.contestResult.ContestResultContract;
import com.valdara.tsm.contestResult.ContestResultInteractor_Factory;
import com.valdara.tsm.contestReviewPurchase.ContestReviewPurchaseContract;
import com.valdara.tsm.contestReviewPurchase.ContestReviewPurchaseInteractor_Factory;
import com.valdara.tsm.contestSongSelection.ContestSongSelectionContract;
import com.valdara.tsm.contestSongSelection.ContestSongSelectionInteractor_Factory;
import com.valdara.tsm.contestSplash.ContestSplashContract;
import com.valdara.tsm.contestSplash.ContestSplashInteractor_Factory;
import com.valdara.tsm.contestTestResult.ContestTestResultContract;
import com.valdara.tsm.contestTestResult.ContestTestResultInteractor_Factory;
import com.valdara.tsm.contestTestResult.feedback.ContestTestResultFeedbackContract;
import com.valdara.tsm.contestTestResult.feedback.ContestTestResultFeedbackInteractor_Factory;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.curriculum.CurriculumInteractor_Factory;
import com.valdara.tsm.curriculum.award.AwardContract;
import com.valdara.tsm.curriculum.award.AwardInteractor_Factory;
import com.valdara.tsm.curriculum.coreSong.CoreSongContract;
import com.valdara.tsm.curriculum.coreSong.CoreSongInteractor_Factory;
import com.valdara.tsm.curriculum.lesson.LessonContract;
import com.valdara.tsm.curriculum.lesson.LessonInteractor_Factory;
import com.valdara.tsm.curriculum.popSong.PopSongContract;
import com.valdara.tsm.curriculum.popSong.PopSongInteractor_Factory;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.AppConfigRepository_Factory;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.AwardRepository;
import com.valdara.tsm.data.db.repository.AwardRepository_Factory;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.CertificateRepository_Factory;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository_Factory;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository_Factory;
import com.valdara.tsm.data.db.repository.EarTrainingOptionAnswerRepository;
import com.valdara.tsm.data.db.repository.EarTrainingOptionAnswerRepository_Factory;
import com.valdara.tsm.data.db.repository.EarTrainingOptionRepository;
import com.valdara.tsm.data.db.repository.EarTrainingOptionRepository_Factory;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionOptionMappingRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionOptionMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionRepository;
import com.valdara.tsm.data.db.repository.EarTrainingQuestionRepository_Factory;
import com.valdara.tsm.data.db.repository.EarTrainingRepository;
import com.valdara.tsm.data.db.repository.EarTrainingRepository_Factory;
import com.valdara.tsm.data.db.repository.GradeConceptRepository;
import com.valdara.tsm.data.db.repository.GradeConceptRepository_Factory;
import com.valdara.tsm.data.db.repository.GradeRepository;
import com.valdara.tsm.data.db.repository.GradeRepository_Factory;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.LessonRepository;
import com.valdara.tsm.data.db.repository.LessonRepository_Factory;
import com.valdara.tsm.data.db.repository.LessonTechniqueMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTechniqueMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.LevelRepository;
import com.valdara.tsm.data.db.repository.LevelRepository_Factory;
import com.valdara.tsm.data.db.repository.LevelRequiredSongMappingRepository;
import com.valdara.tsm.data.db.repository.LevelRequiredSongMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.PendingUploadRepository_Factory;
import com.valdara.tsm.data.db.repository.SchoolRepository;
import com.valdara.tsm.data.db.repository.SchoolRepository_Factory;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository_Factory;
import com.valdara.tsm.data.db.repository.SightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupRepository_Factory;
import com.valdara.tsm.data.db.repository.SightReadingGroupSightReadingMappingRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupSightReadingMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.SightReadingRepository;
import com.valdara.tsm.data.db.repository.SightReadingRepository_Factory;
import com.valdara.tsm.data.db.repository.SongFilterOptionMappingRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository_Factory;
import com.valdara.tsm.data.db.repository.SongFilterRepository;
import com.valdara.tsm.data.db.repository.SongFilterRepository_Factory;
import com.valdara.tsm.data.db.repository.SongPracticeRepository;
import com.valdara.tsm.data.db.repository.SongPracticeRepository_Factory;
import com.valdara.tsm.data.db.repository.SongRepository;
import com.valdara.tsm.data.db.repository.SongRepository_Factory;
import com.valdara.tsm.data.db.repository.SongScoringInfoRepository;
import com.valdara.tsm.data.db.repository.SongScoringInfoRepository_Factory;
import com.valdara.tsm.data.db.repository.SongSorterMappingRepository;
import com.valdara.tsm.data.db.repository.SongSorterMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.SongSorterRepository;
import com.valdara.tsm.data.db.repository.SongSorterRepository_Factory;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.StageRepository_Factory;
import com.valdara.tsm.data.db.repository.TeacherRepository;
import com.valdara.tsm.data.db.repository.TeacherRepository_Factory;
import com.valdara.tsm.data.db.repository.TechniqueRepository;
import com.valdara.tsm.data.db.repository.TechniqueRepository_Factory;
import com.valdara.tsm.data.db.repository.TheoryOptionRepository;
import com.valdara.tsm.data.db.repository.TheoryOptionRepository_Factory;
import com.valdara.tsm.data.db.repository.TheoryQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.TheoryQuestionMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.TheoryQuestionRepository;
import com.valdara.tsm.data.db.repository.TheoryQuestionRepository_Factory;
import com.valdara.tsm.data.db.repository.TheoryRepository;
import com.valdara.tsm.data.db.repository.TheoryRepository_Factory;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository_Factory;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository_Factory;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionAttemptRepository_Factory;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository_Factory;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserGradeRepository_Factory;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository_Factory;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository_Factory;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserRepository_Factory;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository_Factory;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository_Factory;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository_Factory;
import com.valdara.tsm.data.db.repository.UserSongPracticeRepository;
import com.valdara.tsm.data.db.repository.UserSongPracticeRepository_Factory;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository_Factory;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository_Factory;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository_Factory;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository_Factory;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionMappingRepository_Factory;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionsAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionsAttemptRepository_Factory;
import com.valdara.tsm.data.db.repository.UserTheoryRepository;
import com.valdara.tsm.data.db.repository.UserTheoryRepository_Factory;
import com.valdara.tsm.di.module.RxBusModule;
import com.valdara.tsm.di.module.RxBusModule_ProvideBaseSchedulerProviderFactory;
import com.valdara.tsm.di.module.RxBusModule_ProvideRxBusFactory;
import com.valdara.tsm.di.module.TSMModule;
import com.valdara.tsm.di.module.TSMModule_GetTsmAppFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideApiAdditionalInfoFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideContentDownloaderInteractorFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideDaoSessionFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideDiskCacheManagerMvpWrapperFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideFilePathUtilsMvpWrapperFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideInAppPurchaseHelperInteractorFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideSubmitToTSMInteractorFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideTSMMediaPlayerFactory;
import com.valdara.tsm.di.module.TSMModule_ProvideUserDbSyncHelperInteractorFactory;
import com.valdara.tsm.earTraining.practice.EarTrainingPracticeContract;
import com.valdara.tsm.earTraining.practice.EarTrainingPracticeInteractor_Factory;
import com.valdara.tsm.earTraining.quiz.EarTrainingQuizContract;
import com.valdara.tsm.earTraining.quiz.EarTrainingQuizInteractor_Factory;
import com.valdara.tsm.earTraining.result.EarTrainingResultContract;
import com.valdara.tsm.earTraining.result.EarTrainingResultInteractor_Factory;
import com.valdara.tsm.featuredContestSongPractice.FeaturedContestSongPracticeContract;
import com.valdara.tsm.featuredContestSongPractice.FeaturedContestSongPracticeInteractor_Factory;
import com.valdara.tsm.featuredContestSongSelection.FeaturedContestSongSelectionContract;
import com.valdara.tsm.featuredContestSongSelection.FeaturedContestSongSelectionInteractor_Factory;
import com.valdara.tsm.gradeSelection.GradeSelectionContract;
import com.valdara.tsm.gradeSelection.GradeSelectionInteractor_Factory;
import com.valdara.tsm.gradeSelection.levelSelection.LevelSelectionContract;
import com.valdara.tsm.gradeSelection.levelSelection.LevelSelectionInteractor_Factory;
import com.valdara.tsm.intermediateScreens.changeSong.ChangeSongContract;
import com.valdara.tsm.intermediateScreens.changeSong.ChangeSongInteractor_Factory;
import com.valdara.tsm.intermediateScreens.featuresUnlocked.FeaturesUnlockedContract;
import com.valdara.tsm.intermediateScreens.featuresUnlocked.FeaturesUnlockedInteractor_Factory;
import com.valdara.tsm.intermediateScreens.gradeCertificate.GradeCertificateContract;
import com.valdara.tsm.intermediateScreens.gradeCertificate.GradeCertificateInteractor_Factory;
import com.valdara.tsm.levelCertificate.LevelCertificateContract;
import com.valdara.tsm.levelCertificate.LevelCertificateInteractor_Factory;
import com.valdara.tsm.login.LoginContract;
import com.valdara.tsm.login.LoginInteractor_Factory;
import com.valdara.tsm.purchaseCredit.PurchaseCreditContract;
import com.valdara.tsm.purchaseCredit.PurchaseCreditInteractor_Factory;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionContract;
import com.valdara.tsm.purchaseSubscription.PurchaseSubscriptionInteractor_Factory;
import com.valdara.tsm.resultPractice.ResultPracticeContract;
import com.valdara.tsm.resultPractice.ResultPracticeInteractor_Factory;
import com.valdara.tsm.resultTest.ResultTestContract;
import com.valdara.tsm.resultTest.ResultTestInteractor_Factory;
import com.valdara.tsm.reviewSelection.ReviewSelectionContract;
import com.valdara.tsm.reviewSelection.ReviewSelectionInteractor_Factory;
import com.valdara.tsm.schoolSelection.SchoolSelectionContract;
import com.valdara.tsm.schoolSelection.SchoolSelectionInteractor_Factory;
import com.valdara.tsm.setting.SettingsContract;
import com.valdara.tsm.setting.SettingsInteractor_Factory;
import com.valdara.tsm.sightReading.SightReadingContract;
import com.valdara.tsm.sightReading.SightReadingInteractor_Factory;
import com.valdara.tsm.sightReading.result.SightReadingResultContract;
import com.valdara.tsm.sightReading.result.SightReadingResultInteractor_Factory;
import com.valdara.tsm.songPractice.SongPracticeContract;
import com.valdara.tsm.songPractice.SongPracticeInteractor_Factory;
import com.valdara.tsm.songSelection.SongSelectionContract;
import com.valdara.tsm.songSelection.SongSelectionInteractor_Factory;
import com.valdara.tsm.songSelection.sortedSongSelection.SortedSongSelectionContract;
import com.valdara.tsm.songSelection.sortedSongSelection.SortedSongSelectionInteractor_Factory;
import com.valdara.tsm.splash.SplashContract;
import com.valdara.tsm.splash.SplashInteractor_Factory;
import com.valdara.tsm.stageSelection.StageSelectionContract;
import com.valdara.tsm.stageSelection.StageSelectionInteractor_Factory;
import com.valdara.tsm.submitToTSM.SubmitToTSMContract;
import com.valdara.tsm.submitToTSM.SubmitToTSMInteractor;
import com.valdara.tsm.theoryQA.TheoryQAContract;
import com.valdara.tsm.theoryQA.TheoryQAInteractor_Factory;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperContract;
import com.valdara.tsm.userDbSyncHelper.UserDbSyncHelperInteractor;
import com.valdara.tsm.userProfile.UserProfileContract;
import com.valdara.tsm.userProfile.UserProfileInteractor_Factory;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListContract;
import com.valdara.tsm.userProfile.attemptSubmitList.AttemptSubmitListInteractor_Factory;
import com.valdara.tsm.userProfile.myTeacher.MyTeacherContract;
import com.valdara.tsm.userProfile.myTeacher.MyTeacherInteractor_Factory;
import com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview.MyTeacherStageReviewContract;
import com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview.MyTeacherStageReviewInteractor_Factory;
import com.valdara.tsm.userProfile.overview.OverviewContract;
import com.valdara.tsm.userProfile.overview.OverviewInteractor_Factory;
import com.valdara.tsm.userProfile.usermap.UserMapContract;
import com.valdara.tsm.userProfile.usermap.UserMapInteractor_Factory;
import com.valdara.tsm.userProfile.usermap.stagemap.StageMapContract;
import com.valdara.tsm.userProfile.usermap.stagemap.StageMapInteractor_Factory;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.RxBus;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper_Dependency_Factory;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;
import com.valdara.tsm.webView.WebViewContract;
import com.valdara.tsm.webView.WebViewInteractor_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Implements TSMComponent by holding one Provider field per root-scoped binding. Every field is
 * assigned once, inside initialize, and is not reassigned afterwards, so the provider objects are
 * stable once construction ends. Child components created from this instance keep a reference to
 * it and read these fields directly, so they see the same cached objects rather than their own
 * copies.
 */
public final class DaggerTSMComponent implements TSMComponent {

    /**
     * Most repository providers here are wrapped with SingleCheck in initialize, which caches the
     * first repository it builds without locking; a concurrent first get() could build more than
     * one. The DoubleCheck providers (scheduler, TSMApp, DaoSession, RxBus, UserRepository and the
     * module wrappers) lock on first use, so they build exactly one instance even under concurrent
     * access.
     */
    private Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider;

    private Provider<AwardRepository> awardRepositoryProvider;

    /**
     * Input to the UserSongRepository, UserLessonRepository, CurriculumRepository,
     * UserGradeRepository and UserStageRepository factories, so one certificate repository
     * instance is shared along that whole chain and by every interactor that asks for it.
     */
    private Provider<CertificateRepository> certificateRepositoryProvider;

    /**
     * Sits in the middle of the user-data chain: its factory takes the user-song and user-lesson
     * repositories, and the user-grade repository takes it in turn, so the first get() on it also
     * builds those two and everything they need.
     */
    private Provider<CurriculumRepository> curriculumRepositoryProvider;

    /**
     * Caches the TSMApp returned by the module; it is read only through getTsmApp(), because no
     * factory in this class takes it as input.
     */
    private Provider<TSMApp> getTsmAppProvider;

    private Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider;

    private Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider;

    private Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider;

    private Provider<LevelRepository> levelRepositoryProvider;

    /**
     * Shared pending-upload repository, taken by SubmitToTSMInteractor and by the audition,
     * contest, contest-test and test result interactors of the drawer scope.
     */
    private Provider<PendingUploadRepository> pendingUploadRepositoryProvider;

    /**
     * One TSMApp.ApiAdditionalInfo per root component, taken by many interactor factories across
     * all scopes and by the content-downloader, sync-helper, purchase-helper and submit
     * interactors built here.
     */
    private Provider<TSMApp.ApiAdditionalInfo> provideApiAdditionalInfoProvider;

    /**
     * Assigned first in initialize because the RxBus provider is created from it. Every scope's
     * provideBaseScheduler reads this same field, so the whole graph shares a single scheduler
     * instance.
     */
    private Provider<BaseSchedulerProvider> provideBaseSchedulerProvider;

    /**
     * First argument of every repository factory in every scope, so all repositories share the one
     * session that this DoubleCheck provider caches.
     */
    private Provider<DaoSession> provideDaoSessionProvider;

    /**
     * Disk-cache wrapper from the module; read by the content-downloader interactor and by
     * drawer-scope interactors that work with song or lesson content.
     */
    private Provider<DiskCacheManagerMvpWrapper> provideDiskCacheManagerMvpWrapperProvider;

    /**
     * File-path wrapper from the module; read by the submit interactor, by certificate-related
     * interactors and by several drawer-scope interactors.
     */
    private Provider<FilePathUtilsMvpWrapper> provideFilePathUtilsMvpWrapperProvider;

    /**
     * Second argument of every repository factory and an input to the media-player provider, so
     * repositories and the player all get the same RxBus.
     */
    private Provider<RxBus> provideRxBusProvider;

    /**
     * Needs the RxBus provider, so it is the last root provider assigned; passed to most
     * drawer-scope interactors as their fourth constructor argument.
     */
    private Provider<AbstractTSMMediaPlayer> provideTSMMediaPlayerProvider;

    /**
     * Takes only the session and RxBus, which is why it can be built before the user-song and
     * user-technique repositories that receive it.
     */
    private Provider<ScoreRepository> scoreRepositoryProvider;

    private Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider;

    private Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider;

    private Provider<SongRepository> songRepositoryProvider;

    /**
     * Held after construction only for the four root provide*Interactor methods, which call the
     * module's provide methods through proxy helpers at call time instead of through a cached
     * provider.
     */
    private TSMModule tSMModule;

    /**
     * Taken by UserRepository and by many interactors in every scope; it has no repository
     * dependencies of its own.
     */
    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider;

    private Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryProvider;

    private Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryProvider;

    /**
     * Top of the ear-training chain: built from the question-mapping repository, which is built
     * from the question-attempt repository.
     */
    private Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider;

    /**
     * Built from the curriculum and certificate repositories; the user-stage repository takes it
     * in turn.
     */
    private Provider<UserGradeRepository> userGradeRepositoryProvider;

    private Provider<UserLessonRepository> userLessonRepositoryProvider;

    private Provider<UserProgressRepository> userProgressRepositoryProvider;

    /**
     * Wrapped in DoubleCheck rather than SingleCheck, so even concurrent first calls produce
     * exactly one UserRepository for this component; nearly every scope reads it.
     */
    private Provider<UserRepository> userRepositoryProvider;

    /**
     * Built from the user-stage repository and passed to UserRepository, linking UserRepository to
     * the whole stage, grade, curriculum, song and lesson chain.
     */
    private Provider<UserSchoolRepository> userSchoolRepositoryProvider;

    private Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider;

    /**
     * Leaf of the sight-reading chain; the user sight-reading-group repository takes it.
     */
    private Provider<UserSightReadingRepository> userSightReadingRepositoryProvider;

    private Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider;

    /**
     * Built from score, certificate and user song-practice repositories, so those three must
     * already be assigned when its factory is created.
     */
    private Provider<UserSongRepository> userSongRepositoryProvider;

    /**
     * Built from the user-grade and certificate repositories and taken by the user-school
     * repository.
     */
    private Provider<UserStageRepository> userStageRepositoryProvider;

    private Provider<UserTechniqueRepository> userTechniqueRepositoryProvider;

    private Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider;

    private Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryProvider;

    private Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryProvider;

    /**
     * Top of the theory chain: built from the theory question-mapping repository, which is built
     * from the theory question-attempt repository.
     */
    private Provider<UserTheoryRepository> userTheoryRepositoryProvider;

    /**
     * Private, so instances come only from Builder.build, which has already checked that a
     * TSMModule is present. All wiring happens in initialize before the constructor returns, so no
     * accessor can run while a provider field is still unassigned.
     */
    private DaggerTSMComponent(Builder builder) {

        initialize(builder);

    }

    /**
     * Returns a new, empty Builder; a TSMModule must be given to it before build(), or build()
     * throws IllegalStateException.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new ContentDownloaderInteractor on every call. Only the interactor is new: its user
     * repository, ApiAdditionalInfo and disk-cache wrapper come from cached providers, so they are
     * the same objects the rest of the graph uses.
     */
    private ContentDownloaderInteractor getContentDownloaderInteractor() {
        return new ContentDownloaderInteractor(this.userRepositoryProvider.get(), this.provideApiAdditionalInfoProvider.get(),
                this.provideDiskCacheManagerMvpWrapperProvider.get());
    }

    /**
     * Builds a new UserDbSyncHelperInteractor on each call from 29 cached providers, passed in the
     * constructor's parameter order. A first call can trigger most root construction:
     * userRepositoryProvider.get() resolves user config, progress, school and award-event mapping,
     * and user school in turn pulls user stage, user grade, curriculum, user song and user lesson
     * with their own inputs.
     */
    private UserDbSyncHelperInteractor getUserDbSyncHelperInteractor() {
        return new UserDbSyncHelperInteractor(this.userRepositoryProvider.get(), this.userSongPracticeRepositoryProvider.get(),
                this.userSongRepositoryProvider.get(), this.userTechniqueRepositoryProvider.get(),
                this.scoreRepositoryProvider.get(), this.curriculumRepositoryProvider.get(),
                this.userSchoolRepositoryProvider.get(), this.userTheoryRepositoryProvider.get(),
                this.userEarTrainingRepositoryProvider.get(), this.userEarTrainingAttemptRepositoryProvider.get(),
                this.userTheoryAttemptRepositoryProvider.get(), this.userStageRepositoryProvider.get(),
                this.userGradeRepositoryProvider.get(), this.certificateRepositoryProvider.get(),
                this.songRepositoryProvider.get(), this.userLessonRepositoryProvider.get(),
                this.levelRepositoryProvider.get(), this.lessonTechniqueMappingRepositoryProvider.get(),
                this.lessonEarTrainingMappingRepositoryProvider.get(), this.lessonTheoryMappingRepositoryProvider.get(),
                this.userProgressRepositoryProvider.get(), this.awardRepositoryProvider.get(),
                this.awardEventMappingRepositoryProvider.get(), this.provideApiAdditionalInfoProvider.get(),
                this.sightReadingGroupRepositoryProvider.get(), this.userSightReadingGroupRepositoryProvider.get(),
                this.sightReadingGroupSightReadingMappingRepositoryProvider.get(), this.userSightReadingRepositoryProvider.get(),
                this.userConfigRepositoryProvider.get());
    }

    /**
     * Needs only the user repository and ApiAdditionalInfo; each call returns a new interactor
     * that shares both with every other consumer.
     */
    private InAppPurchaseHelperInteractor getInAppPurchaseHelperInteractor() {
        return new InAppPurchaseHelperInteractor(this.userRepositoryProvider.get(), this.provideApiAdditionalInfoProvider.get());
    }

    /**
     * New interactor per call, built from the user repository, the pending-upload repository,
     * ApiAdditionalInfo and the file-path wrapper, all taken from cached providers.
     */
    private SubmitToTSMInteractor getSubmitToTSMInteractor() {
        return new SubmitToTSMInteractor(this.userRepositoryProvider.get(), this.pendingUploadRepositoryProvider.get(),
                this.provideApiAdditionalInfoProvider.get(), this.provideFilePathUtilsMvpWrapperProvider.get());
    }

    /**
     * Statement order is a dependency order: each Factory.create call receives the current value
     * of the provider fields it names, so a field must be assigned before any line that passes it.
     * Moving the user-song line above the score line, for example, would pass null instead of the
     * score provider. Nothing is built here; each object is made on its provider's first get().
     */
    private void initialize(final Builder builder) {

        // Takes no module instance, so it can be created before anything else; the RxBus provider
        // three lines below depends on it.
        this.provideBaseSchedulerProvider = DoubleCheck.provider(RxBusModule_ProvideBaseSchedulerProviderFactory.create());

        // Module-backed providers read builder.tSMModule, which build() has already checked is
        // non-null.
        this.getTsmAppProvider = DoubleCheck.provider(TSMModule_GetTsmAppFactory.create(builder.tSMModule));

        // Needed early because every repository factory below takes it as its first argument.
        this.provideDaoSessionProvider = DoubleCheck.provider(TSMModule_ProvideDaoSessionFactory.create(builder.tSMModule));

        // Created after the scheduler provider, which it takes, and before any repository, all of
        // which take it.
        this.provideRxBusProvider = DoubleCheck.provider(RxBusModule_ProvideRxBusFactory.create(this.provideBaseSchedulerProvider));

        // Leaf repository; UserRepository and many interactors take it.
        this.userConfigRepositoryProvider = SingleCheck.provider(UserConfigRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        // Leaf repository; assigned here because UserRepository below takes it.
        this.userProgressRepositoryProvider = SingleCheck.provider(UserProgressRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.scoreRepositoryProvider = SingleCheck.provider(ScoreRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.certificateRepositoryProvider = SingleCheck.provider(CertificateRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        // Leaf repository, assigned ahead of the user-song repository on the next line, which
        // takes it.
        this.userSongPracticeRepositoryProvider = SingleCheck.provider(UserSongPracticeRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        // Score, certificate and user song-practice providers are all assigned above, so this
        // factory receives non-null providers for each.
        this.userSongRepositoryProvider = SingleCheck.provider(UserSongRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.scoreRepositoryProvider, this.certificateRepositoryProvider, this.userSongPracticeRepositoryProvider));

        // Needs only the score provider besides session and RxBus; the user-lesson repository
        // takes it below.
        this.userTechniqueRepositoryProvider = SingleCheck.provider(UserTechniqueRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.scoreRepositoryProvider));

        // Start of the ear-training chain: question attempt, then question mapping, then user
        // ear-training, each built from the one before.
        this.userEarTrainingQuestionAttemptRepositoryProvider = SingleCheck.provider(UserEarTrainingQuestionAttemptRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.userEarTrainingQuestionMappingRepositoryProvider = SingleCheck.provider(UserEarTrainingQuestionMappingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userEarTrainingQuestionAttemptRepositoryProvider));

        this.userEarTrainingRepositoryProvider = SingleCheck.provider(UserEarTrainingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userEarTrainingQuestionMappingRepositoryProvider));

        // Same three-step pattern for theory: questions attempt, then question mapping, then user
        // theory.
        this.userTheoryQuestionsAttemptRepositoryProvider = SingleCheck.provider(UserTheoryQuestionsAttemptRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.userTheoryQuestionMappingRepositoryProvider = SingleCheck.provider(UserTheoryQuestionMappingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userTheoryQuestionsAttemptRepositoryProvider));

        this.userTheoryRepositoryProvider = SingleCheck.provider(UserTheoryRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userTheoryQuestionMappingRepositoryProvider));

        // Sight-reading pair: the group repository below is built from this one.
        this.userSightReadingRepositoryProvider = SingleCheck.provider(UserSightReadingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.userSightReadingGroupRepositoryProvider = SingleCheck.provider(UserSightReadingGroupRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userSightReadingRepositoryProvider));

        // Takes the technique, ear-training, theory and sight-reading-group repositories plus
        // certificates, which is why the three short chains above come first.
        this.userLessonRepositoryProvider = SingleCheck.provider(UserLessonRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userTechniqueRepositoryProvider, this.userEarTrainingRepositoryProvider, this.userTheoryRepositoryProvider, this.userSightReadingGroupRepositoryProvider, this.certificateRepositoryProvider));

        // Must follow both the user-song and user-lesson lines, because its factory takes those
        // two providers.
        this.curriculumRepositoryProvider = SingleCheck.provider(CurriculumRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userSongRepositoryProvider, this.userLessonRepositoryProvider, this.certificateRepositoryProvider));

        // Grade, then stage, then school: each factory takes the provider assigned on the line
        // before it.
        this.userGradeRepositoryProvider = SingleCheck.provider(UserGradeRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.curriculumRepositoryProvider, this.certificateRepositoryProvider));

        this.userStageRepositoryProvider = SingleCheck.provider(UserStageRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userGradeRepositoryProvider, this.certificateRepositoryProvider));

        this.userSchoolRepositoryProvider = SingleCheck.provider(UserSchoolRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userStageRepositoryProvider));

        // Leaf repository placed just before UserRepository, the first factory that takes it.
        this.awardEventMappingRepositoryProvider = SingleCheck.provider(AwardEventMappingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        // Last link of the user-data chain: takes user config, user progress, user school and
        // award-event mapping, all assigned above. Example: the first getUserRepository() call
        // builds user config, progress, award-event mapping and user school, and user school
        // builds user stage, then user grade, then curriculum, then user song and user lesson with
        // their inputs.
        this.userRepositoryProvider = DoubleCheck.provider(UserRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider, this.userConfigRepositoryProvider, this.userProgressRepositoryProvider, this.userSchoolRepositoryProvider, this.awardEventMappingRepositoryProvider));

        // Stored for the provide*Interactor methods; assigning it here inside initialize still
        // happens before any of them can be called.
        this.tSMModule = builder.tSMModule;

        // No earlier factory takes this provider, so its position after UserRepository is free;
        // later lines and child scopes read it.
        this.provideApiAdditionalInfoProvider = DoubleCheck.provider(TSMModule_ProvideApiAdditionalInfoFactory.create(builder.tSMModule));

        // Only the content-downloader interactor and child-scope interactors read this, so it only
        // has to precede those uses.
        this.provideDiskCacheManagerMvpWrapperProvider = DoubleCheck.provider(TSMModule_ProvideDiskCacheManagerMvpWrapperFactory.create(builder.tSMModule));

        // The remaining repositories down to pending uploads take only the session and RxBus, so
        // their order among themselves does not matter.
        this.userEarTrainingAttemptRepositoryProvider = SingleCheck.provider(UserEarTrainingAttemptRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.userTheoryAttemptRepositoryProvider = SingleCheck.provider(UserTheoryAttemptRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.songRepositoryProvider = SingleCheck.provider(SongRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.levelRepositoryProvider = SingleCheck.provider(LevelRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.lessonTechniqueMappingRepositoryProvider = SingleCheck.provider(LessonTechniqueMappingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.lessonEarTrainingMappingRepositoryProvider = SingleCheck.provider(LessonEarTrainingMappingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.lessonTheoryMappingRepositoryProvider = SingleCheck.provider(LessonTheoryMappingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.awardRepositoryProvider = SingleCheck.provider(AwardRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.sightReadingGroupRepositoryProvider = SingleCheck.provider(SightReadingGroupRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.sightReadingGroupSightReadingMappingRepositoryProvider = SingleCheck.provider(SightReadingGroupSightReadingMappingRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        this.pendingUploadRepositoryProvider = SingleCheck.provider(PendingUploadRepository_Factory.create(this.provideDaoSessionProvider, this.provideRxBusProvider));

        // Assigned here, after every root line that could need it, as no root repository takes it.
        this.provideFilePathUtilsMvpWrapperProvider = DoubleCheck.provider(TSMModule_ProvideFilePathUtilsMvpWrapperFactory.create(builder.tSMModule));

        // Takes the module and the RxBus provider, both assigned earlier; child-scope interactors
        // read this field.
        this.provideTSMMediaPlayerProvider = DoubleCheck.provider(TSMModule_ProvideTSMMediaPlayerFactory.create(builder.tSMModule, this.provideRxBusProvider));
    }

    /**
     * Returns the one scheduler cached by the root; BaseComponentImpl, NavigationBarComponentImpl
     * and NavigationBarDrawerComponentImpl all delegate to this same provider.
     */
    @Override
    public BaseSchedulerProvider provideBaseScheduler() {
        return provideBaseSchedulerProvider.get();
    }

    /**
     * Returns the module's TSMApp, created on the first call and cached afterwards by DoubleCheck.
     */
    @Override
    public TSMApp getTsmApp() {
        return getTsmAppProvider.get();
    }

    /**
     * The first call triggers construction of the whole user-data chain built in initialize; later
     * calls return the same cached UserRepository.
     */
    @Override
    public UserRepository getUserRepository() {
        return userRepositoryProvider.get();
    }

    /**
     * No caching at this level: each call builds a fresh ContentDownloaderInteractor and passes it
     * through the module's provide method via the proxy helper, returning whatever that method
     * gives back.
     */
    @Override
    public ContentDownloaderContract.Interactor provideContentDownloaderInteractor() {
        return TSMModule_ProvideContentDownloaderInteractorFactory.proxyProvideContentDownloaderInteractor(tSMModule, getContentDownloaderInteractor());
    }

    /**
     * Same call-time pattern: a fresh UserDbSyncHelperInteractor, with its 29 shared dependencies,
     * is handed to the module's provide method and its result is returned.
     */
    @Override
    public UserDbSyncHelperContract.Interactor provideUserDbSyncHelperInteractor() {
        return TSMModule_ProvideUserDbSyncHelperInteractorFactory.proxyProvideUserDbSyncHelperInteractor(tSMModule, getUserDbSyncHelperInteractor());
    }

    /**
     * A new InAppPurchaseHelperInteractor per call, passed through the module's provide method;
     * repeated calls do not go through any cached provider.
     */
    @Override
    public InAppPurchaseHelperContract.Interactor provideInAppPurchaseHelperInteractor() {
        return TSMModule_ProvideInAppPurchaseHelperInteractorFactory.proxyProvideInAppPurchaseHelperInteractor(tSMModule, getInAppPurchaseHelperInteractor());
    }

    /**
     * A new SubmitToTSMInteractor per call, passed to the module's provide method along with the
     * stored tSMModule.
     */
    @Override
    public SubmitToTSMContract.Interactor provideSubmitToTSMInteractor() {
        return TSMModule_ProvideSubmitToTSMInteractorFactory.proxyProvideSubmitToTSMInteractor(tSMModule, getSubmitToTSMInteractor());
    }

    /**
     * Returns a new BaseComponentImpl on each call, with its own cached providers; callers who
     * want the same base-scope interactors and repositories must keep and reuse the returned
     * object.
     */
    @Override
    public BaseComponent baseComponent() {
        return new BaseComponentImpl();
    }

    /**
     * Non-static inner class, so it reaches root providers through DaggerTSMComponent.this. It
     * adds the grade, stage, song, theory, ear-training and other content repositories plus the
     * base-scope interactors, all cached per instance of this class rather than once per app.
     */
    private final class BaseComponentImpl implements BaseComponent {

        /**
         * Each *_Factory field stores the raw interactor factory that the matching
         * provide*Provider field wraps; the accessor methods read only the Provider fields.
         */
        private AchievementInteractor_Factory achievementInteractorProvider;

        /**
         * App-config repository of this scope, read by the banner and splash interactors and by
         * many drawer-scope interactors through BaseComponentImpl.this.
         */
        private Provider<AppConfigRepository> appConfigRepositoryProvider;

        private AwardInfoInteractor_Factory awardInfoInteractorProvider;

        private BannerInteractor_Factory bannerInteractorProvider;

        private CertificateInteractor_Factory certificateInteractorProvider;

        private ChangeSongInteractor_Factory changeSongInteractorProvider;

        private ChooseCurriculumInteractor_Factory chooseCurriculumInteractorProvider;

        /**
         * Factory for the dependency bundle handed to the achievement, banner, level-certificate,
         * login and splash interactors and to two drawer-scope interactors; it is the one binding
         * here not wrapped in DoubleCheck or SingleCheck.
         */
        private CommonDbSyncHelper_Dependency_Factory dependencyProvider;

        private Provider<EarTrainingOptionAnswerRepository> earTrainingOptionAnswerRepositoryProvider;

        private Provider<EarTrainingOptionRepository> earTrainingOptionRepositoryProvider;

        private EarTrainingPracticeInteractor_Factory earTrainingPracticeInteractorProvider;

        private Provider<EarTrainingQuestionMappingRepository> earTrainingQuestionMappingRepositoryProvider;

        private Provider<EarTrainingQuestionOptionMappingRepository> earTrainingQuestionOptionMappingRepositoryProvider;

        private Provider<EarTrainingQuestionRepository> earTrainingQuestionRepositoryProvider;

        private EarTrainingQuizInteractor_Factory earTrainingQuizInteractorProvider;

        private Provider<EarTrainingRepository> earTrainingRepositoryProvider;

        private FeaturesUnlockedInteractor_Factory featuresUnlockedInteractorProvider;

        private GradeCertificateInteractor_Factory gradeCertificateInteractorProvider;

        private Provider<GradeConceptRepository> gradeConceptRepositoryProvider;

        private Provider<GradeRepository> gradeRepositoryProvider;

        private Provider<LessonRepository> lessonRepositoryProvider;

        private LevelCertificateInteractor_Factory levelCertificateInteractorProvider;

        private Provider<LevelRequiredSongMappingRepository> levelRequiredSongMappingRepositoryProvider;

        private LoginInteractor_Factory loginInteractorProvider;

        /**
         * Each of these is a DoubleCheck provider, so each base-scope interactor is built once per
         * BaseComponentImpl and then returned on every later accessor call.
         */
        private Provider<AchievementContract.Interactor> provideAchievementInteractorProvider;

        private Provider<AwardInfoContract.Interactor> provideAwardInfoInteractorProvider;

        private Provider<BannerContract.Interactor> provideBannerInteractorProvider;

        private Provider<CertificateContract.Interactor> provideCertificateInteractorProvider;

        private Provider<ChangeSongContract.Interactor> provideChangeSongInteractorProvider;

        private Provider<ChooseCurriculumContract.Interactor> provideChooseCurriculumInteractorProvider;

        private Provider<EarTrainingPracticeContract.Interactor> provideEarTrainingPracticeInteractorProvider;

        private Provider<EarTrainingQuizContract.Interactor> provideEarTrainingQuizInteractorProvider;

        private Provider<FeaturesUnlockedContract.Interactor> provideFeaturesUnlockedInteractorProvider;

        private Provider<GradeCertificateContract.Interactor> provideGradeCertificateInteractorProvider;

        private Provider<LevelCertificateContract.Interactor> provideLevelCertificateInteractorProvider;

        private Provider<LoginContract.Interactor> provideLoginInteractorProvider;

        private Provider<PurchaseCreditContract.Interactor> providePurchaseCreditInteractorProvider;

        private Provider<SplashContract.Interactor> provideSplashInteractorProvider;

        private PurchaseCreditInteractor_Factory purchaseCreditInteractorProvider;

        /**
         * Base-scope repositories are read by drawer-scope interactors through
         * BaseComponentImpl.this, so a drawer always uses the repositories of the base instance it
         * descends from.
         */
        private Provider<SchoolRepository> schoolRepositoryProvider;

        private Provider<SightReadingRepository> sightReadingRepositoryProvider;

        private Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider;

        private Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider;

        private Provider<SongFilterRepository> songFilterRepositoryProvider;

        private Provider<SongPracticeRepository> songPracticeRepositoryProvider;

        private Provider<SongScoringInfoRepository> songScoringInfoRepositoryProvider;

        private Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider;

        private Provider<SongSorterRepository> songSorterRepositoryProvider;

        private SplashInteractor_Factory splashInteractorProvider;

        private Provider<StageRepository> stageRepositoryProvider;

        private Provider<TeacherRepository> teacherRepositoryProvider;

        private Provider<TechniqueRepository> techniqueRepositoryProvider;

        private Provider<TheoryOptionRepository> theoryOptionRepositoryProvider;

        private Provider<TheoryQuestionMappingRepository> theoryQuestionMappingRepositoryProvider;

        private Provider<TheoryQuestionRepository> theoryQuestionRepositoryProvider;

        private Provider<TheoryRepository> theoryRepositoryProvider;

        /**
         * Private; instances come only from baseComponent(), and all providers are assigned before
         * the constructor returns.
         */
        private BaseComponentImpl() {

            initialize();

        }

        /**
         * Repository providers must precede dependencyProvider, whose factory takes 38 providers,
         * and dependencyProvider must precede the achievement, banner, level-certificate, login
         * and splash interactors that take it. The two ear-training interactors at the top use
         * only root providers, so they can come first.
         */
        private void initialize() {

            // The raw (Provider) cast lets the typed interactor factory be wrapped as a provider
            // of the contract interface, and the assignment inside the parentheses also stores the
            // factory in its own field. DoubleCheck then makes one interactor per
            // BaseComponentImpl.
            this.provideEarTrainingPracticeInteractorProvider = DoubleCheck.provider((Provider) (this.earTrainingPracticeInteractorProvider = EarTrainingPracticeInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.lessonEarTrainingMappingRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

            // Same four root inputs as the practice interactor above, built into a separate cached
            // interactor.
            this.provideEarTrainingQuizInteractorProvider = DoubleCheck.provider((Provider) (this.earTrainingQuizInteractorProvider = EarTrainingQuizInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.lessonEarTrainingMappingRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

            // Assigned before dependencyProvider, banner and splash, which take it, and read later
            // by the drawer scope.
            this.appConfigRepositoryProvider = SingleCheck.provider(AppConfigRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.earTrainingOptionAnswerRepositoryProvider = SingleCheck.provider(EarTrainingOptionAnswerRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.earTrainingOptionRepositoryProvider = SingleCheck.provider(EarTrainingOptionRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.earTrainingQuestionMappingRepositoryProvider = SingleCheck.provider(EarTrainingQuestionMappingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.earTrainingQuestionOptionMappingRepositoryProvider = SingleCheck.provider(EarTrainingQuestionOptionMappingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.earTrainingQuestionRepositoryProvider = SingleCheck.provider(EarTrainingQuestionRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.earTrainingRepositoryProvider = SingleCheck.provider(EarTrainingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.gradeConceptRepositoryProvider = SingleCheck.provider(GradeConceptRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.gradeRepositoryProvider = SingleCheck.provider(GradeRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.lessonRepositoryProvider = SingleCheck.provider(LessonRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.levelRequiredSongMappingRepositoryProvider = SingleCheck.provider(LevelRequiredSongMappingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.schoolRepositoryProvider = SingleCheck.provider(SchoolRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.sightReadingRepositoryProvider = SingleCheck.provider(SightReadingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.songFilterOptionMappingRepositoryProvider = SingleCheck.provider(SongFilterOptionMappingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.songFilterOptionRepositoryProvider = SingleCheck.provider(SongFilterOptionRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.songFilterRepositoryProvider = SingleCheck.provider(SongFilterRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.songPracticeRepositoryProvider = SingleCheck.provider(SongPracticeRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.songScoringInfoRepositoryProvider = SingleCheck.provider(SongScoringInfoRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.songSorterMappingRepositoryProvider = SingleCheck.provider(SongSorterMappingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            // The only base-scope repository that takes another one, the song-sorter mapping
            // repository assigned just above it.
            this.songSorterRepositoryProvider = SingleCheck.provider(SongSorterRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider, this.songSorterMappingRepositoryProvider));

            this.stageRepositoryProvider = SingleCheck.provider(StageRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.teacherRepositoryProvider = SingleCheck.provider(TeacherRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.techniqueRepositoryProvider = SingleCheck.provider(TechniqueRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.theoryOptionRepositoryProvider = SingleCheck.provider(TheoryOptionRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.theoryQuestionMappingRepositoryProvider = SingleCheck.provider(TheoryQuestionMappingRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.theoryQuestionRepositoryProvider = SingleCheck.provider(TheoryQuestionRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            this.theoryRepositoryProvider = SingleCheck.provider(TheoryRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

            // Mixes base-scope providers (this.*) with root ones (DaggerTSMComponent.this.*), all
            // already assigned. Because it is not wrapped in a caching provider, nothing in this
            // class memoizes the object its get() returns.
            this.dependencyProvider = CommonDbSyncHelper_Dependency_Factory.create(this.appConfigRepositoryProvider, DaggerTSMComponent.this.awardEventMappingRepositoryProvider, DaggerTSMComponent.this.awardRepositoryProvider, this.earTrainingOptionAnswerRepositoryProvider, this.earTrainingOptionRepositoryProvider, this.earTrainingQuestionMappingRepositoryProvider, this.earTrainingQuestionOptionMappingRepositoryProvider, this.earTrainingQuestionRepositoryProvider, this.earTrainingRepositoryProvider, this.gradeConceptRepositoryProvider, this.gradeRepositoryProvider, DaggerTSMComponent.this.lessonEarTrainingMappingRepositoryProvider, this.lessonRepositoryProvider, DaggerTSMComponent.this.lessonTechniqueMappingRepositoryProvider, DaggerTSMComponent.this.lessonTheoryMappingRepositoryProvider, DaggerTSMComponent.this.levelRepositoryProvider, this.levelRequiredSongMappingRepositoryProvider, this.schoolRepositoryProvider, DaggerTSMComponent.this.sightReadingGroupRepositoryProvider, DaggerTSMComponent.this.sightReadingGroupSightReadingMappingRepositoryProvider, this.sightReadingRepositoryProvider, this.songFilterOptionMappingRepositoryProvider, this.songFilterOptionRepositoryProvider, this.songFilterRepositoryProvider, this.songPracticeRepositoryProvider, DaggerTSMComponent.this.songRepositoryProvider, this.songScoringInfoRepositoryProvider, this.songSorterMappingRepositoryProvider, this.songSorterRepositoryProvider, this.stageRepositoryProvider, this.teacherRepositoryProvider, this.techniqueRepositoryProvider, this.theoryOptionRepositoryProvider, this.theoryQuestionMappingRepositoryProvider, this.theoryQuestionRepositoryProvider, this.theoryRepositoryProvider, DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider);

            // Takes root user-data repositories, the unwrapped dependency factory,
            // ApiAdditionalInfo and the file-path wrapper.
            this.provideAchievementInteractorProvider = DoubleCheck.provider((Provider) (this.achievementInteractorProvider = AchievementInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.userSongRepositoryProvider, DaggerTSMComponent.this.userLessonRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

            // The only base interactor that takes both base-scope grade and stage repositories
            // along with root award-event mapping and level repositories.
            this.provideAwardInfoInteractorProvider = DoubleCheck.provider((Provider) (this.awardInfoInteractorProvider = AwardInfoInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.awardEventMappingRepositoryProvider, DaggerTSMComponent.this.levelRepositoryProvider, this.gradeRepositoryProvider, this.stageRepositoryProvider)));

            // Needs the base app-config repository plus root user school, progress and config
            // repositories and the dependency factory.
            this.provideBannerInteractorProvider = DoubleCheck.provider((Provider) (this.bannerInteractorProvider = BannerInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, this.appConfigRepositoryProvider, DaggerTSMComponent.this.userSchoolRepositoryProvider, DaggerTSMComponent.this.userProgressRepositoryProvider, this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userConfigRepositoryProvider)));

            this.provideCertificateInteractorProvider = DoubleCheck.provider((Provider) (this.certificateInteractorProvider = CertificateInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

            this.provideChangeSongInteractorProvider = DoubleCheck.provider((Provider) (this.changeSongInteractorProvider = ChangeSongInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider)));

            this.provideChooseCurriculumInteractorProvider = DoubleCheck.provider((Provider) (this.chooseCurriculumInteractorProvider = ChooseCurriculumInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider)));

            this.provideFeaturesUnlockedInteractorProvider = DoubleCheck.provider((Provider) (this.featuresUnlockedInteractorProvider = FeaturesUnlockedInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, this.stageRepositoryProvider)));

            this.provideGradeCertificateInteractorProvider = DoubleCheck.provider((Provider) (this.gradeCertificateInteractorProvider = GradeCertificateInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.userGradeRepositoryProvider)));

            this.provideLevelCertificateInteractorProvider = DoubleCheck.provider((Provider) (this.levelCertificateInteractorProvider = LevelCertificateInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, this.dependencyProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider)));

            // Login needs user, user-config and curriculum repositories plus the dependency
            // factory and ApiAdditionalInfo.
            this.provideLoginInteractorProvider = DoubleCheck.provider((Provider) (this.loginInteractorProvider = LoginInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider)));

            this.providePurchaseCreditInteractorProvider = DoubleCheck.provider((Provider) (this.purchaseCreditInteractorProvider = PurchaseCreditInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider)));

            // Splash takes the widest set in this scope: the dependency factory, app config, user
            // school, progress, config and ApiAdditionalInfo besides the user repository.
            this.provideSplashInteractorProvider = DoubleCheck.provider((Provider) (this.splashInteractorProvider = SplashInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, this.dependencyProvider, this.appConfigRepositoryProvider, DaggerTSMComponent.this.userSchoolRepositoryProvider, DaggerTSMComponent.this.userProgressRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider)));
        }

        /**
         * Delegates to the root provider, so this scope does not create a scheduler of its own.
         */
        @Override
        public BaseSchedulerProvider provideBaseScheduler() {
            return DaggerTSMComponent.this.provideBaseSchedulerProvider.get();
        }

        /**
         * Returns the interactor cached for this BaseComponentImpl; a different base instance
         * returns a different one.
         */
        @Override
        public EarTrainingPracticeContract.Interactor provideEarTrainingPracticeInteractor() {
            return provideEarTrainingPracticeInteractorProvider.get();
        }

        @Override
        public EarTrainingQuizContract.Interactor provideEarTrainingQuizInteractor() {
            return provideEarTrainingQuizInteractorProvider.get();
        }

        /**
         * Built lazily on the first call, along with any user-data repositories not yet created.
         */
        @Override
        public AchievementContract.Interactor provideAchievementInteractor() {
            return provideAchievementInteractorProvider.get();
        }

        @Override
        public AwardInfoContract.Interactor provideAwardInfoInteractor() {
            return provideAwardInfoInteractorProvider.get();
        }

        /**
         * Same instance on every call from this base component.
         */
        @Override
        public BannerContract.Interactor provideBannerInteractor() {
            return provideBannerInteractorProvider.get();
        }

        @Override
        public CertificateContract.Interactor provideCertificateInteractor() {
            return provideCertificateInteractorProvider.get();
        }

        @Override
        public ChangeSongContract.Interactor provideChangeSongInteractor() {
            return provideChangeSongInteractorProvider.get();
        }

        @Override
        public ChooseCurriculumContract.Interactor provideChooseCurriculumInteractor() {
            return provideChooseCurriculumInteractorProvider.get();
        }

        @Override
        public FeaturesUnlockedContract.Interactor provideFeaturesUnlockedInteractor() {
            return provideFeaturesUnlockedInteractorProvider.get();
        }

        @Override
        public GradeCertificateContract.Interactor provideGradeCertificateInteractor() {
            return provideGradeCertificateInteractorProvider.get();
        }

        @Override
        public LevelCertificateContract.Interactor provideLevelCertificateInteractor() {
            return provideLevelCertificateInteractorProvider.get();
        }

        /**
         * Cached login interactor for this base instance; a new baseComponent() call would yield a
         * separate one.
         */
        @Override
        public LoginContract.Interactor provideLoginInteractor() {
            return provideLoginInteractorProvider.get();
        }

        @Override
        public PurchaseCreditContract.Interactor providePurchaseCreditInteractor() {
            return providePurchaseCreditInteractorProvider.get();
        }

        @Override
        public SplashContract.Interactor provideSplashInteractor() {
            // Cached per base instance; its first call builds the app-config repository and the
            // dependency bundle's factory is invoked by the interactor factory as needed.
            return provideSplashInteractorProvider.get();
        }

        /**
         * Each call creates a new NavigationBarComponentImpl with its own navigation dependency
         * and settings and web-view interactors, tied to this base instance.
         */
        @Override
        public NavigationBarComponent navigationBarComponent() {
            return new NavigationBarComponentImpl();
        }

        /**
         * Inner class of BaseComponentImpl, so it can read both root providers
         * (DaggerTSMComponent.this) and base providers (BaseComponentImpl.this). It owns one
         * navigation dependency bundle and the two interactors built from it.
         */
        private final class NavigationBarComponentImpl implements NavigationBarComponent {

            /**
             * SingleCheck-wrapped, so each NavigationBarComponentImpl builds one
             * BaseNavigationInteractor.Dependency and shares it with its settings and web-view
             * interactors and with every drawer created from it.
             */
            private Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

            private Provider<SettingsContract.Interactor> provideSettingsInteractorProvider;

            private Provider<WebViewContract.Interactor> provideWebViewInteractorProvider;

            /**
             * Raw factories kept alongside the cached Provider fields that wrap them; the
             * accessors read only the wrapped ones.
             */
            private SettingsInteractor_Factory settingsInteractorProvider;

            private WebViewInteractor_Factory webViewInteractorProvider;

            /**
             * Private; instances come only from navigationBarComponent().
             */
            private NavigationBarComponentImpl() {

                initialize();

            }

            /**
             * dependencyProvider must be assigned first because both interactor factories below
             * take it.
             */
            private void initialize() {

                // Takes 15 root user-side repositories and no base-scope ones, so its contents are
                // the same whichever base instance created this component.
                this.dependencyProvider = SingleCheck.provider(BaseNavigationInteractor_Dependency_Factory.create(DaggerTSMComponent.this.scoreRepositoryProvider, DaggerTSMComponent.this.userSongPracticeRepositoryProvider, DaggerTSMComponent.this.userSongRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.userTechniqueRepositoryProvider, DaggerTSMComponent.this.userTheoryRepositoryProvider, DaggerTSMComponent.this.userTheoryAttemptRepositoryProvider, DaggerTSMComponent.this.userTheoryQuestionsAttemptRepositoryProvider, DaggerTSMComponent.this.userEarTrainingQuestionAttemptRepositoryProvider, DaggerTSMComponent.this.userEarTrainingAttemptRepositoryProvider, DaggerTSMComponent.this.userEarTrainingRepositoryProvider, DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.userLessonRepositoryProvider, DaggerTSMComponent.this.userSightReadingGroupRepositoryProvider, DaggerTSMComponent.this.userSightReadingRepositoryProvider));

                // One settings interactor per navigation component; this is the
                // com.valdara.tsm.setting version, distinct from the userProfile settings one in
                // the drawer scope.
                this.provideSettingsInteractorProvider = DoubleCheck.provider((Provider) (this.settingsInteractorProvider = SettingsInteractor_Factory.create(this.dependencyProvider)));

                // Built from the same dependency bundle as the settings interactor, so both see
                // the same repositories.
                this.provideWebViewInteractorProvider = DoubleCheck.provider((Provider) (this.webViewInteractorProvider = WebViewInteractor_Factory.create(this.dependencyProvider)));
            }

            /**
             * Delegates to the root scheduler provider like every other scope.
             */
            @Override
            public BaseSchedulerProvider provideBaseScheduler() {
                return DaggerTSMComponent.this.provideBaseSchedulerProvider.get();
            }

            /**
             * Returns the cached settings interactor; its first call builds the navigation
             * dependency bundle too.
             */
            @Override
            public SettingsContract.Interactor provideSettingsInteractor() {
                return provideSettingsInteractorProvider.get();
            }

            /**
             * Same cached web-view interactor on every call from this navigation component.
             */
            @Override
            public WebViewContract.Interactor provideWebViewInteractor() {
                return provideWebViewInteractorProvider.get();
            }

            /**
             * Each call creates a new drawer component with fresh providers, sharing this
             * navigation component's dependency bundle.
             */
            @Override
            public NavigationBarDrawerComponent navigationBarDrawerComponent() {
                return new NavigationBarDrawerComponentImpl();
            }

            /**
             * Innermost scope, reading providers from all three enclosing instances. Most
             * interactors here take the same first four inputs: the navigation dependency,
             * ApiAdditionalInfo, the user-stage repository and the media player, in that order,
             * followed by screen-specific repositories.
             */
            private final class NavigationBarDrawerComponentImpl implements NavigationBarDrawerComponent {

                private AttemptSubmitListInteractor_Factory attemptSubmitListInteractorProvider;

                private AuditionResultInteractor_Factory auditionResultInteractorProvider;

                private AuditionSplashInteractor_Factory auditionSplashInteractorProvider;

                private AwardInteractor_Factory awardInteractorProvider;

                private ChooseAuditionInteractor_Factory chooseAuditionInteractorProvider;

                private ChooseContestInteractor_Factory chooseContestInteractorProvider;

                /**
                 * The only repository owned by this scope: one content-info repository per drawer,
                 * shared by the song, sight-reading, lesson and contest interactors that take it.
                 */
                private Provider<ContentInfoRepository> contentInfoRepositoryProvider;

                private ContestResultInteractor_Factory contestResultInteractorProvider;

                private ContestReviewPurchaseInteractor_Factory contestReviewPurchaseInteractorProvider;

                private ContestSongSelectionInteractor_Factory contestSongSelectionInteractorProvider;

                private ContestSplashInteractor_Factory contestSplashInteractorProvider;

                private ContestTestResultFeedbackInteractor_Factory contestTestResultFeedbackInteractorProvider;

                private ContestTestResultInteractor_Factory contestTestResultInteractorProvider;

                private CoreSongInteractor_Factory coreSongInteractorProvider;

                private CurriculumInteractor_Factory curriculumInteractorProvider;

                private EarTrainingResultInteractor_Factory earTrainingResultInteractorProvider;

                private FeaturedContestSongPracticeInteractor_Factory featuredContestSongPracticeInteractorProvider;

                private FeaturedContestSongSelectionInteractor_Factory featuredContestSongSelectionInteractorProvider;

                private GradeSelectionInteractor_Factory gradeSelectionInteractorProvider;

                private LessonInteractor_Factory lessonInteractorProvider;

                private LevelSelectionInteractor_Factory levelSelectionInteractorProvider;

                private MyTeacherInteractor_Factory myTeacherInteractorProvider;

                private MyTeacherStageReviewInteractor_Factory myTeacherStageReviewInteractorProvider;

                private OverviewInteractor_Factory overviewInteractorProvider;

                private PopSongInteractor_Factory popSongInteractorProvider;

                private Provider<AttemptSubmitListContract.Interactor> provideAttemptSubmitListInteractorProvider;

                private Provider<AuditionResultContract.Interactor> provideAuditionResultInteractorProvider;

                private Provider<AuditionSplashContract.Interactor> provideAuditionSplashInteractorProvider;

                private Provider<AwardContract.Interactor> provideAwardInteractorProvider;

                private Provider<ChooseAuditionContract.Interactor> provideChooseAuditionInteractorProvider;

                private Provider<ChooseContestContract.Interactor> provideChooseContestInteractorProvider;

                private Provider<ContestResultContract.Interactor> provideContestResultInteractorProvider;

                private Provider<ContestReviewPurchaseContract.Interactor> provideContestReviewPurchaseInteractorProvider;

                private Provider<ContestSongSelectionContract.Interactor> provideContestSongSelectionInteractorProvider;

                private Provider<ContestSplashContract.Interactor> provideContestSplashInteractorProvider;

                private Provider<ContestTestResultFeedbackContract.Interactor> provideContestTestResultFeedbackInteractorProvider;

                private Provider<ContestTestResultContract.Interactor> provideContestTestResultInteractorProvider;

                private Provider<CoreSongContract.Interactor> provideCoreSongInteractorProvider;

                private Provider<CurriculumContract.Interactor> provideCurriculumInteractorProvider;

                private Provider<EarTrainingResultContract.Interactor> provideEarTrainingResultInteractorProvider;

                private Provider<FeaturedContestSongPracticeContract.Interactor> provideFeaturedContestSongPracticeInteractorProvider;

                private Provider<FeaturedContestSongSelectionContract.Interactor> provideFeaturedContestSongSelectionInteractorProvider;

                private Provider<GradeSelectionContract.Interactor> provideGradeSelectionInteractorProvider;

                private Provider<LessonContract.Interactor> provideLessonInteractorProvider;

                private Provider<LevelSelectionContract.Interactor> provideLevelSelectionInteractorProvider;

                private Provider<MyTeacherContract.Interactor> provideMyTeacherInteractorProvider;

                private Provider<MyTeacherStageReviewContract.Interactor> provideMyTeacherStageReviewInteractorProvider;

                private Provider<OverviewContract.Interactor> provideOverviewInteractorProvider;

                private Provider<PopSongContract.Interactor> providePopSongInteractorProvider;

                private Provider<PurchaseSubscriptionContract.Interactor> providePurchaseSubscriptionInteractorProvider;

                private Provider<ResultPracticeContract.Interactor> provideResultPracticeInteractorProvider;

                private Provider<ResultTestContract.Interactor> provideResultTestInteractorProvider;

                private Provider<ReviewSelectionContract.Interactor> provideReviewSelectionInteractorProvider;

                /**
                 * Field name differs from its accessor provideSchoolSelectionInteractor, so search
                 * by type when tracing it.
                 */
                private Provider<SchoolSelectionContract.Interactor> provideSchoolSelectionContractInteractorProvider;

                private Provider<SelectAuditionSongContract.Interactor> provideSelectAuditionSongInteractorProvider;

                /**
                 * Fully qualified because SettingsContract and SettingsInteractor_Factory are
                 * already imported from com.valdara.tsm.setting for the navigation scope.
                 */
                private Provider<com.valdara.tsm.userProfile.settings.SettingsContract.Interactor> provideSettingsInteractorProvider;

                private Provider<SightReadingContract.Interactor> provideSightReadingInteractorProvider;

                private Provider<SightReadingResultContract.Interactor> provideSightReadingResultInteractorProvider;

                private Provider<SongPracticeContract.Interactor> provideSongPracticeInteractorProvider;

                private Provider<SongSelectionContract.Interactor> provideSongSelectionInteractorProvider;

                private Provider<SortedSongSelectionContract.Interactor> provideSortedSongSelectionInteractorProvider;

                private Provider<StageMapContract.Interactor> provideStageMapInteractorProvider;

                private Provider<StageSelectionContract.Interactor> provideStageSelectionInteractorProvider;

                private Provider<TheoryQAContract.Interactor> provideTheoryQAInteractorProvider;

                private Provider<UserMapContract.Interactor> provideUserMapInteractorProvider;

                private Provider<UserProfileContract.Interactor> provideUserProfileInteractorProvider;

                private PurchaseSubscriptionInteractor_Factory purchaseSubscriptionInteractorProvider;

                private ResultPracticeInteractor_Factory resultPracticeInteractorProvider;

                private ResultTestInteractor_Factory resultTestInteractorProvider;

                private ReviewSelectionInteractor_Factory reviewSelectionInteractorProvider;

                private SchoolSelectionInteractor_Factory schoolSelectionInteractorProvider;

                private SelectAuditionSongInteractor_Factory selectAuditionSongInteractorProvider;

                private com.valdara.tsm.userProfile.settings.SettingsInteractor_Factory settingsInteractorProvider;

                private SightReadingInteractor_Factory sightReadingInteractorProvider;

                private SightReadingResultInteractor_Factory sightReadingResultInteractorProvider;

                private SongPracticeInteractor_Factory songPracticeInteractorProvider;

                private SongSelectionInteractor_Factory songSelectionInteractorProvider;

                private SortedSongSelectionInteractor_Factory sortedSongSelectionInteractorProvider;

                private StageMapInteractor_Factory stageMapInteractorProvider;

                private StageSelectionInteractor_Factory stageSelectionInteractorProvider;

                private TheoryQAInteractor_Factory theoryQAInteractorProvider;

                private UserMapInteractor_Factory userMapInteractorProvider;

                private UserProfileInteractor_Factory userProfileInteractorProvider;

                /**
                 * Private; instances come only from navigationBarDrawerComponent().
                 */
                private NavigationBarDrawerComponentImpl() {

                    initialize();

                }

                /**
                 * Order matters only for contentInfoRepositoryProvider, which must be assigned
                 * before the first interactor that takes it; every other input is an ancestor
                 * field assigned when that ancestor was constructed.
                 */
                private void initialize() {

                    // Shows the shared four-argument prefix, then adds the base-scope school
                    // repository and the root user progress and user school repositories.
                    this.provideSchoolSelectionContractInteractorProvider = DoubleCheck.provider((Provider) (this.schoolSelectionInteractorProvider = SchoolSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.schoolRepositoryProvider, DaggerTSMComponent.this.userProgressRepositoryProvider, DaggerTSMComponent.this.userSchoolRepositoryProvider)));

                    // Result interactors of this kind also take the pending-upload repository and
                    // the file-path wrapper in addition to config and app config.
                    this.provideAuditionResultInteractorProvider = DoubleCheck.provider((Provider) (this.auditionResultInteractorProvider = AuditionResultInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.pendingUploadRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider, BaseComponentImpl.this.appConfigRepositoryProvider)));

                    // Takes both the navigation dependency (first) and the base-scope dependency
                    // factory (last), so it draws on two separate bundles.
                    this.provideAuditionSplashInteractorProvider = DoubleCheck.provider((Provider) (this.auditionSplashInteractorProvider = AuditionSplashInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.appConfigRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, BaseComponentImpl.this.dependencyProvider)));

                    this.provideChooseAuditionInteractorProvider = DoubleCheck.provider((Provider) (this.chooseAuditionInteractorProvider = ChooseAuditionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.appConfigRepositoryProvider)));

                    this.provideChooseContestInteractorProvider = DoubleCheck.provider((Provider) (this.chooseContestInteractorProvider = ChooseContestInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, BaseComponentImpl.this.appConfigRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider)));

                    this.provideContestResultInteractorProvider = DoubleCheck.provider((Provider) (this.contestResultInteractorProvider = ContestResultInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.pendingUploadRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider, BaseComponentImpl.this.appConfigRepositoryProvider)));

                    this.provideContestReviewPurchaseInteractorProvider = DoubleCheck.provider((Provider) (this.contestReviewPurchaseInteractorProvider = ContestReviewPurchaseInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.appConfigRepositoryProvider)));

                    // Assigned here, before the contest song-selection line that first takes it;
                    // placing it after any of its users would pass them null.
                    this.contentInfoRepositoryProvider = SingleCheck.provider(ContentInfoRepository_Factory.create(DaggerTSMComponent.this.provideDaoSessionProvider, DaggerTSMComponent.this.provideRxBusProvider));

                    // First user of the content-info repository, together with the disk-cache and
                    // file-path wrappers.
                    this.provideContestSongSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.contestSongSelectionInteractorProvider = ContestSongSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.appConfigRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    // Same input set as the audition splash interactor, including the base-scope
                    // dependency factory.
                    this.provideContestSplashInteractorProvider = DoubleCheck.provider((Provider) (this.contestSplashInteractorProvider = ContestSplashInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.appConfigRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, BaseComponentImpl.this.dependencyProvider)));

                    this.provideContestTestResultInteractorProvider = DoubleCheck.provider((Provider) (this.contestTestResultInteractorProvider = ContestTestResultInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.pendingUploadRepositoryProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider, BaseComponentImpl.this.appConfigRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider)));

                    this.provideContestTestResultFeedbackInteractorProvider = DoubleCheck.provider((Provider) (this.contestTestResultFeedbackInteractorProvider = ContestTestResultFeedbackInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.appConfigRepositoryProvider)));

                    // Adds certificate, user config, user progress and user grade repositories to
                    // the shared prefix.
                    this.provideCurriculumInteractorProvider = DoubleCheck.provider((Provider) (this.curriculumInteractorProvider = CurriculumInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.certificateRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.userProgressRepositoryProvider, DaggerTSMComponent.this.userGradeRepositoryProvider)));

                    this.provideEarTrainingResultInteractorProvider = DoubleCheck.provider((Provider) (this.earTrainingResultInteractorProvider = EarTrainingResultInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.lessonEarTrainingMappingRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider)));

                    this.provideFeaturedContestSongPracticeInteractorProvider = DoubleCheck.provider((Provider) (this.featuredContestSongPracticeInteractorProvider = FeaturedContestSongPracticeInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.appConfigRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    this.provideFeaturedContestSongSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.featuredContestSongSelectionInteractorProvider = FeaturedContestSongSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.appConfigRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    // Argument order differs from its neighbours: the media player comes second
                    // and ApiAdditionalInfo third, matching this factory's own parameter order.
                    this.provideGradeSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.gradeSelectionInteractorProvider = GradeSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, BaseComponentImpl.this.stageRepositoryProvider, DaggerTSMComponent.this.userLessonRepositoryProvider, DaggerTSMComponent.this.userProgressRepositoryProvider, DaggerTSMComponent.this.userGradeRepositoryProvider, DaggerTSMComponent.this.userStageRepositoryProvider, BaseComponentImpl.this.teacherRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider)));

                    this.providePurchaseSubscriptionInteractorProvider = DoubleCheck.provider((Provider) (this.purchaseSubscriptionInteractorProvider = PurchaseSubscriptionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.userConfigRepositoryProvider)));

                    this.provideResultPracticeInteractorProvider = DoubleCheck.provider((Provider) (this.resultPracticeInteractorProvider = ResultPracticeInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.userConfigRepositoryProvider)));

                    this.provideResultTestInteractorProvider = DoubleCheck.provider((Provider) (this.resultTestInteractorProvider = ResultTestInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.pendingUploadRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    this.provideReviewSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.reviewSelectionInteractorProvider = ReviewSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider)));

                    this.provideSelectAuditionSongInteractorProvider = DoubleCheck.provider((Provider) (this.selectAuditionSongInteractorProvider = SelectAuditionSongInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.appConfigRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    // Takes the user sight-reading and score repositories plus the content-info
                    // repository and both file wrappers.
                    this.provideSightReadingInteractorProvider = DoubleCheck.provider((Provider) (this.sightReadingInteractorProvider = SightReadingInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.userSightReadingRepositoryProvider, DaggerTSMComponent.this.scoreRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    this.provideSightReadingResultInteractorProvider = DoubleCheck.provider((Provider) (this.sightReadingResultInteractorProvider = SightReadingResultInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.userSightReadingRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    this.provideSongPracticeInteractorProvider = DoubleCheck.provider((Provider) (this.songPracticeInteractorProvider = SongPracticeInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    // Draws its sorter, filter and filter-option repositories from the base scope.
                    this.provideSongSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.songSelectionInteractorProvider = SongSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.songSorterRepositoryProvider, BaseComponentImpl.this.songFilterRepositoryProvider, BaseComponentImpl.this.songFilterOptionRepositoryProvider)));

                    // Combines the base school and stage repositories with root progress and
                    // config repositories.
                    this.provideStageSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.stageSelectionInteractorProvider = StageSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, BaseComponentImpl.this.schoolRepositoryProvider, DaggerTSMComponent.this.userProgressRepositoryProvider, BaseComponentImpl.this.stageRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider)));

                    this.provideTheoryQAInteractorProvider = DoubleCheck.provider((Provider) (this.theoryQAInteractorProvider = TheoryQAInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider, DaggerTSMComponent.this.lessonTheoryMappingRepositoryProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    this.provideUserProfileInteractorProvider = DoubleCheck.provider((Provider) (this.userProfileInteractorProvider = UserProfileInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider)));

                    this.provideUserMapInteractorProvider = DoubleCheck.provider((Provider) (this.userMapInteractorProvider = UserMapInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider)));

                    // Unlike the navigation-scope settings interactor, this one uses the
                    // base-scope dependency factory, not the navigation dependency.
                    this.provideSettingsInteractorProvider = DoubleCheck.provider((Provider) (this.settingsInteractorProvider = com.valdara.tsm.userProfile.settings.SettingsInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.dependencyProvider, DaggerTSMComponent.this.userConfigRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider)));

                    // From here down, several interactors skip the navigation dependency and take
                    // the user repository and specific repositories directly.
                    this.provideStageMapInteractorProvider = DoubleCheck.provider((Provider) (this.stageMapInteractorProvider = StageMapInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.stageRepositoryProvider, DaggerTSMComponent.this.awardEventMappingRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider)));

                    this.provideLevelSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.levelSelectionInteractorProvider = LevelSelectionInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.gradeRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider)));

                    // Uses the navigation dependency, four base-scope song sorting and filtering
                    // repositories, the root song repository and the media player.
                    this.provideSortedSongSelectionInteractorProvider = DoubleCheck.provider((Provider) (this.sortedSongSelectionInteractorProvider = SortedSongSelectionInteractor_Factory.create(NavigationBarComponentImpl.this.dependencyProvider, BaseComponentImpl.this.songSorterMappingRepositoryProvider, DaggerTSMComponent.this.songRepositoryProvider, BaseComponentImpl.this.songFilterRepositoryProvider, BaseComponentImpl.this.songSorterRepositoryProvider, BaseComponentImpl.this.songFilterOptionRepositoryProvider, BaseComponentImpl.this.songFilterOptionMappingRepositoryProvider, DaggerTSMComponent.this.provideTSMMediaPlayerProvider)));

                    this.provideMyTeacherInteractorProvider = DoubleCheck.provider((Provider) (this.myTeacherInteractorProvider = MyTeacherInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider)));

                    this.provideOverviewInteractorProvider = DoubleCheck.provider((Provider) (this.overviewInteractorProvider = OverviewInteractor_Factory.create(DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.stageRepositoryProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider)));

                    this.provideAttemptSubmitListInteractorProvider = DoubleCheck.provider((Provider) (this.attemptSubmitListInteractorProvider = AttemptSubmitListInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.stageRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider)));

                    this.provideMyTeacherStageReviewInteractorProvider = DoubleCheck.provider((Provider) (this.myTeacherStageReviewInteractorProvider = MyTeacherStageReviewInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, BaseComponentImpl.this.stageRepositoryProvider, DaggerTSMComponent.this.userStageRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider)));

                    this.provideAwardInteractorProvider = DoubleCheck.provider((Provider) (this.awardInteractorProvider = AwardInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.userSongRepositoryProvider, DaggerTSMComponent.this.curriculumRepositoryProvider, DaggerTSMComponent.this.awardEventMappingRepositoryProvider)));

                    // Takes 19 providers: the user technique, theory, ear-training and
                    // sight-reading repositories with their attempt and mapping repositories, plus
                    // score, certificate, content info, ApiAdditionalInfo and both file wrappers.
                    this.provideLessonInteractorProvider = DoubleCheck.provider((Provider) (this.lessonInteractorProvider = LessonInteractor_Factory.create(DaggerTSMComponent.this.userTechniqueRepositoryProvider, DaggerTSMComponent.this.userTheoryRepositoryProvider, DaggerTSMComponent.this.userEarTrainingRepositoryProvider, DaggerTSMComponent.this.scoreRepositoryProvider, DaggerTSMComponent.this.userLessonRepositoryProvider, DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.userTheoryQuestionMappingRepositoryProvider, DaggerTSMComponent.this.userEarTrainingQuestionMappingRepositoryProvider, DaggerTSMComponent.this.userTheoryQuestionsAttemptRepositoryProvider, DaggerTSMComponent.this.userEarTrainingQuestionAttemptRepositoryProvider, DaggerTSMComponent.this.userEarTrainingAttemptRepositoryProvider, DaggerTSMComponent.this.userTheoryAttemptRepositoryProvider, DaggerTSMComponent.this.certificateRepositoryProvider, DaggerTSMComponent.this.userSightReadingRepositoryProvider, DaggerTSMComponent.this.userSightReadingGroupRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));

                    // Shares the drawer's content-info repository with the pop-song and lesson
                    // interactors.
                    this.provideCoreSongInteractorProvider = DoubleCheck.provider((Provider) (this.coreSongInteractorProvider = CoreSongInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.scoreRepositoryProvider, DaggerTSMComponent.this.userSongRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider, DaggerTSMComponent.this.certificateRepositoryProvider, this.contentInfoRepositoryProvider)));

                    // Same inputs as the core-song interactor, passed in a different order to
                    // match this factory.
                    this.providePopSongInteractorProvider = DoubleCheck.provider((Provider) (this.popSongInteractorProvider = PopSongInteractor_Factory.create(DaggerTSMComponent.this.userRepositoryProvider, DaggerTSMComponent.this.scoreRepositoryProvider, DaggerTSMComponent.this.userSongRepositoryProvider, DaggerTSMComponent.this.certificateRepositoryProvider, this.contentInfoRepositoryProvider, DaggerTSMComponent.this.provideApiAdditionalInfoProvider, DaggerTSMComponent.this.provideDiskCacheManagerMvpWrapperProvider, DaggerTSMComponent.this.provideFilePathUtilsMvpWrapperProvider)));
                }

                /**
                 * Delegates to the root provider, so even this innermost scope uses the one shared
                 * scheduler.
                 */
                @Override
                public BaseSchedulerProvider provideBaseScheduler() {
                    return DaggerTSMComponent.this.provideBaseSchedulerProvider.get();
                }

                /**
                 * Reads the field named provideSchoolSelectionContractInteractorProvider; cached
                 * per drawer instance.
                 */
                @Override
                public SchoolSelectionContract.Interactor provideSchoolSelectionInteractor() {
                    return provideSchoolSelectionContractInteractorProvider.get();
                }

                /**
                 * Cached per drawer instance; repeated calls on the same drawer return the same
                 * interactor.
                 */
                @Override
                public AuditionResultContract.Interactor provideAuditionResultInteractor() {
                    return provideAuditionResultInteractorProvider.get();
                }

                @Override
                public AuditionSplashContract.Interactor provideAuditionSplashInteractor() {
                    return provideAuditionSplashInteractorProvider.get();
                }

                @Override
                public ChooseAuditionContract.Interactor provideChooseAuditionInteractor() {
                    return provideChooseAuditionInteractorProvider.get();
                }

                @Override
                public ChooseContestContract.Interactor provideChooseContestInteractor() {
                    return provideChooseContestInteractorProvider.get();
                }

                @Override
                public ContestResultContract.Interactor provideContestResultInteractor() {
                    return provideContestResultInteractorProvider.get();
                }

                @Override
                public ContestReviewPurchaseContract.Interactor provideContestReviewPurchaseInteractor() {
                    return provideContestReviewPurchaseInteractorProvider.get();
                }

                /**
                 * Its first call also builds this drawer's content-info repository if no earlier
                 * interactor has.
                 */
                @Override
                public ContestSongSelectionContract.Interactor provideContestSongSelectionInteractor() {
                    return provideContestSongSelectionInteractorProvider.get();
                }

                @Override
                public ContestSplashContract.Interactor provideContestSplashInteractor() {
                    return provideContestSplashInteractorProvider.get();
                }

                @Override
                public ContestTestResultContract.Interactor provideContestTestResultInteractor() {
                    return provideContestTestResultInteractorProvider.get();
                }

                @Override
                public ContestTestResultFeedbackContract.Interactor provideContestTestResultFeedbackInteractor() {
                    return provideContestTestResultFeedbackInteractorProvider.get();
                }

                /**
                 * Returns the drawer's cached curriculum interactor, built on first call from root
                 * repositories and the navigation bundle.
                 */
                @Override
                public CurriculumContract.Interactor provideCurriculumInteractor() {
                    return provideCurriculumInteractorProvider.get();
                }

                @Override
                public EarTrainingResultContract.Interactor provideEarTrainingResultInteractor() {
                    return provideEarTrainingResultInteractorProvider.get();
                }

                @Override
                public FeaturedContestSongPracticeContract.Interactor provideFeaturedContestSongPracticeInteractor() {
                    return provideFeaturedContestSongPracticeInteractorProvider.get();
                }

                @Override
                public FeaturedContestSongSelectionContract.Interactor provideFeaturedContestSongSelectionInteractor() {
                    return provideFeaturedContestSongSelectionInteractorProvider.get();
                }

                /**
                 * Cached grade-selection interactor for this drawer.
                 */
                @Override
                public GradeSelectionContract.Interactor provideGradeSelectionInteractor() {
                    return provideGradeSelectionInteractorProvider.get();
                }

                @Override
                public PurchaseSubscriptionContract.Interactor providePurchaseSubscriptionInteractor() {
                    return providePurchaseSubscriptionInteractorProvider.get();
                }

                @Override
                public ResultPracticeContract.Interactor provideResultPracticeInteractor() {
                    return provideResultPracticeInteractorProvider.get();
                }

                @Override
                public ResultTestContract.Interactor provideResultTestInteractor() {
                    return provideResultTestInteractorProvider.get();
                }

                @Override
                public ReviewSelectionContract.Interactor provideReviewSelectionInteractor() {
                    return provideReviewSelectionInteractorProvider.get();
                }

                @Override
                public SelectAuditionSongContract.Interactor provideSelectAuditionSongInteractor() {
                    return provideSelectAuditionSongInteractorProvider.get();
                }

                @Override
                public SightReadingContract.Interactor provideSightReadingInteractor() {
                    return provideSightReadingInteractorProvider.get();
                }

                @Override
                public SightReadingResultContract.Interactor provideSightReadingResultInteractor() {
                    return provideSightReadingResultInteractorProvider.get();
                }

                /**
                 * Shares the drawer's content-info repository with the other content interactors.
                 */
                @Override
                public SongPracticeContract.Interactor provideSongPracticeInteractor() {
                    return provideSongPracticeInteractorProvider.get();
                }

                @Override
                public SongSelectionContract.Interactor provideSongSelectionInteractor() {
                    return provideSongSelectionInteractorProvider.get();
                }

                @Override
                public StageSelectionContract.Interactor provideStageSelectionInteractor() {
                    return provideStageSelectionInteractorProvider.get();
                }

                @Override
                public TheoryQAContract.Interactor provideTheoryQAInteractor() {
                    return provideTheoryQAInteractorProvider.get();
                }

                @Override
                public UserProfileContract.Interactor provideUserProfileInteractor() {
                    return provideUserProfileInteractorProvider.get();
                }

                @Override
                public UserMapContract.Interactor provideUserMapInteractor() {
                    return provideUserMapInteractorProvider.get();
                }

                /**
                 * Returns the userProfile settings interactor, not the one from the navigation
                 * scope's provideSettingsInteractor.
                 */
                @Override
                public com.valdara.tsm.userProfile.settings.SettingsContract.Interactor provideSettingsInteractor() {
                    return provideSettingsInteractorProvider.get();
                }

                @Override
                public StageMapContract.Interactor provideStageMapInteractor() {
                    return provideStageMapInteractorProvider.get();
                }

                /**
                 * Built from the user repository, base grade repository and curriculum repository
                 * only.
                 */
                @Override
                public LevelSelectionContract.Interactor provideLevelSelectionInteractor() {
                    return provideLevelSelectionInteractorProvider.get();
                }

                @Override
                public SortedSongSelectionContract.Interactor provideSortedSongSelectionInteractor() {
                    return provideSortedSongSelectionInteractorProvider.get();
                }

                @Override
                public MyTeacherContract.Interactor provideMyTeacherInteractor() {
                    return provideMyTeacherInteractorProvider.get();
                }

                @Override
                public OverviewContract.Interactor provideOverviewInteractor() {
                    return provideOverviewInteractorProvider.get();
                }

                @Override
                public AttemptSubmitListContract.Interactor provideAttemptSubmitListInteractor() {
                    return provideAttemptSubmitListInteractorProvider.get();
                }

                @Override
                public MyTeacherStageReviewContract.Interactor provideMyTeacherStageReviewInteractor() {
                    return provideMyTeacherStageReviewInteractorProvider.get();
                }

                @Override
                public AwardContract.Interactor provideAwardInteractor() {
                    return provideAwardInteractorProvider.get();
                }

                /**
                 * The first call builds every repository the lesson interactor takes that has not
                 * already been created.
                 */
                @Override
                public LessonContract.Interactor provideLessonInteractor() {
                    return provideLessonInteractorProvider.get();
                }

                @Override
                public CoreSongContract.Interactor provideCoreSongInteractor() {
                    return provideCoreSongInteractorProvider.get();
                }

                @Override
                public PopSongContract.Interactor providePopSongInteractor() {
                    // Last accessor of the drawer scope; like the others it returns the instance
                    // cached per drawer.
                    return providePopSongInteractorProvider.get();
                }
            }
        }
    }

    /**
     * Collects the required TSMModule before creating the component; the private constructor means
     * instances come only from DaggerTSMComponent.builder().
     */
    public static final class Builder {
        /**
         * Stays null until tSMModule(...) is called; build() rejects the null case.
         */
        private TSMModule tSMModule;

        private Builder() {
        }

        /**
         * Fails fast with IllegalStateException naming the module's canonical class when no module
         * was set, so no provider is ever created with a null module.
         */
        public TSMComponent build() {
            if (tSMModule == null) {
                throw new IllegalStateException(TSMModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerTSMComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so a set module is
         * always non-null; returns this for chaining.
         */
        public Builder tSMModule(TSMModule tSMModule) {
            this.tSMModule = Preconditions.checkNotNull(tSMModule);
            return this;
        }

        /**
         * Rejects null with NullPointerException and returns this builder so calls can be chained.
         */
        @Deprecated
        public Builder rxBusModule(RxBusModule rxBusModule) {
            Preconditions.checkNotNull(rxBusModule);
            return this;
        }
    }
}
