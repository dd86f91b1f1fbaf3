/*
 * Builds EarTrainingQuizInteractor objects for dependency injection. It keeps one javax.inject
 * Provider for each of the interactor's four constructor dependencies. Each get() asks every
 * provider for a value and passes the four values, in a fixed order, to the interactor
 * constructor, so every call yields a new interactor. Static helpers let a caller either wrap
 * providers in a new factory or build an interactor straight from ready values.
 */
package com.valdara.tsm.earTraining.quiz;

import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.LessonEarTrainingMappingRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory extends Provider, so this object can stand wherever a
 * Provider<EarTrainingQuizInteractor> is expected.
 */
public final class EarTrainingQuizInteractor_Factory implements Factory<EarTrainingQuizInteractor> {
  /**
   * The providers are only stored here and are not called until get(), so no dependency is
   * resolved when the factory is built.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LessonEarTrainingMappingRepository>
      lessonEarTrainingMappingRepositoryProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public EarTrainingQuizInteractor_Factory(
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
  public EarTrainingQuizInteractor get() {
    // Delegates to the static provideInstance so that get() and outside callers holding the same
    // providers share one construction path.
    return provideInstance(
        userRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  public static EarTrainingQuizInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Each provider's get() is called once for each interactor built, so whether a dependency is
    // shared between interactors depends on the provider it came from.
    return new EarTrainingQuizInteractor(
        userRepositoryProvider.get(),
        lessonEarTrainingMappingRepositoryProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Wraps the providers without calling any of them; the dependencies are resolved only when get()
   * is later called on the returned factory.
   */
  public static EarTrainingQuizInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<LessonEarTrainingMappingRepository> lessonEarTrainingMappingRepositoryProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new EarTrainingQuizInteractor_Factory(
        userRepositoryProvider,
        lessonEarTrainingMappingRepositoryProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Takes already built values and calls the constructor directly, so no provider is involved.
   */
  public static EarTrainingQuizInteractor newEarTrainingQuizInteractor(
      UserRepository userRepository,
      LessonEarTrainingMappingRepository lessonEarTrainingMappingRepository,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new EarTrainingQuizInteractor(
        userRepository,
        lessonEarTrainingMappingRepository,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
