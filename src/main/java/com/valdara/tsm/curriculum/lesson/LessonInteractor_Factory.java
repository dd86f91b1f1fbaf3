/*
 * Builds LessonInteractor instances for dagger from nineteen javax.inject Providers, one for each
 * constructor argument. The constructor or create captures the providers and leaves them
 * untouched. Only get() resolves them, through provideInstance, which calls each provider once and
 * passes the results to the LessonInteractor constructor in its declared order.
 * newLessonInteractor builds the same object from values already in hand, with no providers at
 * all. Nothing here caches the result, so each get() yields a fresh interactor, and whether
 * dependencies are shared depends on the providers.
 */
package com.valdara.tsm.curriculum.lesson;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionAttemptRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.UserEarTrainingRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingGroupRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserTechniqueRepository;
import com.valdara.tsm.data.db.repository.UserTheoryAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionMappingRepository;
import com.valdara.tsm.data.db.repository.UserTheoryQuestionsAttemptRepository;
import com.valdara.tsm.data.db.repository.UserTheoryRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements dagger's Factory, so get() is the one point where a LessonInteractor is requested
 * through this class.
 */
public final class LessonInteractor_Factory implements Factory<LessonInteractor> {
  /**
   * Each provider field is read only in get(), and the fields follow the order of
   * LessonInteractor's constructor parameters. Keeping that order makes the argument lists below
   * line up when a dependency is added or removed.
   */
  private final Provider<UserTechniqueRepository> userTechniqueRepositoryProvider;

  private final Provider<UserTheoryRepository> userTheoryRepositoryProvider;

  private final Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider;

  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<UserLessonRepository> userLessonRepositoryProvider;

  /**
   * This provider's value reaches the BaseInteractor constructor rather than a field declared by
   * LessonInteractor.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserTheoryQuestionMappingRepository>
      userTheoryQuestionMappingRepositoryProvider;

  private final Provider<UserEarTrainingQuestionMappingRepository>
      userEarTrainingQuestionMappingRepositoryProvider;

  /**
   * Question-mapping and question-attempt repositories come in theory and ear-training pairs, and
   * each pair becomes two adjacent constructor arguments.
   */
  private final Provider<UserTheoryQuestionsAttemptRepository>
      userTheoryQuestionsAttemptRepositoryProvider;

  private final Provider<UserEarTrainingQuestionAttemptRepository>
      userEarTrainingQuestionAttemptRepositoryProvider;

  /**
   * Attempt-level and question-level repositories have separate providers, matching the separate
   * insert methods the interactor exposes for each.
   */
  private final Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider;

  private final Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  /**
   * Sight-reading items and their groups use separate providers, because the interactor updates
   * single items directly and groups through its type 5 dispatch.
   */
  private final Provider<UserSightReadingRepository> userSightReadingRepositoryProvider;

  private final Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  /**
   * Supplies the ApiAdditionalInfo that the interactor uses both for its network check and for
   * each CDN generator lookup.
   */
  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider;

