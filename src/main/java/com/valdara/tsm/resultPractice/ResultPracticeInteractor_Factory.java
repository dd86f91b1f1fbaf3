/*
 * Builds ResultPracticeInteractor instances for Dagger. The factory holds one Provider for each
 * constructor argument and resolves none of them until get is called. Each get asks every provider
 * for a value and constructs a new interactor, so this class itself never reuses an instance. The
 * static create method builds the factory, provideInstance performs the provider-resolving
 * construction, and newResultPracticeInteractor builds an interactor from values that are already
 * resolved.
 */
package com.valdara.tsm.resultPractice;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResultPracticeInteractor_Factory implements Factory<ResultPracticeInteractor> {
  /**
   * These providers are stored unresolved, and each one is queried once per get call.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  public ResultPracticeInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public ResultPracticeInteractor get() {
    // A new interactor is produced on every call, and any sharing depends only on what the
    // providers return.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userConfigRepositoryProvider);
  }

  public static ResultPracticeInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // The providers are queried in constructor-argument order: dependency, API info, stage
    // repository, media player, config repository.
    return new ResultPracticeInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), userConfigRepositoryProvider.get());
  }

  public static ResultPracticeInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // No provider is called at this point; values are fetched only when get runs.
    return new ResultPracticeInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userConfigRepositoryProvider);
  }

  public static ResultPracticeInteractor newResultPracticeInteractor(
      BaseNavigationInteractor.Dependency baseDependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository, AbstractTSMMediaPlayer tsmMediaPlayer,
      UserConfigRepository userConfigRepository) {
    // Bypasses the providers entirely and passes the given values straight to the constructor.
    return new ResultPracticeInteractor(baseDependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer, userConfigRepository);
  }
}
