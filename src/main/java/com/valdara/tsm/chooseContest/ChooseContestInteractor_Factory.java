/*
 * Builds ChooseContestInteractor instances for Dagger from five providers, one for each
 * constructor argument. get() draws a value from every provider on each call and passes them to
 * provideInstance, which calls the constructor. create() wraps the providers in a new factory, and
 * newChooseContestInteractor takes ready values with no providers at all. The argument order in
 * every method matches the ChooseContestInteractor constructor, so changing that constructor means
 * changing all four call sites here together.
 */
package com.valdara.tsm.chooseContest;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseContestInteractor_Factory implements Factory<ChooseContestInteractor> {
  /**
   * The providers are kept rather than their values, so each get() asks them again; whether that
   * yields a new object or a shared one depends on how each provider is scoped.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  public ChooseContestInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
  }

  @Override
  public ChooseContestInteractor get() {
    // Delegates so that get() and static callers holding only providers build the interactor the
    // same way.
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        appConfigRepositoryProvider,
        abstractTSMMediaPlayerProvider);
  }

  public static ChooseContestInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    // The providers are queried left to right in constructor order; if any of them throws, no
    // interactor is built.
    return new ChooseContestInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        appConfigRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get());
  }

  public static ChooseContestInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    return new ChooseContestInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        appConfigRepositoryProvider,
        abstractTSMMediaPlayerProvider);
  }

  /**
   * For callers that already hold the five dependencies and need no providers.
   */
  public static ChooseContestInteractor newChooseContestInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AppConfigRepository appConfigRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer) {
    return new ChooseContestInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        appConfigRepository,
        abstractTSMMediaPlayer);
  }
}