  /**
   * The two wrapper providers come last, as in the constructor; the interactor only passes their
   * values out through its getters.
   */
  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Stores all nineteen providers without calling get() on any, so building the factory resolves
   * no dependency and cannot fail on one. Null providers are not checked here and would only fail
   * once get() runs.
   */
  public LessonInteractor_Factory(
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryProvider,
      Provider<UserEarTrainingQuestionMappingRepository>
          userEarTrainingQuestionMappingRepositoryProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryProvider,
      Provider<UserEarTrainingQuestionAttemptRepository>
          userEarTrainingQuestionAttemptRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Assignments follow parameter order one to one; since every provider has a distinct type,
    // pairing a field with the wrong parameter would not compile.
    this.userTechniqueRepositoryProvider = userTechniqueRepositoryProvider;
    this.userTheoryRepositoryProvider = userTheoryRepositoryProvider;
    this.userEarTrainingRepositoryProvider = userEarTrainingRepositoryProvider;
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.userLessonRepositoryProvider = userLessonRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userTheoryQuestionMappingRepositoryProvider = userTheoryQuestionMappingRepositoryProvider;
    this.userEarTrainingQuestionMappingRepositoryProvider =
        userEarTrainingQuestionMappingRepositoryProvider;
    this.userTheoryQuestionsAttemptRepositoryProvider =
        userTheoryQuestionsAttemptRepositoryProvider;
    this.userEarTrainingQuestionAttemptRepositoryProvider =
        userEarTrainingQuestionAttemptRepositoryProvider;
    this.userEarTrainingAttemptRepositoryProvider = userEarTrainingAttemptRepositoryProvider;
    this.userTheoryAttemptRepositoryProvider = userTheoryAttemptRepositoryProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
    this.userSightReadingRepositoryProvider = userSightReadingRepositoryProvider;
    this.userSightReadingGroupRepositoryProvider = userSightReadingGroupRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
    this.additionalInfoProvider = additionalInfoProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  /**
   * Delegates to provideInstance with the stored providers, so this method and the static path
   * build alike, and every call creates a new LessonInteractor.
   */
  @Override
  public LessonInteractor get() {
    return provideInstance(
        userTechniqueRepositoryProvider,
        userTheoryRepositoryProvider,
        userEarTrainingRepositoryProvider,
        scoreRepositoryProvider,
        userLessonRepositoryProvider,
        userRepositoryProvider,
        userTheoryQuestionMappingRepositoryProvider,
        userEarTrainingQuestionMappingRepositoryProvider,
        userTheoryQuestionsAttemptRepositoryProvider,
        userEarTrainingQuestionAttemptRepositoryProvider,
        userEarTrainingAttemptRepositoryProvider,
        userTheoryAttemptRepositoryProvider,
        certificateRepositoryProvider,
        userSightReadingRepositoryProvider,
        userSightReadingGroupRepositoryProvider,
        contentInfoRepositoryProvider,
        additionalInfoProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Static, so the same construction works with providers that are not held in a factory. Calls
   * get() on each provider exactly once, in argument order, and an exception from any provider
   * stops construction before the LessonInteractor exists.
   */
  public static LessonInteractor provideInstance(
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryProvider,
      Provider<UserEarTrainingQuestionMappingRepository>
          userEarTrainingQuestionMappingRepositoryProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryProvider,
      Provider<UserEarTrainingQuestionAttemptRepository>
          userEarTrainingQuestionAttemptRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Resolved values are passed by position; the sixth, from userRepositoryProvider, is the one
    // LessonInteractor hands to its superclass constructor.
    return new LessonInteractor(
        userTechniqueRepositoryProvider.get(),
        userTheoryRepositoryProvider.get(),
        userEarTrainingRepositoryProvider.get(),
        scoreRepositoryProvider.get(),
        userLessonRepositoryProvider.get(),
        userRepositoryProvider.get(),
        userTheoryQuestionMappingRepositoryProvider.get(),
        userEarTrainingQuestionMappingRepositoryProvider.get(),
        userTheoryQuestionsAttemptRepositoryProvider.get(),
        userEarTrainingQuestionAttemptRepositoryProvider.get(),
        userEarTrainingAttemptRepositoryProvider.get(),
        userTheoryAttemptRepositoryProvider.get(),
        certificateRepositoryProvider.get(),
        userSightReadingRepositoryProvider.get(),
        userSightReadingGroupRepositoryProvider.get(),
        contentInfoRepositoryProvider.get(),
        additionalInfoProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Builds the factory itself by forwarding its arguments to the constructor, so no provider is
   * touched until get() is called on the result.
   */
  public static LessonInteractor_Factory create(
      Provider<UserTechniqueRepository> userTechniqueRepositoryProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryProvider,
      Provider<UserEarTrainingQuestionMappingRepository>
          userEarTrainingQuestionMappingRepositoryProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryProvider,
      Provider<UserEarTrainingQuestionAttemptRepository>
          userEarTrainingQuestionAttemptRepositoryProvider,
      Provider<UserEarTrainingAttemptRepository> userEarTrainingAttemptRepositoryProvider,
      Provider<UserTheoryAttemptRepository> userTheoryAttemptRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new LessonInteractor_Factory(
        userTechniqueRepositoryProvider,
        userTheoryRepositoryProvider,
        userEarTrainingRepositoryProvider,
        scoreRepositoryProvider,
        userLessonRepositoryProvider,
        userRepositoryProvider,
        userTheoryQuestionMappingRepositoryProvider,
        userEarTrainingQuestionMappingRepositoryProvider,
        userTheoryQuestionsAttemptRepositoryProvider,
        userEarTrainingQuestionAttemptRepositoryProvider,
        userEarTrainingAttemptRepositoryProvider,
        userTheoryAttemptRepositoryProvider,
        certificateRepositoryProvider,
        userSightReadingRepositoryProvider,
        userSightReadingGroupRepositoryProvider,
        contentInfoRepositoryProvider,
        additionalInfoProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Builds the interactor from already-resolved dependencies and skips providers entirely. Each
   * call makes a new LessonInteractor, and no argument is checked for null here, so a null reaches
   * the constructor as is.
   */
  public static LessonInteractor newLessonInteractor(
      UserTechniqueRepository userTechniqueRepository,
      UserTheoryRepository userTheoryRepository,
      UserEarTrainingRepository userEarTrainingRepository,
      ScoreRepository scoreRepository,
      UserLessonRepository userLessonRepository,
      UserRepository userRepository,
      UserTheoryQuestionMappingRepository userTheoryQuestionMappingRepository,
      UserEarTrainingQuestionMappingRepository userEarTrainingQuestionMappingRepository,
      UserTheoryQuestionsAttemptRepository userTheoryQuestionsAttemptRepository,
      UserEarTrainingQuestionAttemptRepository userEarTrainingQuestionAttemptRepository,
      UserEarTrainingAttemptRepository userEarTrainingAttemptRepository,
      UserTheoryAttemptRepository userTheoryAttemptRepository,
      CertificateRepository certificateRepository,
      UserSightReadingRepository userSightReadingRepository,
      UserSightReadingGroupRepository userSightReadingGroupRepository,
      ContentInfoRepository contentInfoRepository,
      TSMApp.ApiAdditionalInfo additionalInfo,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    // Argument order must match the LessonInteractor constructor exactly, as in provideInstance;
    // because every type differs, a mismatch shows as a compile error rather than a wrong wiring.
    return new LessonInteractor(
        userTechniqueRepository,
        userTheoryRepository,
        userEarTrainingRepository,
        scoreRepository,
        userLessonRepository,
        userRepository,
        userTheoryQuestionMappingRepository,
        userEarTrainingQuestionMappingRepository,
        userTheoryQuestionsAttemptRepository,
        userEarTrainingQuestionAttemptRepository,
        userEarTrainingAttemptRepository,
        userTheoryAttemptRepository,
        certificateRepository,
        userSightReadingRepository,
        userSightReadingGroupRepository,
        contentInfoRepository,
        additionalInfo,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
