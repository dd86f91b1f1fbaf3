/*
 * Builds ResultTestInteractor for Dagger injection. It keeps one javax.inject.Provider per
 * constructor argument. Each get call asks every provider for a value and passes the seven values
 * in constructor order, so each call constructs a new interactor. The static create wraps
 * providers in a factory, provideInstance performs the resolve-and-construct step without a
 * factory instance, and newResultTestInteractor constructs from values the caller already holds.
 */
package com.valdara.tsm.resultTest;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResultTestInteractor_Factory implements Factory<ResultTestInteractor> {
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<PendingUploadRepository> pendingUploadRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Providers are stored unresolved; no dependency is requested until get runs.
   */
  public ResultTestInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.pendingUploadRepositoryProvider = pendingUploadRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public ResultTestInteractor get() {
    // Providers are resolved anew on every call, so whether two interactors share a dependency
    // depends only on what each provider returns.
    return provideInstance(dependencyProvider, apiAdditionalInfoProvider,
        userStageRepositoryProvider, abstractTSMMediaPlayerProvider,
        pendingUploadRepositoryProvider, userConfigRepositoryProvider,
        filePathUtilsMvpWrapperProvider);
  }

  public static ResultTestInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // Arguments follow the constructor's order; the seven parameter types all differ, so a
    // misplaced argument fails to compile rather than wiring the wrong object.
    return new ResultTestInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        pendingUploadRepositoryProvider.get(),
        userConfigRepositoryProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved or constructed here.
   */
  public static ResultTestInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new ResultTestInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        pendingUploadRepositoryProvider,
        userConfigRepositoryProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Constructs directly from values already at hand, bypassing the providers.
   */
  public static ResultTestInteractor newResultTestInteractor(
      BaseNavigationInteractor.Dependency baseMvpNavigationDrawerInteractor,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      PendingUploadRepository pendingUploadRepository,
      UserConfigRepository userConfigRepository,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new ResultTestInteractor(
        baseMvpNavigationDrawerInteractor,
        apiAdditionalInfo,
        userStageRepository,
        abstractTSMMediaPlayer,
        pendingUploadRepository,
        userConfigRepository,
        filePathUtilsMvpWrapper);
  }
}
