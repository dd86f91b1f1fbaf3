/*
 * Implements Dagger's Factory for LevelCertificateInteractor by holding one Provider per
 * constructor dependency. get() asks each provider for a value and passes the results to the
 * constructor, so every call yields a new interactor. The factory keeps no instance between calls.
 * create() wraps a set of providers in a factory, while newLevelCertificateInteractor builds an
 * interactor straight from values that are already resolved.
 */
package com.valdara.tsm.levelCertificate;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LevelCertificateInteractor_Factory implements Factory<LevelCertificateInteractor> {
  /**
   * Each provider is read only when an interactor is built, never in the factory's constructor, so
   * a dependency is resolved lazily on each get().
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  public LevelCertificateInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.commonHelperDependencyProvider = commonHelperDependencyProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
  }

  @Override
  public LevelCertificateInteractor get() {
    // Delegates to the static builder, so get() and direct static use construct the interactor in
    // the same way.
    return provideInstance(
        userRepositoryProvider,
        curriculumRepositoryProvider,
        userConfigRepositoryProvider,
        commonHelperDependencyProvider,
        filePathUtilsMvpWrapperProvider,
        apiAdditionalInfoProvider);
  }

  /**
   * The provider values are passed in the same order as the interactor's constructor parameters:
   * user, curriculum and config repositories, then the sync dependency, the file-path wrapper and
   * the API info. Reordering them would mismatch arguments of different types and fail to compile.
   */
  public static LevelCertificateInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider) {
    return new LevelCertificateInteractor(
        userRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        commonHelperDependencyProvider.get(),
        filePathUtilsMvpWrapperProvider.get(),
        apiAdditionalInfoProvider.get());
  }

  /**
   * Stores the providers without calling them, so creating a factory resolves no dependency until
   * get() is called.
   */
  public static LevelCertificateInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider) {
    return new LevelCertificateInteractor_Factory(
        userRepositoryProvider,
        curriculumRepositoryProvider,
        userConfigRepositoryProvider,
        commonHelperDependencyProvider,
        filePathUtilsMvpWrapperProvider,
        apiAdditionalInfoProvider);
  }

  /**
   * Takes values that are already resolved rather than providers, for callers that already hold
   * each dependency; it calls the same constructor as provideInstance.
   */
  public static LevelCertificateInteractor newLevelCertificateInteractor(
      UserRepository repository,
      CurriculumRepository curriculumRepository,
      UserConfigRepository userConfigRepository,
      CommonDbSyncHelper.Dependency commonHelperDependency,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo) {
    return new LevelCertificateInteractor(
        repository,
        curriculumRepository,
        userConfigRepository,
        commonHelperDependency,
        filePathUtilsMvpWrapper,
        apiAdditionalInfo);
  }
}
