/*
 * Builds `LoginInteractor` objects from five providers: the user, user-config and curriculum
 * repositories, a `CommonDbSyncHelper.Dependency` and a `TSMApp.ApiAdditionalInfo`. An instance
 * made by `create` or by the constructor keeps the providers. On each `get` call it pulls one
 * value from every provider through `provideInstance` and hands them to the `LoginInteractor`
 * constructor. `newLoginInteractor` takes ready-made values and uses no providers.
 */
package com.valdara.tsm.login;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginInteractor_Factory implements Factory<LoginInteractor> {
  /**
   * The providers are stored unresolved, so each `get` call asks every provider again. Whether
   * repeated calls share instances depends on the providers' own bindings.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider;

  public LoginInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.commonHelperDependencyProvider = commonHelperDependencyProvider;
    this.additionalInfoProvider = additionalInfoProvider;
  }

  @Override
  public LoginInteractor get() {
    // Delegates to the static `provideInstance` path, so `get` and direct static use build the
    // object in the same way.
    return provideInstance(
        userRepositoryProvider,
        userConfigRepositoryProvider,
        curriculumRepositoryProvider,
        commonHelperDependencyProvider,
        additionalInfoProvider);
  }

  public static LoginInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    // Each provider's `get` runs once per call, in argument order, before the `LoginInteractor`
    // constructor runs.
    return new LoginInteractor(
        userRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        commonHelperDependencyProvider.get(),
        additionalInfoProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is resolved until `get` is called
   * on the returned factory.
   */
  public static LoginInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    return new LoginInteractor_Factory(
        userRepositoryProvider,
        userConfigRepositoryProvider,
        curriculumRepositoryProvider,
        commonHelperDependencyProvider,
        additionalInfoProvider);
  }

  /**
   * Builds the interactor from values the caller already holds, with no provider lookups.
   */
  public static LoginInteractor newLoginInteractor(UserRepository userRepository,
      UserConfigRepository userConfigRepository, CurriculumRepository curriculumRepository,
      CommonDbSyncHelper.Dependency commonHelperDependency,
      TSMApp.ApiAdditionalInfo additionalInfo) {
    return new LoginInteractor(userRepository, userConfigRepository, curriculumRepository, commonHelperDependency, additionalInfo);
  }
}
