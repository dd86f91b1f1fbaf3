/*
 * Supplies BaseNavigationInteractor.Dependency objects to Dagger by holding one Provider per
 * repository and resolving them all only when an instance is asked for. Wiring code calls create
 * with the fifteen providers, then get, which hands the stored providers to provideInstance; that
 * method calls get on each provider and passes the results to the Dependency constructor.
 * newDependency skips providers entirely and builds a Dependency from repository objects the
 * caller already has. The fifteen parameters appear in the same order in every method, and that
 * order must match the Dependency constructor.
 */
package com.valdara.tsm.base;

import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserSongPracticeRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionsAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory lets the graph treat this object as a Provider of Dependency; it
 * stores providers rather than repositories so that nothing is resolved until get is called.
 */
public final class BaseNavigationInteractor_Dependency_Factory implements Factory<BaseNavigationInteractor.Dependency> {
  /**
   * Every provider field is read only by get, which passes it to provideInstance, so each one is
   * asked for its repository once per get call.
   */
  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider;

  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<UserTechniqueRepository> userTechniqueRepositoryProvider;

  private final Provider<UserTheoryRepository> userTheoryRepositoryProvider;

  private final Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider;

  private final Provider<UserTheoryQuestionsAttemptRepository>
      userTheoryQuestionsAttemptRepositoryProvider;

  private final Provider<UserEarTrainingQuestionAttemptRepository>
      userEarTrainingQuestionAttemptRepositoryProvider;

  private final Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider;

  private final Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserLessonRepository> userLessonRepositoryProvider;

  private final Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider;

  private final Provider<UserSightReadingRepository> userSightReadingRepositoryProvider;

  /**
   * Stores the providers without calling any of them, so building the factory creates no
   * repositories; a null provider is not checked here and would only surface as a
   * NullPointerException when provideInstance calls get on it.
   */
  public BaseNavigationInteractor_Dependency_Factory(
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryProvider,
      Provider<UserEarTrainingQuestionAttemptRepository>
          userEarTrainingQuestionAttemptRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider) {
    // Each assignment pairs a parameter with the field of the same type; all fields are final, so
    // the set of providers cannot change after construction.
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.userSongPracticeRepositoryProvider = userSongPracticeRepositoryProvider;
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.userTechniqueRepositoryProvider = userTechniqueRepositoryProvider;
    this.userTheoryRepositoryProvider = userTheoryRepositoryProvider;
    this.userTheoryAttemptRepositoryProvider = userTheoryAttemptRepositoryProvider;
    this.userTheoryQuestionsAttemptRepositoryProvider =
        userTheoryQuestionsAttemptRepositoryProvider;
    this.userEarTrainingQuestionAttemptRepositoryProvider =
        userEarTrainingQuestionAttemptRepositoryProvider;
    this.userEarTrainingAttemptRepositoryProvider = userEarTrainingAttemptRepositoryProvider;
    this.userEarTrainingRepositoryProvider = userEarTrainingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userLessonRepositoryProvider = userLessonRepositoryProvider;
    this.userSightReadingGroupRepositoryProvider = userSightReadingGroupRepositoryProvider;
    this.userSightReadingRepositoryProvider = userSightReadingRepositoryProvider;
  }

  /**
   * Produces a new Dependency on every call, because provideInstance always ends in new; whether
   * the repositories inside are shared across calls depends on the providers passed in, not on
   * this class.
   */
  @Override
  public BaseNavigationInteractor.Dependency get() {
    // Passes the fields in the order provideInstance declares its parameters; because each
    // parameter has a distinct type, a swapped argument fails to compile rather than mixing
    // repositories silently.
    return provideInstance(
        scoreRepositoryProvider,
        userSongPracticeRepositoryProvider,
        userSongRepositoryProvider,
        curriculumRepositoryProvider,
        userTechniqueRepositoryProvider,
        userTheoryRepositoryProvider,
        userTheoryAttemptRepositoryProvider,
        userTheoryQuestionsAttemptRepositoryProvider,
        userEarTrainingQuestionAttemptRepositoryProvider,
        userEarTrainingAttemptRepositoryProvider,
        userEarTrainingRepositoryProvider,
        userRepositoryProvider,
        userLessonRepositoryProvider,
        userSightReadingGroupRepositoryProvider,
        userSightReadingRepositoryProvider);
  }

