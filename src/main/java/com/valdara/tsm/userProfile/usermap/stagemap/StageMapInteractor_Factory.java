/*
 * Builds StageMapInteractor from four repository providers. get() asks every provider for a value
 * on each call and passes the values in constructor order, so each call yields a new interactor.
 * create wraps providers into a factory, and newStageMapInteractor builds straight from ready
 * repositories.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StageMapInteractor_Factory implements Factory<StageMapInteractor> {
  /**
   * Providers are stored rather than resolved here, so no repository is fetched until get() runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  private final Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  public StageMapInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
    this.awardEventMappingRepositoryProvider = awardEventMappingRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
  }

  @Override
  public StageMapInteractor get() {
    // Delegates to provideInstance with the stored providers. No instance is cached, so two calls
    // return two interactors.
    return provideInstance(
        userRepositoryProvider,
        stageRepositoryProvider,
        awardEventMappingRepositoryProvider,
        curriculumRepositoryProvider);
  }

  public static StageMapInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    // The argument order must match StageMapInteractor's constructor: user, stage, award event
    // mapping, then curriculum repository.
    return new StageMapInteractor(
        userRepositoryProvider.get(),
        stageRepositoryProvider.get(),
        awardEventMappingRepositoryProvider.get(),
        curriculumRepositoryProvider.get());
  }

  /**
   * Only stores the providers, and nothing is resolved until get() is called on the returned
   * factory.
   */
  public static StageMapInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider) {
    return new StageMapInteractor_Factory(
        userRepositoryProvider,
        stageRepositoryProvider,
        awardEventMappingRepositoryProvider,
        curriculumRepositoryProvider);
  }

  /**
   * Skips providers entirely and uses the given repositories as they are.
   */
  public static StageMapInteractor newStageMapInteractor(
      UserRepository userRepository,
      StageRepository stageRepository,
      AwardEventMappingRepository awardEventMappingRepository,
      CurriculumRepository curriculumRepository) {
    return new StageMapInteractor(
        userRepository, stageRepository, awardEventMappingRepository, curriculumRepository);
  }
}
