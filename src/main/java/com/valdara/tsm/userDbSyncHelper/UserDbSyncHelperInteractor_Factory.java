/*
 * Builds UserDbSyncHelperInteractor objects for Dagger by holding one javax.inject.Provider per
 * dependency and resolving them only when an instance is requested. A caller gets the factory
 * through create, which forwards 29 providers to the constructor, and later calls get, which
 * delegates to the static provideInstance. provideInstance calls get on every provider in a fixed
 * order and passes the results positionally to the interactor's constructor.
 * newUserDbSyncHelperInteractor skips providers altogether and takes dependencies that are already
 * built. The only state is the set of final provider fields, so one factory can serve any number
 * of get calls.
 */
package com.valdara.tsm.userDbSyncHelper;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.AwardRepository;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTechniqueMappingRepository;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository;
import com.valdara.tsm.data.db.repository.LevelRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.SightReadingGroupSightReadingMappingRepository;
import com.valdara.tsm.data.db.repository.SongRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository;
import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserSongPracticeRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which extends javax.inject.Provider, so this object can be handed
 * to anything that expects a Provider<UserDbSyncHelperInteractor>. The class and all its fields
 * are final, so the set of providers is fixed once the factory is constructed.
 */
public final class UserDbSyncHelperInteractor_Factory implements Factory<UserDbSyncHelperInteractor> {
  /**
   * Each provider field matches one constructor parameter of UserDbSyncHelperInteractor. The
   * declaration order here mirrors the argument order used in provideInstance, which makes a
   * missed or duplicated dependency easy to spot when the list changes.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider;

  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<UserTechniqueRepository> userTechniqueRepositoryProvider;

  /**
   * As with every field here, Dagger binds the provider by its declared type, not by the field
   * name, so renaming a field does not change which object is supplied.
   */
  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<UserSchoolRepository> userSchoolRepositoryProvider;

  private final Provider<UserTheoryRepository> userTheoryRepositoryProvider;

  private final Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider;

  private final Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider;

  private final Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<UserGradeRepository> userGradeRepositoryProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  private final Provider<SongRepository> songRepositoryProvider;

  private final Provider<UserLessonRepository> userLessonRepositoryProvider;

  private final Provider<LevelRepository> levelRepositoryProvider;

  /**
   * The three lesson mapping providers sit together and become arguments 18, 19 and 20 of the
   * interactor constructor.
   */
  private final Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider;

  private final Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider;

  private final Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryProvider;

  /**
   * The award and award-event providers supply arguments 22 and 23, just before the info
   * dependency.
   */
  private final Provider<AwardRepository> awardRepositoryProvider;

  private final Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider;

  /**
   * The only dependency in the list that is not a repository type. It is resolved the same way as
   * the others and passed as the twenty-fourth argument.
   */
  private final Provider<TSMApp.ApiAdditionalInfo> infoProvider;

  /**
   * The sight-reading providers follow info rather than sitting with the other user repositories.
   * Their position has to match the interactor constructor's parameter order, not any grouping by
   * name.
   */
  private final Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider;

  private final Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider;

  private final Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider;

  private final Provider<UserSightReadingRepository> userSightReadingRepositoryProvider;

