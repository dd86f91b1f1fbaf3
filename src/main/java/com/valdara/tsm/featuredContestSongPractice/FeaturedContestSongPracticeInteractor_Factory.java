/*
 * Builds FeaturedContestSongPracticeInteractor objects for Dagger from eight injected Provider
 * fields. Calling get() resolves each provider once and passes the eight values, in a fixed order,
 * to the interactor constructor. The only state is the set of final provider fields, which are
 * fixed at construction. Static helpers let callers either wrap providers in a factory or build an
 * interactor from values they already hold.
 */
package com.valdara.tsm.featuredContestSongPractice;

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

/**
 * Dagger's Factory extends Provider, so this object can be handed anywhere a Provider of the
 * interactor is expected. Because it holds providers rather than resolved values, each dependency
 * is fetched only when an interactor is requested.
 */
public final class FeaturedContestSongPracticeInteractor_Factory implements Factory<FeaturedContestSongPracticeInteractor> {
  /**
   * Each of the eight provider fields is assigned once in the constructor and never reassigned.
   * Their declaration order matches the parameter order of the interactor constructor.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public FeaturedContestSongPracticeInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Storing the providers here does not call get(), so building this factory creates none of the
    // dependencies.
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
   * Every call returns a new interactor and calls get() on all eight providers again. Whether the
   * dependencies are shared between interactors therefore depends on how those providers scope
   * their values, not on this class.
   */
  @Override
  public FeaturedContestSongPracticeInteractor get() {
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, appConfigRepositoryProvider, contentInfoRepositoryProvider, diskCacheManagerMvpWrapperProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * Java evaluates arguments left to right, so the providers are resolved from dependencyProvider
   * through filePathUtilsMvpWrapperProvider. If one of them throws, the later providers are not
   * called and no interactor is created.
   */
  public static FeaturedContestSongPracticeInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new FeaturedContestSongPracticeInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(), userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(), appConfigRepositoryProvider.get(), contentInfoRepositoryProvider.get(), diskCacheManagerMvpWrapperProvider.get(), filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * This method only wraps the given providers in a new factory and resolves none of them. Each
   * call returns a separate factory object.
   */
  public static FeaturedContestSongPracticeInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new FeaturedContestSongPracticeInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider, userStageRepositoryProvider, abstractTSMMediaPlayerProvider, appConfigRepositoryProvider, contentInfoRepositoryProvider, diskCacheManagerMvpWrapperProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * This method takes already resolved values and skips the providers entirely. It suits a caller
   * that holds the eight dependencies directly.
   */
  public static FeaturedContestSongPracticeInteractor newFeaturedContestSongPracticeInteractor(
      BaseNavigationInteractor.Dependency dependency, TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository, AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      AppConfigRepository appConfigRepository, ContentInfoRepository contentInfoRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    // The arguments are passed straight through in the constructor's order. Swapping two
    // parameters of the same type in the constructor would still compile, so this order must be
    // kept in step with it.
    return new FeaturedContestSongPracticeInteractor(dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer, appConfigRepository, contentInfoRepository, diskCacheManagerMvpWrapper, filePathUtilsMvpWrapper);
  }
}
