package com.valdara.tsm.contestTestResult.feedback;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for the interactor. Each get() builds a fresh instance, so any sharing depends on
 * the scope applied where this factory is used.
 */
public final class ContestTestResultFeedbackInteractor_Factory implements Factory<ContestTestResultFeedbackInteractor> {
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public ContestTestResultFeedbackInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public ContestTestResultFeedbackInteractor get() {
    // Every provider is asked again on each call, so scoped dependencies come back shared and
    // unscoped ones come back new.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, appConfigRepositoryProvider);
  }

  public static ContestTestResultFeedbackInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    // Argument order must match the constructor: dependency, API info, user stage repository,
    // media player, then config repository.
    return new ContestTestResultFeedbackInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), appConfigRepositoryProvider.get());
  }

  /**
   * Only wraps the providers; none of them is resolved until get() is called.
   */
  public static ContestTestResultFeedbackInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new ContestTestResultFeedbackInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, appConfigRepositoryProvider);
  }

  /**
   * Builds the interactor directly from ready values and skips the providers entirely.
   */
  public static ContestTestResultFeedbackInteractor newContestTestResultFeedbackInteractor(
      BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      AppConfigRepository appConfigRepository) {
    return new ContestTestResultFeedbackInteractor(dependency, apiAdditionalInfo, userRepository, abstractTSMMediaPlayer, appConfigRepository);
  }
}