  /**
   * Last of the 29 providers. It supplies the final constructor argument in both provideInstance
   * and newUserDbSyncHelperInteractor.
   */
  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  /**
   * Stores the providers without calling get on any of them, so building the factory does not
   * create any repository. Dependencies are resolved later, once per get call. No argument is
   * checked here, so a null provider only shows up as a NullPointerException when get reaches it.
   */
  public UserDbSyncHelperInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<AwardRepository> awardRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider,
      Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Plain assignments in parameter order. Every field is final, so each must be assigned exactly
    // once here or the class does not compile.
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSongPracticeRepositoryProvider = userSongPracticeRepositoryProvider;
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.userTechniqueRepositoryProvider = userTechniqueRepositoryProvider;
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.userSchoolRepositoryProvider = userSchoolRepositoryProvider;
    this.userTheoryRepositoryProvider = userTheoryRepositoryProvider;
    this.userEarTrainingRepositoryProvider = userEarTrainingRepositoryProvider;
    this.userEarTrainingAttemptRepositoryProvider = userEarTrainingAttemptRepositoryProvider;
    this.userTheoryAttemptRepositoryProvider = userTheoryAttemptRepositoryProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.userGradeRepositoryProvider = userGradeRepositoryProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
    this.songRepositoryProvider = songRepositoryProvider;
    this.userLessonRepositoryProvider = userLessonRepositoryProvider;
    this.levelRepositoryProvider = levelRepositoryProvider;
    this.lessonTechniqueMappingRepositoryProvider = lessonTechniqueMappingRepositoryProvider;
    this.lessonEarTrainingMappingRepositoryProvider = lessonEarTrainingMappingRepositoryProvider;
    this.lessonTheoryMappingRepositoryProvider = lessonTheoryMappingRepositoryProvider;
    this.userProgressRepositoryProvider = userProgressRepositoryProvider;
    this.awardRepositoryProvider = awardRepositoryProvider;
    this.awardEventMappingRepositoryProvider = awardEventMappingRepositoryProvider;
    // Assigned in the same slot it occupies in the parameter list, keeping the field block,
    // constructor and static methods line-for-line comparable.
    this.infoProvider = infoProvider;
    this.sightReadingGroupRepositoryProvider = sightReadingGroupRepositoryProvider;
    this.userSightReadingGroupRepositoryProvider = userSightReadingGroupRepositoryProvider;
    this.sightReadingGroupSightReadingMappingRepositoryProvider = sightReadingGroupSightReadingMappingRepositoryProvider;
    this.userSightReadingRepositoryProvider = userSightReadingRepositoryProvider;
    // After this assignment the factory is fully wired. Nothing is resolved yet, and no further
    // setup call is needed before get.
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  /**
   * Each call builds a new UserDbSyncHelperInteractor, because provideInstance always uses new.
   * This class caches nothing, so sharing one instance across callers has to come from whatever
   * holds or wraps the factory.
   */
  @Override
  public UserDbSyncHelperInteractor get() {
    // Delegates to the static method, so callers that hold the providers but no factory instance
    // use the same construction path. Each stored provider is passed in its field order.
    return provideInstance(
        userRepositoryProvider,
        userSongPracticeRepositoryProvider,
        userSongRepositoryProvider,
        userTechniqueRepositoryProvider,
        scoreRepositoryProvider,
        curriculumRepositoryProvider,
        userSchoolRepositoryProvider,
        userTheoryRepositoryProvider,
        userEarTrainingRepositoryProvider,
        userEarTrainingAttemptRepositoryProvider,
        userTheoryAttemptRepositoryProvider,
        userStageRepositoryProvider,
        userGradeRepositoryProvider,
        certificateRepositoryProvider,
        songRepositoryProvider,
        userLessonRepositoryProvider,
        levelRepositoryProvider,
        lessonTechniqueMappingRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        lessonTheoryMappingRepositoryProvider,
        userProgressRepositoryProvider,
        awardRepositoryProvider,
        awardEventMappingRepositoryProvider,
        infoProvider,
        sightReadingGroupRepositoryProvider,
        userSightReadingGroupRepositoryProvider,
        sightReadingGroupSightReadingMappingRepositoryProvider,
        userSightReadingRepositoryProvider,
        userConfigRepositoryProvider);
  }

