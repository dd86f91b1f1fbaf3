/*
 * A Dagger factory that creates ContestResultInteractor from eight providers, one per constructor
 * parameter. The constructor only stores the providers; get() resolves them through
 * provideInstance. provideInstance calls each provider's get() and passes the results to the
 * interactor constructor in its parameter order. create() builds the factory from providers, while
 * newContestResultInteractor() builds an interactor from values that are already resolved. Because
 * get() uses new every time, each call yields a separate interactor.
 */
package com.valdara.tsm.contestResult;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContestResultInteractor_Factory implements Factory<ContestResultInteractor> {
  /**
   * Providers are stored unresolved, so dependencies are looked up on each get() rather than when
   * the factory is built.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<PendingUploadRepository> pendingUploadRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public ContestResultInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.pendingUploadRepositoryProvider = pendingUploadRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  /**
   * Each call builds a new ContestResultInteractor; a shared instance exists only if the caller
   * keeps one.
   */
  @Override
  public ContestResultInteractor get() {
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        pendingUploadRepositoryProvider,
        userConfigRepositoryProvider,
        filePathUtilsMvpWrapperProvider,
        appConfigRepositoryProvider);
  }

  /**
   * Resolves the providers in constructor order, with userConfigRepositoryProvider before
   * filePathUtilsMvpWrapperProvider. Since all eight parameters have distinct types, a wrong order
   * fails to compile rather than wiring values into the wrong fields.
   */
  public static ContestResultInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    // If any provider throws, construction stops here before an interactor exists, and the
    // exception reaches the caller of get().
    return new ContestResultInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        pendingUploadRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        filePathUtilsMvpWrapperProvider.get(),
        appConfigRepositoryProvider.get());
  }

  /**
   * Static entry point taking the same eight providers as the constructor; nothing is resolved
   * until get() is called.
   */
  public static ContestResultInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new ContestResultInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        pendingUploadRepositoryProvider,
        userConfigRepositoryProvider,
        filePathUtilsMvpWrapperProvider,
        appConfigRepositoryProvider);
  }

  /**
   * Bypasses providers entirely: the caller supplies resolved values, which go straight to the
   * constructor with no null checks here.
   */
  public static ContestResultInteractor newContestResultInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      PendingUploadRepository pendingUploadRepository,
      UserConfigRepository userConfigRepository,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
      AppConfigRepository appConfigRepository) {
    return new ContestResultInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        abstractTSMMediaPlayer,
        pendingUploadRepository,
        userConfigRepository,
        filePathUtilsMvpWrapper,
        appConfigRepository);
  }
}
