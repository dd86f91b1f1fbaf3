/*
 * Builds TheoryQAInteractor instances for Dagger from eight Providers, one for each constructor
 * parameter. create stores the Providers, and each call to get hands them to provideInstance,
 * which resolves each Provider and calls the constructor. newTheoryQAInteractor skips the
 * Providers and takes ready instances. The argument order in every method matches the
 * TheoryQAInteractor constructor, so the constructor and this class must change together.
 */
package com.valdara.tsm.theoryQA;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.LessonTheoryMappingRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TheoryQAInteractor_Factory implements Factory<TheoryQAInteractor> {
  /**
   * The fields hold Providers, not resolved objects. Each dependency is therefore looked up again
   * every time get runs, and whether two interactors share a dependency depends on how that
   * Provider is scoped.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public TheoryQAInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.lessonTheoryMappingRepositoryProvider = lessonTheoryMappingRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  /**
   * Builds a new TheoryQAInteractor on every call, because this class caches nothing. Any
   * single-instance behaviour has to come from the component that uses this factory.
   */
  @Override
  public TheoryQAInteractor get() {
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider,
        userStageRepositoryProvider, abstractTSMMediaPlayerProvider,
        lessonTheoryMappingRepositoryProvider, userConfigRepositoryProvider,
        diskCacheManagerMvpWrapperProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * Calls get on every Provider exactly once, in constructor parameter order. The first four
   * results go to the base class and the last four are stored by the interactor.
   */
  public static TheoryQAInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new TheoryQAInteractor(dependencyProvider.get(), apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get(),
        lessonTheoryMappingRepositoryProvider.get(), userConfigRepositoryProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(), filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * The only entry point besides the public constructor. It just wraps the eight Providers, and no
   * dependency is resolved until get is called.
   */
  public static TheoryQAInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<LessonTheoryMappingRepository> lessonTheoryMappingRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new TheoryQAInteractor_Factory(dependencyProvider, apiAdditionalInfoProvider,
        userStageRepositoryProvider, abstractTSMMediaPlayerProvider,
        lessonTheoryMappingRepositoryProvider, userConfigRepositoryProvider,
        diskCacheManagerMvpWrapperProvider, filePathUtilsMvpWrapperProvider);
  }

  /**
   * Takes already resolved dependencies, so callers such as tests can build an interactor without
   * any Provider. The arguments must follow the constructor order exactly, since several parameter
   * types are unrelated and cannot be checked against each other.
   */
  public static TheoryQAInteractor newTheoryQAInteractor(BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer tsmMediaPlayer,
      LessonTheoryMappingRepository lessonTheoryMappingRepository,
      UserConfigRepository userConfigRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new TheoryQAInteractor(dependency, apiAdditionalInfo, userStageRepository, tsmMediaPlayer,
        lessonTheoryMappingRepository, userConfigRepository, diskCacheManagerMvpWrapper, filePathUtilsMvpWrapper);
  }
}