  /**
   * Resolves all 29 providers and constructs the interactor. Java evaluates arguments left to
   * right, so userRepositoryProvider.get() runs first and userConfigRepositoryProvider.get() last.
   * If any provider throws, the exception propagates out of this method and no interactor is
   * returned. Providers after the failing one are never called, while providers before it may
   * already have built their objects.
   */
  public static UserDbSyncHelperInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<AwardRepository> awardRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider,
      Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Arguments are positional. Because each parameter has a distinct type, swapping two of them
    // fails to compile rather than passing the wrong repository. Adding a dependency still means
    // updating the fields, the constructor and all three static methods in the same order.
    return new UserDbSyncHelperInteractor(
        userRepositoryProvider.get(),
        userSongPracticeRepositoryProvider.get(),
        userSongRepositoryProvider.get(),
        userTechniqueRepositoryProvider.get(),
        scoreRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        userSchoolRepositoryProvider.get(),
        userTheoryRepositoryProvider.get(),
        userEarTrainingRepositoryProvider.get(),
        userEarTrainingAttemptRepositoryProvider.get(),
        userTheoryAttemptRepositoryProvider.get(),
        userStageRepositoryProvider.get(),
        userGradeRepositoryProvider.get(),
        certificateRepositoryProvider.get(),
        songRepositoryProvider.get(),
        userLessonRepositoryProvider.get(),
        levelRepositoryProvider.get(),
        lessonTechniqueMappingRepositoryProvider.get(),
        lessonEarTrainingMappingRepositoryProvider.get(),
        lessonTheoryMappingRepositoryProvider.get(),
        userProgressRepositoryProvider.get(),
        awardRepositoryProvider.get(),
        awardEventMappingRepositoryProvider.get(),
        infoProvider.get(),
        sightReadingGroupRepositoryProvider.get(),
        userSightReadingGroupRepositoryProvider.get(),
        sightReadingGroupSightReadingMappingRepositoryProvider.get(),
        userSightReadingRepositoryProvider.get(),
        userConfigRepositoryProvider.get());
  }

  /**
   * Static entry point for wiring. It only wraps the given providers in a new factory and resolves
   * nothing, so it can be called before the underlying repositories can be built. Calling it twice
   * with the same providers yields two independent factories that share those providers.
   */
  public static UserDbSyncHelperInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<LevelRepository> levelRepositoryProvider,
      Provider<LessonTechniqueMappingRepository> lessonTechniqueMappingRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<AwardRepository> awardRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider,
      Provider<SightReadingGroupRepository> sightReadingGroupRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<SightReadingGroupSightReadingMappingRepository> sightReadingGroupSightReadingMappingRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Passes the providers through unchanged, in the order the constructor declares them. No
    // provider is called here.
    return new UserDbSyncHelperInteractor_Factory(
        userRepositoryProvider,
        userSongPracticeRepositoryProvider,
        userSongRepositoryProvider,
        userTechniqueRepositoryProvider,
        scoreRepositoryProvider,
        curriculumRepositoryProvider,
        userSchoolRepositoryProvider,
        userTheoryRepositoryProvider,
        userEarTrainingRepositoryProvider,
        userEarTrainingAttemptRepositoryProvider,
        userTheoryAttemptRepositoryProvider,
        userStageRepositoryProvider,
        userGradeRepositoryProvider,
        certificateRepositoryProvider,
        songRepositoryProvider,
        userLessonRepositoryProvider,
        levelRepositoryProvider,
        lessonTechniqueMappingRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        lessonTheoryMappingRepositoryProvider,
        userProgressRepositoryProvider,
        awardRepositoryProvider,
        awardEventMappingRepositoryProvider,
        infoProvider,
        sightReadingGroupRepositoryProvider,
        userSightReadingGroupRepositoryProvider,
        sightReadingGroupSightReadingMappingRepositoryProvider,
        userSightReadingRepositoryProvider,
        userConfigRepositoryProvider);
  }

  /**
   * Builds an interactor directly from dependencies the caller already holds, bypassing Provider
   * entirely. Unlike provideInstance, no provider call can fail inside it. It performs no null
   * checks and passes whatever it receives straight to the constructor.
   */
  public static UserDbSyncHelperInteractor newUserDbSyncHelperInteractor(
      UserRepository userRepository,
      UserSongPracticeRepository userSongPracticeRepository,
      UserSongRepository userSongRepository,
      UserTechniqueRepository userTechniqueRepository,
      ScoreRepository scoreRepository,
      CurriculumRepository curriculumRepository,
      UserSchoolRepository userSchoolRepository,
      UserTheoryRepository userTheoryRepository,
      UserEarTrainingRepository userEarTrainingRepository,
      UserEarTrainingAttemptRepository userEarTrainingAttemptRepository,
      UserTheoryAttemptRepository userTheoryAttemptRepository,
      UserStageRepository userStageRepository,
      UserGradeRepository userGradeRepository,
      CertificateRepository certificateRepository,
      SongRepository songRepository,
      UserLessonRepository userLessonRepository,
      LevelRepository levelRepository,
      LessonTechniqueMappingRepository lessonTechniqueMappingRepository,
      LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
      LessonTheoryMappingRepository lessonTheoryMappingRepository,
      UserProgressRepository userProgressRepository,
      AwardRepository awardRepository,
      AwardEventMappingRepository awardEventMappingRepository,
      TSMApp.ApiAdditionalInfo info,
      SightReadingGroupRepository sightReadingGroupRepository,
      UserSightReadingGroupRepository userSightReadingGroupRepository,
      SightReadingGroupSightReadingMappingRepository sightReadingGroupSightReadingMappingRepository,
      UserSightReadingRepository userSightReadingRepository,
      UserConfigRepository userConfigRepository) {
    // Same constructor call and argument order as in provideInstance. The two paths differ only in
    // where the arguments come from: here they are taken as given, there they come from
    // Provider.get().
    return new UserDbSyncHelperInteractor(
        userRepository,
        userSongPracticeRepository,
        userSongRepository,
        userTechniqueRepository,
        scoreRepository,
        curriculumRepository,
        userSchoolRepository,
        userTheoryRepository,
        userEarTrainingRepository,
        userEarTrainingAttemptRepository,
        userTheoryAttemptRepository,
        userStageRepository,
        userGradeRepository,
        certificateRepository,
        songRepository,
        userLessonRepository,
        levelRepository,
        lessonTechniqueMappingRepository,
        lessonEarTrainingMappingRepository,
        lessonTheoryMappingRepository,
        userProgressRepository,
        awardRepository,
        awardEventMappingRepository,
        info,
        sightReadingGroupRepository,
        userSightReadingGroupRepository,
        sightReadingGroupSightReadingMappingRepository,
        userSightReadingRepository,
        userConfigRepository);
  }
}
