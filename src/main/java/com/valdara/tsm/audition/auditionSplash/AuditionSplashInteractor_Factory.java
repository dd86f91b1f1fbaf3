/*
 * Builds AuditionSplashInteractor instances for the dependency-injection container from nine
 * providers, one per constructor parameter. The container calls create once with the providers,
 * then calls get each time an interactor is needed. On each call, get resolves every provider at
 * that moment and passes the values, in the constructor's parameter order, to a new interactor.
 * The static helpers let the same construction run either from providers or from values already in
 * hand, without holding a factory.
 */
package com.valdara.tsm.audition.auditionSplash;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so no dependency is resolved until get is called.
 */
public final class AuditionSplashInteractor_Factory implements Factory<AuditionSplashInteractor> {
  /**
   * Each field keeps the provider for the interactor constructor parameter of matching type; the
   * fields are final and set only in the constructor.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider;

  /**
   * Stores the nine providers without calling them, so creating the factory does not touch any
   * dependency.
   */
  public AuditionSplashInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.commonHelperDependencyProvider = commonHelperDependencyProvider;
  }

  @Override
  public AuditionSplashInteractor get() {
    // Delegates to the static builder so that get and direct callers share one construction path.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userRepositoryProvider, appConfigRepositoryProvider, curriculumRepositoryProvider, userConfigRepositoryProvider, commonHelperDependencyProvider);
  }

  /**
   * Calls get on each provider once, left to right, and builds a new interactor on every call.
   * Nothing is cached, so two calls return two distinct instances, and any sharing must come from
   * the providers themselves.
   */
  public static AuditionSplashInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider) {
    // Argument order must match the interactor constructor: dependency, API info, stage
    // repository, media player, the user, app-config, curriculum and user-config repositories,
    // then the sync-helper dependency.
    return new AuditionSplashInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), userRepositoryProvider.get(), appConfigRepositoryProvider.get(), curriculumRepositoryProvider.get(), userConfigRepositoryProvider.get(), commonHelperDependencyProvider.get());
  }

  /**
   * Static entry point that wraps the providers in a factory; it performs no lookups itself.
   */
  public static AuditionSplashInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider) {
    return new AuditionSplashInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userRepositoryProvider, appConfigRepositoryProvider, curriculumRepositoryProvider, userConfigRepositoryProvider, commonHelperDependencyProvider);
  }

  /**
   * Builds an interactor from values already resolved, for callers that have the dependencies in
   * hand and need no providers.
   */
  public static AuditionSplashInteractor newAuditionSplashInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer mediaPlayer, UserRepository userRepository,
      AppConfigRepository appConfigRepository, CurriculumRepository curriculumRepository,
      UserConfigRepository userConfigRepository,
      CommonDbSyncHelper.Dependency commonHelperDependency) {
    // Passes the arguments through in the same order that provideInstance uses.
    return new AuditionSplashInteractor(dependency, apiAdditionalInfo, userStageRepository, mediaPlayer, userRepository, appConfigRepository, curriculumRepository, userConfigRepository, commonHelperDependency);
  }
}
