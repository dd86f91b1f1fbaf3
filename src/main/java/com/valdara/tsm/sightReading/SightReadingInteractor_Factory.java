/*
 * Builds SightReadingInteractor objects for Dagger out of ten providers, one per constructor
 * argument. The constructor only stores the providers, and nothing is fetched from them until
 * get() runs. get() hands the stored providers to the static provideInstance, which asks each
 * provider for one value and passes the values to the interactor constructor by position. create()
 * is the static way to build the factory from providers. newSightReadingInteractor() skips
 * providers and builds the interactor from values the caller already holds.
 */
package com.valdara.tsm.sightReading;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserSightReadingRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory whose only state is the ten final provider fields, so one instance can serve any
 * number of get() calls.
 */
public final class SightReadingInteractor_Factory implements Factory<SightReadingInteractor> {
  /**
   * Providers are kept unresolved so that each get() asks them again; whether that yields a new or
   * a shared object is up to each provider's binding.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<UserSightReadingRepository> userSightReadingRepositoryProvider;

  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public SightReadingInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Providers are stored without null checks, so a null provider only fails later, when get()
    // calls it.
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.userSightReadingRepositoryProvider = userSightReadingRepositoryProvider;
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public SightReadingInteractor get() {
    // Each call builds a fresh SightReadingInteractor through the same path that static callers of
    // provideInstance use.
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        userSightReadingRepositoryProvider,
        scoreRepositoryProvider,
        userConfigRepositoryProvider,
        contentInfoRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Calls get() once on each provider, in parameter order, for every interactor built; three calls
   * to this method mean three get() calls on each of the ten providers.
   */
  public static SightReadingInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // The argument order must match the SightReadingInteractor constructor exactly, since the
    // values are passed by position only.
    return new SightReadingInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        userSightReadingRepositoryProvider.get(),
        scoreRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        contentInfoRepositoryProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Wraps the providers without resolving any of them, so building the factory has no side effects
   * on the dependencies.
   */
  public static SightReadingInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new SightReadingInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        userSightReadingRepositoryProvider,
        scoreRepositoryProvider,
        userConfigRepositoryProvider,
        contentInfoRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Builds the interactor directly from ready instances, for callers that do not go through
   * providers; the order of the ten arguments is the same as in provideInstance.
   */
  public static SightReadingInteractor newSightReadingInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      UserSightReadingRepository userSightReadingRepository,
      ScoreRepository scoreRepository,
      UserConfigRepository userConfigRepository,
      ContentInfoRepository contentInfoRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new SightReadingInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        abstractTSMMediaPlayer,
        userSightReadingRepository,
        scoreRepository,
        userConfigRepository,
        contentInfoRepository,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
