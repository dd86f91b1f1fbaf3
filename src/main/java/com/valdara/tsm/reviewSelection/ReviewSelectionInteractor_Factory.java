/*
 * Creates ReviewSelectionInteractor objects for Dagger from four providers, one per constructor
 * parameter. get reads every provider and builds a new interactor on each call. create wraps the
 * providers in a factory, and newReviewSelectionInteractor builds an interactor from values the
 * caller already has. The factory keeps no built instance, so any reuse or scoping has to come
 * from the component that uses it.
 */
package com.valdara.tsm.reviewSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewSelectionInteractor_Factory implements Factory<ReviewSelectionInteractor> {
  /**
   * The providers are stored here and queried on each get, not when the factory is built.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  public ReviewSelectionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
  }

  @Override
  public ReviewSelectionInteractor get() {
    // Each call returns a separate interactor.
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider);
  }

  public static ReviewSelectionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    // The providers are read in constructor-parameter order, and each value they return is passed
    // on unchanged.
    return new ReviewSelectionInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get());
  }

  public static ReviewSelectionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    // No provider is called here; they are only stored.
    return new ReviewSelectionInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider);
  }

  public static ReviewSelectionInteractor newReviewSelectionInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer) {
    // Skips the providers, for callers that already hold all four values.
    return new ReviewSelectionInteractor(
        dependency, apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);
  }
}
