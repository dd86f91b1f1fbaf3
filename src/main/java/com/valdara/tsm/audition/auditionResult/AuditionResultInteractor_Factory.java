/*
 * Supplies AuditionResultInteractor instances to Dagger's object graph from eight providers, one
 * for each constructor parameter. The constructor only stores the providers. get() passes them to
 * provideInstance, which calls each provider's get() and builds a new interactor. create builds
 * the factory from providers, and newAuditionResultInteractor builds an interactor straight from
 * values that are already resolved.
 */
package com.valdara.tsm.audition.auditionResult;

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

public final class AuditionResultInteractor_Factory implements Factory<AuditionResultInteractor> {
  /**
   * One provider field per interactor constructor parameter, listed in the same order as those
   * parameters.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<PendingUploadRepository> pendingUploadRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  /**
   * No provider is called here, so no dependency is resolved until get() runs.
   */
  public AuditionResultInteractor_Factory(Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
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

  @Override
  public AuditionResultInteractor get() {
    // Each call builds a new interactor; this factory caches nothing, so any sharing of instances
    // comes from how the providers or graph are scoped.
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
   * Static so that other code can build an instance from providers without first making a factory
   * object.
   */
  public static AuditionResultInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    // Each provider's get() is called once per interactor, in parameter order. Whether that gives
    // a new or a shared object depends on the provider.
    return new AuditionResultInteractor(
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
   * Only wraps the providers; the interactor is built later, when get() is called.
   */
  public static AuditionResultInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    // The argument order matches the constructor. All eight types differ, so passing them in the
    // wrong order would not compile.
    return new AuditionResultInteractor_Factory(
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
   * Skips the providers, for callers that already hold the resolved dependencies.
   */
  public static AuditionResultInteractor newAuditionResultInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository stageRepository,
      AbstractTSMMediaPlayer mediaPlayer,
      PendingUploadRepository pendingUploadRepository,
      UserConfigRepository userConfigRepository,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
      AppConfigRepository appConfigRepository) {
    // Passes the arguments in the interactor constructor's order. The first four go on to its base
    // class.
    return new AuditionResultInteractor(
        dependency,
        apiAdditionalInfo,
        stageRepository,
        mediaPlayer,
        pendingUploadRepository,
        userConfigRepository,
        filePathUtilsMvpWrapper,
        appConfigRepository);
  }
}