  /**
   * Static so code that already holds the providers can build a Dependency without a factory
   * object. All providers are resolved, one get call each and left to right in parameter order,
   * before the constructor runs; if any get throws, no Dependency is made and the providers after
   * it are never called.
   */
  public static BaseNavigationInteractor.Dependency provideInstance(
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryProvider,
      Provider<UserEarTrainingQuestionAttemptRepository>
          userEarTrainingQuestionAttemptRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider) {
    // For example, one call here makes fifteen provider get calls, starting with the score
    // repository and ending with the sight-reading repository, followed by exactly one constructor
    // call.
    return new BaseNavigationInteractor.Dependency(
        scoreRepositoryProvider.get(),
        userSongPracticeRepositoryProvider.get(),
        userSongRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        userTechniqueRepositoryProvider.get(),
        userTheoryRepositoryProvider.get(),
        userTheoryAttemptRepositoryProvider.get(),
        userTheoryQuestionsAttemptRepositoryProvider.get(),
        userEarTrainingQuestionAttemptRepositoryProvider.get(),
        userEarTrainingAttemptRepositoryProvider.get(),
        userEarTrainingRepositoryProvider.get(),
        userRepositoryProvider.get(),
        userLessonRepositoryProvider.get(),
        userSightReadingGroupRepositoryProvider.get(),
        userSightReadingRepositoryProvider.get());
  }

  /**
   * Entry point for wiring code; it only wraps the providers in a new factory, so no repository is
   * resolved until get is called on the result.
   */
  public static BaseNavigationInteractor_Dependency_Factory create(
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryProvider,
      Provider<UserEarTrainingQuestionAttemptRepository>
          userEarTrainingQuestionAttemptRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider) {
    // Keeps the same argument order as the constructor above; since the types all differ, changing
    // the order in one place without the other breaks compilation.
    return new BaseNavigationInteractor_Dependency_Factory(
        scoreRepositoryProvider,
        userSongPracticeRepositoryProvider,
        userSongRepositoryProvider,
        curriculumRepositoryProvider,
        userTechniqueRepositoryProvider,
        userTheoryRepositoryProvider,
        userTheoryAttemptRepositoryProvider,
        userTheoryQuestionsAttemptRepositoryProvider,
        userEarTrainingQuestionAttemptRepositoryProvider,
        userEarTrainingAttemptRepositoryProvider,
        userEarTrainingRepositoryProvider,
        userRepositoryProvider,
        userLessonRepositoryProvider,
        userSightReadingGroupRepositoryProvider,
        userSightReadingRepositoryProvider);
  }

  /**
   * Builds a Dependency from repository objects the caller already holds, for use outside
   * provider-based wiring; it neither resolves nor stores providers and keeps no reference to the
   * result.
   */
  public static BaseNavigationInteractor.Dependency newDependency(
      ScoreRepository scoreRepository,
      UserSongPracticeRepository userSongPracticeRepository,
      UserSongRepository userSongRepository,
      CurriculumRepository curriculumRepository,
      UserTechniqueRepository userTechniqueRepository,
      UserTheoryRepository userTheoryRepository,
      UserTheoryAttemptRepository userTheoryAttemptRepository,
      UserTheoryQuestionsAttemptRepository userTheoryQuestionsAttemptRepository,
      UserEarTrainingQuestionAttemptRepository userEarTrainingQuestionAttemptRepository,
      UserEarTrainingAttemptRepository userEarTrainingAttemptRepository,
      UserEarTrainingRepository userEarTrainingRepository,
      UserRepository userRepository,
      UserLessonRepository userLessonRepository,
      UserSightReadingGroupRepository userSightReadingGroupRepository,
      UserSightReadingRepository userSightReadingRepository) {
    // Arguments go straight to the Dependency constructor in the same order provideInstance uses,
    // so both paths fill the same constructor slots with the same repository types.
    return new BaseNavigationInteractor.Dependency(
        scoreRepository,
        userSongPracticeRepository,
        userSongRepository,
        curriculumRepository,
        userTechniqueRepository,
        userTheoryRepository,
        userTheoryAttemptRepository,
        userTheoryQuestionsAttemptRepository,
        userEarTrainingQuestionAttemptRepository,
        userEarTrainingAttemptRepository,
        userEarTrainingRepository,
        userRepository,
        userLessonRepository,
        userSightReadingGroupRepository,
        userSightReadingRepository);
  }
}
