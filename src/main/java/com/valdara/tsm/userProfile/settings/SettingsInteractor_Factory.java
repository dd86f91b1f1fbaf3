/*
 * Builds SettingsInteractor instances for Dagger from five providers, passed in the constructor's
 * parameter order. get() reads each provider once per call and constructs a new interactor, so
 * each call yields a new object that receives whatever instances the providers return. create
 * wraps a set of providers in a factory, and newSettingsInteractor builds an interactor directly
 * from ready instances without providers.
 */
package com.valdara.tsm.userProfile.settings;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsInteractor_Factory implements Factory<SettingsInteractor> {
  /**
   * Each field holds a provider rather than a value, so the dependency is fetched only when get
   * runs, and again on every call.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider;

  public SettingsInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.commonHelperDependencyProvider = commonHelperDependencyProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.additionalInfoProvider = additionalInfoProvider;
  }

  @Override
  public SettingsInteractor get() {
    // Delegates to the static provideInstance so that the provider-to-instance path exists once
    // and is shared.
    return provideInstance(
        userRepositoryProvider,
        commonHelperDependencyProvider,
        userConfigRepositoryProvider,
        curriculumRepositoryProvider,
        additionalInfoProvider);
  }

  public static SettingsInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    // The order of the arguments must match the SettingsInteractor constructor: user repository,
    // sync helper dependency, user config repository, curriculum repository, additional info.
    // Swapping two providers of the same type would compile but wire the wrong object.
    return new SettingsInteractor(
        userRepositoryProvider.get(),
        commonHelperDependencyProvider.get(),
        userConfigRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        additionalInfoProvider.get());
  }

  /**
   * The static entry point used to obtain a factory; it only stores the providers and builds
   * nothing until get is called.
   */
  public static SettingsInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    return new SettingsInteractor_Factory(
        userRepositoryProvider,
        commonHelperDependencyProvider,
        userConfigRepositoryProvider,
        curriculumRepositoryProvider,
        additionalInfoProvider);
  }

  /**
   * Skips the providers and constructs directly from instances the caller already holds, with the
   * same argument order as the constructor.
   */
  public static SettingsInteractor newSettingsInteractor(
      UserRepository userRepository,
      CommonDbSyncHelper.Dependency commonHelperDependency,
      UserConfigRepository userConfigRepository,
      CurriculumRepository curriculumRepository,
      TSMApp.ApiAdditionalInfo additionalInfo) {
    return new SettingsInteractor(
        userRepository,
        commonHelperDependency,
        userConfigRepository,
        curriculumRepository,
        additionalInfo);
  }
}
