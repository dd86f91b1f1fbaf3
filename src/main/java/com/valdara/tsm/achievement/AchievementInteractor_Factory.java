/*
 * Builds AchievementInteractor instances for Dagger from one Provider per constructor argument.
 * The providers are stored at construction, and each call to get() asks every provider for a value
 * at that moment and constructs a new interactor. Whether the dependencies are shared across
 * interactors therefore depends on the providers, not on this class. The static methods offer
 * three entry points: create wraps providers into a factory, provideInstance builds from providers
 * without a factory instance, and newAchievementInteractor builds from values the caller already
 * holds.
 */
package com.valdara.tsm.achievement;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserLessonRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchievementInteractor_Factory implements Factory<AchievementInteractor> {
  /**
   * Providers are held unresolved, so no dependency is obtained until get() or provideInstance
   * runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<UserLessonRepository> userLessonRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public AchievementInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.userLessonRepositoryProvider = userLessonRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.commonHelperDependencyProvider = commonHelperDependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  /**
   * This method has no caching. Two calls to get() produce two separate interactors, each built
   * from whatever the providers return at that time.
   */
  @Override
  public AchievementInteractor get() {
    return provideInstance(
        userRepositoryProvider,
        userSongRepositoryProvider,
        userLessonRepositoryProvider,
        curriculumRepositoryProvider,
        userConfigRepositoryProvider,
        commonHelperDependencyProvider,
        apiAdditionalInfoProvider,
        filePathUtilsMvpWrapperProvider);
  }

  public static AchievementInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Each provider is resolved exactly once per interactor, in the order of the constructor
    // parameters. This works because the factory shares the package with AchievementInteractor,
    // whose constructor has no access modifier.
    return new AchievementInteractor(
        userRepositoryProvider.get(),
        userSongRepositoryProvider.get(),
        userLessonRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        commonHelperDependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * This only stores the providers in a new factory and resolves none of them. The argument order
   * is the same as the constructor and provideInstance.
   */
  public static AchievementInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new AchievementInteractor_Factory(
        userRepositoryProvider,
        userSongRepositoryProvider,
        userLessonRepositoryProvider,
        curriculumRepositoryProvider,
        userConfigRepositoryProvider,
        commonHelperDependencyProvider,
        apiAdditionalInfoProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Skips the providers entirely and passes the given instances straight to the package-private
   * constructor, in the same parameter order.
   */
  public static AchievementInteractor newAchievementInteractor(
      UserRepository userRepository,
      UserSongRepository userSongRepository,
      UserLessonRepository userLessonRepository,
      CurriculumRepository curriculumRepository,
      UserConfigRepository userConfigRepository,
      CommonDbSyncHelper.Dependency commonHelperDependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new AchievementInteractor(
        userRepository,
        userSongRepository,
        userLessonRepository,
        curriculumRepository,
        userConfigRepository,
        commonHelperDependency,
        apiAdditionalInfo,
        filePathUtilsMvpWrapper);
  }
}
