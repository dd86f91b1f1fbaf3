/*
 * Lets Dagger create EarTrainingResultInteractor objects. It stores one Provider per constructor
 * argument. get() asks every provider for a value and passes the values, in constructor order, to
 * a new interactor, so each call yields a separate instance. create builds the factory from the
 * providers, while newEarTrainingResultInteractor skips providers and constructs the interactor
 * from ready values.
 */
package com.valdara.tsm.earTraining.result;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingResultInteractor_Factory implements Factory<EarTrainingResultInteractor> {
  /**
   * There is one provider per constructor parameter, in the same order; each is read only when an
   * instance is requested, not when the factory is built.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  public EarTrainingResultInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Providers are stored as given; a null provider would only fail later, inside get().
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.lessonEarTrainingMappingRepositoryProvider = lessonEarTrainingMappingRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public EarTrainingResultInteractor get() {
    // Delegates to provideInstance, so the instance path and the static path share one
    // construction.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, lessonEarTrainingMappingRepositoryProvider, userConfigRepositoryProvider);
  }

  public static EarTrainingResultInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Every provider is asked afresh on each call; whether it returns a shared object depends on
    // that provider's own scope.
    return new EarTrainingResultInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), lessonEarTrainingMappingRepositoryProvider.get(), userConfigRepositoryProvider.get());
  }

  /**
   * Static entry point that only stores the providers; no interactor is built until get() is
   * called.
   */
  public static EarTrainingResultInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new EarTrainingResultInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, lessonEarTrainingMappingRepositoryProvider, userConfigRepositoryProvider);
  }

  /**
   * For callers that already hold the six dependencies. Nothing is deferred, and it makes the same
   * constructor call that get() ends in.
   */
  public static EarTrainingResultInteractor newEarTrainingResultInteractor(
      BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo additionalInfo,
      UserStageRepository userStageRepository, AbstractTSMMediaPlayer tsmMediaPlayer,
      LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
      UserConfigRepository userConfigRepository) {
    return new EarTrainingResultInteractor(dependency, additionalInfo, userStageRepository, tsmMediaPlayer, lessonEarTrainingMappingRepository, userConfigRepository);
  }
}
