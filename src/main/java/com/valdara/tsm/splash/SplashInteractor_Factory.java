/*
 * Supplies SplashInteractor instances for dagger by holding one Provider for each constructor
 * argument. Every get call resolves all seven providers and builds a new interactor from their
 * current values, so the factory itself keeps no instance. The static create builds the factory.
 * provideInstance builds an interactor from providers, and newSplashInteractor builds one from
 * values already resolved. All of them pass arguments in the order of the SplashInteractor
 * constructor.
 */
package com.valdara.tsm.splash;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSchoolRepository;
import com.valdara.tsm.utils.helpers.CommonDbSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashInteractor_Factory implements Factory<SplashInteractor> {
  /**
   * One provider field per constructor argument, resolved lazily; none is read until an interactor
   * is built.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<UserSchoolRepository> userSchoolRepositoryProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider;

  /**
   * Only stores the providers; nothing is resolved yet, so building the factory has no effect on
   * the dependencies.
   */
  public SplashInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.commonHelperDependencyProvider = commonHelperDependencyProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.userSchoolRepositoryProvider = userSchoolRepositoryProvider;
    this.userProgressRepositoryProvider = userProgressRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.additionalInfoProvider = additionalInfoProvider;
  }

  @Override
  public SplashInteractor get() {
    // Delegates to provideInstance, so every call yields a new SplashInteractor rather than a
    // cached one.
    return provideInstance(userRepositoryProvider, commonHelperDependencyProvider, appConfigRepositoryProvider, userSchoolRepositoryProvider, userProgressRepositoryProvider, userConfigRepositoryProvider, additionalInfoProvider);
  }

  /**
   * Resolves each provider exactly once per call, in constructor order, and passes the results to
   * the constructor.
   */
  public static SplashInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    // The argument order must match SplashInteractor's constructor, since several arguments share
    // the repository style of type and swapping two of different types would not compile, but the
    // order is what keeps each value in its role.
    return new SplashInteractor(userRepositoryProvider.get(), commonHelperDependencyProvider.get(), appConfigRepositoryProvider.get(), userSchoolRepositoryProvider.get(), userProgressRepositoryProvider.get(), userConfigRepositoryProvider.get(), additionalInfoProvider.get());
  }

  /**
   * Static entry point that wraps the seven providers in a new factory.
   */
  public static SplashInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonDbSyncHelper.Dependency> commonHelperDependencyProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider) {
    return new SplashInteractor_Factory(userRepositoryProvider, commonHelperDependencyProvider, appConfigRepositoryProvider, userSchoolRepositoryProvider, userProgressRepositoryProvider, userConfigRepositoryProvider, additionalInfoProvider);
  }

  /**
   * Builds an interactor from values that are already resolved, bypassing the providers entirely.
   */
  public static SplashInteractor newSplashInteractor(UserRepository userRepository, CommonDbSyncHelper.Dependency commonHelperDependency, AppConfigRepository appConfigRepository, UserSchoolRepository userSchoolRepository, UserProgressRepository userProgressRepository, UserConfigRepository userConfigRepository, TSMApp.ApiAdditionalInfo additionalInfo) {
    return new SplashInteractor(userRepository, commonHelperDependency, appConfigRepository, userSchoolRepository, userProgressRepository, userConfigRepository, additionalInfo);
  }
}
