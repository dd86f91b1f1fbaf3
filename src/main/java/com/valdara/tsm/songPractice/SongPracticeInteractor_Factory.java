/*
 * Builds SongPracticeInteractor instances for Dagger from eight providers, one for each distinct
 * constructor input. get queries every provider and passes the results to provideInstance, so each
 * call yields a new interactor built from fresh provider results. create only wraps providers in a
 * factory, while newSongPracticeInteractor builds an interactor from values already in hand. The
 * ApiAdditionalInfo provider feeds two constructor parameters, the one handed to the base class
 * and the one the interactor stores.
 */
package com.valdara.tsm.songPractice;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongPracticeInteractor_Factory implements Factory<SongPracticeInteractor> {
  /**
   * Every provider is kept as given and queried only when an interactor is built, never when the
   * factory itself is created.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  /**
   * Serves both ApiAdditionalInfo parameters of the interactor constructor.
   */
  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoAndApiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public SongPracticeInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoAndApiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.dependencyProvider = dependencyProvider;
    this.additionalInfoAndApiAdditionalInfoProvider = additionalInfoAndApiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public SongPracticeInteractor get() {
    // Nothing is cached here: every call to get builds and returns a new interactor.
    return provideInstance(dependencyProvider, additionalInfoAndApiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userConfigRepositoryProvider, contentInfoRepositoryProvider, diskCacheManagerMvpWrapperProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * Calls get on each provider in constructor order; the ApiAdditionalInfo provider is queried
   * twice, once for the base class argument and once for the last parameter, so an unscoped
   * binding can supply two distinct objects.
   */
  public static SongPracticeInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoAndApiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Argument order must match the interactor constructor exactly, since two parameters share the
    // ApiAdditionalInfo type and a swap would still compile.
    return new SongPracticeInteractor(dependencyProvider.get(), additionalInfoAndApiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), userConfigRepositoryProvider.get(), contentInfoRepositoryProvider.get(), diskCacheManagerMvpWrapperProvider.get(), filePathUtilsMvpWrapperProvider.get(), additionalInfoAndApiAdditionalInfoProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; nothing is resolved until get is called.
   */
  public static SongPracticeInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoAndApiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new SongPracticeInteractor_Factory(dependencyProvider, additionalInfoAndApiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, userConfigRepositoryProvider, contentInfoRepositoryProvider, diskCacheManagerMvpWrapperProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * Builds an interactor from values already supplied, forwarding them unchanged, so here the
   * caller decides whether the two ApiAdditionalInfo arguments are the same object.
   */
  public static SongPracticeInteractor newSongPracticeInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo additionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer mediaPlayer,
      UserConfigRepository userConfigRepository,
      ContentInfoRepository contentInfoRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
      TSMApp.ApiAdditionalInfo additionalInfoAndApiAdditionalInfo) {
    return new SongPracticeInteractor(dependency, additionalInfo, userStageRepository, mediaPlayer, userConfigRepository, contentInfoRepository, diskCacheManagerMvpWrapper, filePathUtilsMvpWrapper, additionalInfoAndApiAdditionalInfo);
  }
}
