/*
 * Builds SightReadingResultInteractor instances for Dagger from seven providers, one for each
 * constructor argument. get resolves every provider at call time and constructs a new interactor
 * on each call, so this class caches nothing. create builds the factory itself.
 * newSightReadingResultInteractor constructs an interactor straight from values that are already
 * resolved, without any providers.
 */
package com.valdara.tsm.sightReading.result;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SightReadingResultInteractor_Factory implements Factory<SightReadingResultInteractor> {
  /**
   * The providers are stored but not resolved, so each dependency is fetched again on every get
   * call; whether that gives the same object depends on how it is bound.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<UserSightReadingRepository> userSightReadingRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Only stores the providers, so no dependency is resolved or checked when the factory is built.
   */
  public SightReadingResultInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.userSightReadingRepositoryProvider = userSightReadingRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public SightReadingResultInteractor get() {
    // Hands off to the static method, so the provider-based path resolves and constructs in one
    // place.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userSightReadingRepositoryProvider, userConfigRepositoryProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * Calls get on each provider in the constructor's argument order, then passes the results to the
   * constructor; if any provider fails, construction stops before an interactor exists.
   */
  public static SightReadingResultInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new SightReadingResultInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), userSightReadingRepositoryProvider.get(), userConfigRepositoryProvider.get(), filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * A static entry point that wraps the providers in a new factory, for callers that need the
   * factory rather than an instance.
   */
  public static SightReadingResultInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new SightReadingResultInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userSightReadingRepositoryProvider, userConfigRepositoryProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * Bypasses providers for callers that already hold the dependencies; this method,
   * provideInstance and the constructor must keep the same parameter order.
   */
  public static SightReadingResultInteractor newSightReadingResultInteractor(
      BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      UserSightReadingRepository userSightReadingRepository,
      UserConfigRepository userConfigRepository, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new SightReadingResultInteractor(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer, userSightReadingRepository, userConfigRepository, filePathUtilsMvpWrapper);
  }
}
