/*
 * Builds FeaturedContestSongSelectionInteractor for the Dagger graph from nine providers, one per
 * constructor parameter. The graph obtains a factory through create, and each get() call goes
 * through provideInstance, which resolves every provider once and passes the values in constructor
 * order. Each get() therefore makes a new interactor, and the dependencies it receives are shared
 * only if their providers return shared instances. newFeaturedContestSongSelectionInteractor skips
 * providers entirely and takes ready-made values. The nine parameter types all differ, so
 * arguments in the wrong order fail to compile instead of swapping dependencies.
 */
package com.valdara.tsm.featuredContestSongSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedContestSongSelectionInteractor_Factory
    implements Factory<FeaturedContestSongSelectionInteractor> {
  /**
   * The providers are only stored, and none is resolved until get() runs, so building the factory
   * does not create any repository or wrapper.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Only stores the nine providers; create is the static route that reaches this constructor.
   */
  public FeaturedContestSongSelectionInteractor_Factory(
      Provider<com.valdara.tsm.base.BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<com.valdara.tsm.TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public FeaturedContestSongSelectionInteractor get() {
    // Delegates to the static method so that per-instance and static construction share one
    // argument order.
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        appConfigRepositoryProvider,
        userConfigRepositoryProvider,
        contentInfoRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Calls get() on each provider exactly once, in the interactor constructor's parameter order,
   * for example dependencyProvider first and filePathUtilsMvpWrapperProvider last, so any provider
   * side effects follow that sequence.
   */
  public static FeaturedContestSongSelectionInteractor provideInstance(
      Provider<com.valdara.tsm.base.BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<com.valdara.tsm.TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new FeaturedContestSongSelectionInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        appConfigRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        contentInfoRepositoryProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Entry point for wiring: it returns a factory bound to the given providers without building an
   * interactor yet.
   */
  public static FeaturedContestSongSelectionInteractor_Factory create(
      Provider<com.valdara.tsm.base.BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<com.valdara.tsm.TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new FeaturedContestSongSelectionInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        appConfigRepositoryProvider,
        userConfigRepositoryProvider,
        contentInfoRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Direct construction for callers that already hold resolved instances; it behaves like
   * provideInstance minus the provider lookups.
   */
  public static FeaturedContestSongSelectionInteractor newFeaturedContestSongSelectionInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      AppConfigRepository appConfigRepository,
      UserConfigRepository userConfigRepository,
      ContentInfoRepository contentInfoRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new FeaturedContestSongSelectionInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        abstractTSMMediaPlayer,
        appConfigRepository,
        userConfigRepository,
        contentInfoRepository,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
