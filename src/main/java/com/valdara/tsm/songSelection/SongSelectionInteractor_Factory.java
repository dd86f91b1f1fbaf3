/*
 * Builds SongSelectionInteractor instances for Dagger, holding one Provider per distinct
 * dependency type. get() forwards the stored providers to the static provideInstance, which calls
 * get() on each provider and passes the results to the constructor. Every call therefore builds a
 * new interactor, with values subject to each provider's own scoping. create wraps a set of
 * providers in a factory, while newSongSelectionInteractor skips providers and takes ready values.
 * The constructor has eight parameters but the factory holds seven providers, because one
 * ApiAdditionalInfo provider fills two of them.
 */
package com.valdara.tsm.songSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository;
import com.valdara.tsm.data.db.repository.SongFilterRepository;
import com.valdara.tsm.data.db.repository.SongSorterRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongSelectionInteractor_Factory implements Factory<SongSelectionInteractor> {
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  /**
   * Feeds both ApiAdditionalInfo constructor parameters. provideInstance calls its get() twice, so
   * the two arguments are the same object only if this provider returns a shared instance.
   */
  private final Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider;

  private final Provider<UserStageRepository> userStageRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  private final Provider<SongSorterRepository> songSorterRepositoryProvider;

  private final Provider<SongFilterRepository> songFilterRepositoryProvider;

  private final Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider;

  public SongSelectionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider) {
    this.dependencyProvider = dependencyProvider;
    this.apiAdditionalInfoAndInfoProvider = apiAdditionalInfoAndInfoProvider;
    this.userStageRepositoryProvider = userStageRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
    this.songSorterRepositoryProvider = songSorterRepositoryProvider;
    this.songFilterRepositoryProvider = songFilterRepositoryProvider;
    this.songFilterOptionRepositoryProvider = songFilterOptionRepositoryProvider;
  }

  /**
   * Each call constructs a new interactor through provideInstance.
   */
  @Override
  public SongSelectionInteractor get() {
    return provideInstance(
        dependencyProvider,
        apiAdditionalInfoAndInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        songSorterRepositoryProvider,
        songFilterRepositoryProvider,
        songFilterOptionRepositoryProvider);
  }

  public static SongSelectionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider) {
    // Argument order must match the constructor: dependency, API info, user-stage repository,
    // player, the three song repositories, then API info again. Swapping two arguments of the same
    // type would still compile.
    return new SongSelectionInteractor(
        dependencyProvider.get(),
        apiAdditionalInfoAndInfoProvider.get(),
        userStageRepositoryProvider.get(),
        abstractTSMMediaPlayerProvider.get(),
        songSorterRepositoryProvider.get(),
        songFilterRepositoryProvider.get(),
        songFilterOptionRepositoryProvider.get(),
        apiAdditionalInfoAndInfoProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public static SongSelectionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<TSMApp.ApiAdditionalInfo> apiAdditionalInfoAndInfoProvider,
      Provider<UserStageRepository> userStageRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider) {
    return new SongSelectionInteractor_Factory(
        dependencyProvider,
        apiAdditionalInfoAndInfoProvider,
        userStageRepositoryProvider,
        abstractTSMMediaPlayerProvider,
        songSorterRepositoryProvider,
        songFilterRepositoryProvider,
        songFilterOptionRepositoryProvider);
  }

  /**
   * Bypasses providers, so the caller supplies both ApiAdditionalInfo values separately, and the
   * two may differ.
   */
  public static SongSelectionInteractor newSongSelectionInteractor(BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo, UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer player, SongSorterRepository songSorterRepository,
      SongFilterRepository songFilterRepository,
      SongFilterOptionRepository songFilterOptionRepository,
      TSMApp.ApiAdditionalInfo apiAdditionalInfoAndInfo) {
    return new SongSelectionInteractor(dependency, apiAdditionalInfo, userStageRepository,
        player, songSorterRepository, songFilterRepository, songFilterOptionRepository,
        apiAdditionalInfoAndInfo);
  }
}
