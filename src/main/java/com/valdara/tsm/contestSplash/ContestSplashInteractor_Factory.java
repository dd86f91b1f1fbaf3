/*
 * Supplies ContestSplashInteractor instances through Dagger's Factory contract. It holds one
 * Provider for each interactor constructor argument. On each get() it pulls a value from every
 * Provider and passes them to the interactor constructor in a fixed order. create() wraps
 * providers in a factory, provideInstance() builds from providers, and
 * newContestSplashInteractor() builds from values that are already resolved. Nothing is cached
 * here, so each get() call constructs a new interactor; whether the dependencies themselves are
 * shared depends on the providers.
 */
package com.valdara.tsm.contestSplash;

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
 * A component can call get() whenever it needs an interactor; after construction the factory holds
 * no mutable state.
 */
public final class ContestSplashInteractor_Factory implements Factory<ContestSplashInteractor> {
  /**
   * There is one Provider per interactor constructor parameter, in the order the constructor takes
   * them. They are read only inside provideInstance, never when the factory is built.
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

  public ContestSplashInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider) {
    // The constructor only stores the providers and calls none of them, so building the factory
    // creates no dependencies.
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
  public ContestSplashInteractor get() {
    // Delegates to the static provideInstance, so the per-call construction lives in one place
    // shared with callers that hold providers but no factory.
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        userRepositoryProvider,
        appConfigRepositoryProvider,
        curriculumRepositoryProvider,
        userConfigRepositoryProvider,
        commonHelperDependencyProvider);
  }

  public static ContestSplashInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider) {
    // Calls get() on every provider in argument order and passes the results by position. That
    // order must match the ContestSplashInteractor constructor, and each call yields a new
    // interactor.
    return new ContestSplashInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        userRepositoryProvider.get(),
        appConfigRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        commonHelperDependencyProvider.get());
  }

  public static ContestSplashInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider) {
    // The static entry point only wraps the given providers in a new factory; nothing is resolved
    // until get() runs.
    return new ContestSplashInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        userRepositoryProvider,
        appConfigRepositoryProvider,
        curriculumRepositoryProvider,
        userConfigRepositoryProvider,
        commonHelperDependencyProvider);
  }

  public static ContestSplashInteractor newContestSplashInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      UserRepository userRepository,
      AppConfigRepository appConfigRepository,
      CurriculumRepository curriculumRepository,
      UserConfigRepository userConfigRepository,
      CommonDbSyncHelper.Dependency commonHelperDependency) {
    // Builds the interactor straight from already resolved values and bypasses providers entirely.
    return new ContestSplashInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        abstractTSMMediaPlayer,
        userRepository,
        appConfigRepository,
        curriculumRepository,
        userConfigRepository,
        commonHelperDependency);
  }
}
