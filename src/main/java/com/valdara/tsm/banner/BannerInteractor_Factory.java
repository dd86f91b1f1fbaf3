/*
 * Supplies BannerInteractor instances for Dagger from one Provider per constructor argument. get
 * resolves every provider at call time and builds a new BannerInteractor each time, because this
 * class holds no cached instance. Whether the dependencies themselves are shared depends on what
 * each provider returns. create wraps a set of providers in a factory. newBannerInteractor builds
 * directly from dependencies that are already resolved.
 */
package com.valdara.tsm.banner;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Suppresses unchecked warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class BannerInteractor_Factory implements Factory<BannerInteractor> {
  /**
   * One field per constructor dependency of BannerInteractor. Each holds a provider, not a value,
   * so nothing is resolved until get runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<UserSchoolRepository> userSchoolRepositoryProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryProvider;

  private final Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  /**
   * Only stores the providers. No get call happens here, so building the factory does not build
   * any dependency.
   */
  public BannerInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.userSchoolRepositoryProvider = userSchoolRepositoryProvider;
    this.userProgressRepositoryProvider = userProgressRepositoryProvider;
    this.commonHelperDependencyProvider = commonHelperDependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public BannerInteractor get() {
    // Each call builds a new interactor by delegating to provideInstance with all seven providers.
    return provideInstance(
        userRepositoryProvider,
        appConfigRepositoryProvider,
        userSchoolRepositoryProvider,
        userProgressRepositoryProvider,
        commonHelperDependencyProvider,
        apiAdditionalInfoProvider,
        userConfigRepositoryProvider);
  }

  /**
   * Calls get on each provider once, in BannerInteractor's constructor order, and passes the
   * results straight to the constructor. It is static, so code that holds providers can use it
   * without a factory instance.
   */
  public static BannerInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new BannerInteractor(
        userRepositoryProvider.get(),
        appConfigRepositoryProvider.get(),
        userSchoolRepositoryProvider.get(),
        userProgressRepositoryProvider.get(),
        commonHelperDependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userConfigRepositoryProvider.get());
  }

  /**
   * Wraps the given providers without resolving them, so each later get call can return fresh or
   * shared dependencies depending on each provider.
   */
  public static BannerInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new BannerInteractor_Factory(
        userRepositoryProvider,
        appConfigRepositoryProvider,
        userSchoolRepositoryProvider,
        userProgressRepositoryProvider,
        commonHelperDependencyProvider,
        apiAdditionalInfoProvider,
        userConfigRepositoryProvider);
  }

  /**
   * Takes dependencies that are already resolved and bypasses the providers. The arguments go to
   * the constructor in the same order.
   */
  public static BannerInteractor newBannerInteractor(
      UserRepository userRepository,
      AppConfigRepository appConfigRepository,
      UserSchoolRepository userSchoolRepository,
      UserProgressRepository userProgressRepository,
      CommonDbSyncHelper.Dependency commonHelperDependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserConfigRepository userConfigRepository) {
    return new BannerInteractor(
        userRepository,
        appConfigRepository,
        userSchoolRepository,
        userProgressRepository,
        commonHelperDependency,
        apiAdditionalInfo,
        userConfigRepository);
  }
}
