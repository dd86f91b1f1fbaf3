/*
 * Builds EarTrainingPracticeInteractor instances for Dagger from four providers, one for each
 * constructor argument. get asks every provider on each call, so each call builds a new
 * interactor, whatever the providers themselves return. The static helpers create either the
 * factory or an interactor directly.
 */
package com.valdara.tsm.earTraining.practice;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingPracticeInteractor_Factory implements Factory<EarTrainingPracticeInteractor> {
  /**
   * Providers are held unresolved and are only asked for values when get runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LessonEarTrainingMappingRepository>
      lessonEarTrainingMappingRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public EarTrainingPracticeInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.lessonEarTrainingMappingRepositoryProvider = lessonEarTrainingMappingRepositoryProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public EarTrainingPracticeInteractor get() {
    // No caching here: two calls to get build two interactors.
    return provideInstance(
        userRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Calls get once on each provider, in constructor argument order, and passes the results to the
   * interactor constructor.
   */
  public static EarTrainingPracticeInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new EarTrainingPracticeInteractor(
        userRepositoryProvider.get(),
        lessonEarTrainingMappingRepositoryProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Same as the constructor; it stores the four providers without resolving any of them.
   */
  public static EarTrainingPracticeInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new EarTrainingPracticeInteractor_Factory(
        userRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Takes ready values instead of providers and calls the constructor with them unchanged.
   */
  public static EarTrainingPracticeInteractor newEarTrainingPracticeInteractor(
      UserRepository userRepository,
      LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new EarTrainingPracticeInteractor(
        userRepository,
        lessonEarTrainingMappingRepository,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
