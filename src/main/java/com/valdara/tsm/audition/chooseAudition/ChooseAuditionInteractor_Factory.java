/*
 * Builds ChooseAuditionInteractor instances for Dagger dependency injection from five providers.
 * get() pulls a current value from each provider and calls the interactor's constructor, so each
 * provider's own scoping decides whether those values are shared between interactors. The static
 * helpers let callers build either the factory itself or an interactor directly, without holding a
 * factory instance.
 */
package com.valdara.tsm.audition.chooseAudition;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseAuditionInteractor_Factory implements Factory<ChooseAuditionInteractor> {
  /**
   * Providers are held rather than their values, so nothing is resolved until get() is called.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  /**
   * Each provider is kept for the factory's lifetime and queried afresh on every get().
   */
  public ChooseAuditionInteractor_Factory(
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
  public ChooseAuditionInteractor get() {
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        appConfigRepositoryProvider);
  }

  /**
   * Argument order matches the interactor constructor: dependency, API info, user stage
   * repository, media player, then configuration repository.
   */
  public static ChooseAuditionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    // Each provider is read exactly once per interactor, in constructor parameter order.
    return new ChooseAuditionInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        appConfigRepositoryProvider.get());
  }

  /**
   * Only stores the providers; no interactor is built until get().
   */
  public static ChooseAuditionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new ChooseAuditionInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        appConfigRepositoryProvider);
  }

  /**
   * Skips providers entirely and passes already-resolved values straight to the constructor.
   */
  public static ChooseAuditionInteractor newChooseAuditionInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      AppConfigRepository appConfigRepository) {
    return new ChooseAuditionInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        abstractTSMMediaPlayer,
        appConfigRepository);
  }
}
