/*
 * Implements Dagger's Factory for ContestSongSelectionInteractor. It keeps one Provider per
 * constructor argument, and on each get() it asks every Provider for a value and builds a new
 * interactor, so no instance is cached here. The static create method wraps eight Providers in a
 * factory. provideInstance does the resolve-and-construct step without needing a factory object,
 * and newContestSongSelectionInteractor takes values that are already resolved. Argument order
 * matches the interactor constructor everywhere, so a change to that constructor must be mirrored
 * in each field and method here.
 */
package com.valdara.tsm.contestSongSelection;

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

public final class ContestSongSelectionInteractor_Factory implements Factory<ContestSongSelectionInteractor> {
  /**
   * Each Provider field holds one constructor dependency. Providers are resolved only when get()
   * runs, so each dependency's own scope decides whether instances are shared between interactors.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public ContestSongSelectionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // The constructor only stores the Providers and calls none of them, so building the factory
    // creates no dependencies.
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public ContestSongSelectionInteractor get() {
    // Delegates to provideInstance. Two calls to get() yield two distinct interactors, because
    // provideInstance always constructs with new.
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

  public static ContestSongSelectionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Providers are called in constructor order, first to last. If any Provider throws, no
    // interactor is built and the exception propagates to the caller of get() or provideInstance.
    return new ContestSongSelectionInteractor(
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
   * Static entry point for making the factory; it forwards the same eight Providers, in the same
   * order, to the private-field constructor.
   */
  public static ContestSongSelectionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new ContestSongSelectionInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        appConfigRepositoryProvider,
        contentInfoRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  public static ContestSongSelectionInteractor newContestSongSelectionInteractor(
      BaseNavigationInteractor.Dependency baseNavigationInteractorDependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer tsmMediaPlayer,
      AppConfigRepository appConfigRepository,
      ContentInfoRepository contentInfoRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    // Skips Providers entirely and hands the given values straight to the constructor, in the same
    // argument order.
    return new ContestSongSelectionInteractor(
        baseNavigationInteractorDependency,
        apiAdditionalInfo,
        userStageRepository,
        tsmMediaPlayer,
        appConfigRepository,
        contentInfoRepository,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
