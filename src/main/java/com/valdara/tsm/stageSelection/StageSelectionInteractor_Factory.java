/*
 * Builds StageSelectionInteractor instances for the dependency injection graph from eight
 * providers, one per constructor argument. The instance method get delegates to provideInstance,
 * which asks every provider for a value and passes them in constructor order. create wraps
 * providers into a factory, and newStageSelectionInteractor builds from ready values without any
 * providers. Each get call constructs a new interactor; whether its dependencies are shared
 * between interactors depends on how each provider is scoped.
 */
package com.valdara.tsm.stageSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.SchoolRepository;
import com.valdara.tsm.data.db.repository.StageRepository;
import com.valdara.tsm.data.db.repository.UserConfigRepository;
import com.valdara.tsm.data.db.repository.UserProgressRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Factory so that whoever holds this object can call get each time an interactor is
 * needed.
 */
public final class StageSelectionInteractor_Factory
    implements Factory<StageSelectionInteractor> {
  /**
   * Providers are held rather than values, so nothing is resolved until get is called.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  /**
   * This provider feeds the constructor's tsmMediaPlayer parameter, which the interactor hands on
   * to its base class.
   */
  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<SchoolRepository> schoolRepositoryProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryProvider;

  private final Provider<StageRepository> stageRepositoryProvider;

  private final Provider<UserConfigRepository> userConfigRepositoryProvider;

  /**
   * Only stores the providers; no dependency is requested at construction time, so the factory can
   * exist before its dependencies can be built.
   */
  public StageSelectionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoProvider = apiAdditionalInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.schoolRepositoryProvider = schoolRepositoryProvider;
    this.userProgressRepositoryProvider = userProgressRepositoryProvider;
    this.stageRepositoryProvider = stageRepositoryProvider;
    this.userConfigRepositoryProvider = userConfigRepositoryProvider;
  }

  @Override
  public StageSelectionInteractor get() {
    // Reuses the static path so that get and direct static calls build the interactor the same
    // way.
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        schoolRepositoryProvider,
        userProgressRepositoryProvider,
        stageRepositoryProvider,
        userConfigRepositoryProvider);
  }

  public static StageSelectionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    // Java evaluates the arguments left to right, so the providers are queried in declaration
    // order, dependency first and user config repository last; a provider that throws stops
    // construction before the later ones are asked.
    return new StageSelectionInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        schoolRepositoryProvider.get(),
        userProgressRepositoryProvider.get(),
        stageRepositoryProvider.get(),
        userConfigRepositoryProvider.get());
  }

  /**
   * Static entry point for making a factory from providers; it is equivalent to calling the
   * constructor.
   */
  public static StageSelectionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SchoolRepository> schoolRepositoryProvider,
      Provider<UserProgressRepository> userProgressRepositoryProvider,
      Provider<StageRepository> stageRepositoryProvider,
      Provider<UserConfigRepository> userConfigRepositoryProvider) {
    return new StageSelectionInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        schoolRepositoryProvider,
        userProgressRepositoryProvider,
        stageRepositoryProvider,
        userConfigRepositoryProvider);
  }

  /**
   * Builds an interactor from values already in hand, bypassing providers, for callers that
   * resolve the dependencies themselves.
   */
  public static StageSelectionInteractor newStageSelectionInteractor(
      BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer tsmMediaPlayer,
      SchoolRepository schoolRepository,
      UserProgressRepository userProgressRepository,
      StageRepository stageRepository,
      UserConfigRepository userConfigRepository) {
    return new StageSelectionInteractor(
        dependency,
        apiAdditionalInfo,
        userStageRepository,
        tsmMediaPlayer,
        schoolRepository,
        userProgressRepository,
        stageRepository,
        userConfigRepository);
  }
}
