/*
 * Implements Dagger's Factory for SelectAuditionSongInteractor. It holds one Provider per
 * constructor parameter, and every get() pulls a value from each provider and builds a new
 * interactor, with no caching in this class. create wraps a set of providers without resolving any
 * of them, while newSelectAuditionSongInteractor builds an interactor from values the caller
 * already has. All four methods and the constructor list the dependencies in the interactor
 * constructor's order, so adding or removing a constructor parameter means editing each of them.
 */
package com.valdara.tsm.audition.selectAuditionSong;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectAuditionSongInteractor_Factory implements Factory<SelectAuditionSongInteractor> {
  /**
   * Providers are stored unresolved. Nothing is requested from them until get() or provideInstance
   * runs, so each interactor sees whatever the provider returns at that moment.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Only stores the eight providers, so building the factory never triggers creation of any
   * dependency.
   */
  public SelectAuditionSongInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  /**
   * Returns a new interactor on every call. Two calls give two distinct interactors, though they
   * may share dependencies if a provider returns the same object each time.
   */
  @Override
  public SelectAuditionSongInteractor get() {
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        appConfigRepositoryProvider,
        contentInfoRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Static so that callers holding providers can build an interactor without a factory instance.
   * It resolves every provider exactly once per call.
   */
  public static SelectAuditionSongInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Arguments are positional and follow the constructor order. All eight parameter types differ,
    // so a swapped pair fails to compile rather than wiring the wrong object.
    return new SelectAuditionSongInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        appConfigRepositoryProvider.get(),
        contentInfoRepositoryProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Static entry point that only wraps the providers. No provider's get() is called until the
   * returned factory's get() runs.
   */
  public static SelectAuditionSongInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new SelectAuditionSongInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        appConfigRepositoryProvider,
        contentInfoRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Skips providers entirely and forwards already built values in constructor order. This suits
   * code that has the dependencies at hand, for example a test passing its own repositories.
   */
  public static SelectAuditionSongInteractor newSelectAuditionSongInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      AppConfigRepository appConfigRepository,
      ContentInfoRepository contentInfoRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new SelectAuditionSongInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        abstractTSMMediaPlayer,
        appConfigRepository,
        contentInfoRepository,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
