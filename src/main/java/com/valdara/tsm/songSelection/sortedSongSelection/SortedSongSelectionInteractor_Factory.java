/*
 * Builds SortedSongSelectionInteractor instances from eight providers, one for each constructor
 * argument. The providers are stored as given and resolved only when an interactor is built, so
 * nothing is fetched at construction time. The get method goes through provideInstance, which
 * pulls one value from each provider and passes them to the constructor. The create method wraps a
 * set of providers in a factory, and newSortedSongSelectionInteractor builds an interactor from
 * values that are already resolved. Each method passes the eight arguments in the same order as
 * the interactor constructor, so any change to that constructor must be mirrored in every method
 * here.
 */
package com.valdara.tsm.songSelection.sortedSongSelection;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.repository.SongFilterOptionMappingRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository;
import com.valdara.tsm.data.db.repository.SongFilterRepository;
import com.valdara.tsm.data.db.repository.SongRepository;
import com.valdara.tsm.data.db.repository.SongSorterMappingRepository;
import com.valdara.tsm.data.db.repository.SongSorterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SortedSongSelectionInteractor_Factory implements Factory<SortedSongSelectionInteractor> {
  /**
   * Each field holds a provider rather than a value, so every later call to get can receive
   * whatever the provider returns at that moment.
   */
  private final Provider<BaseNavigationInteractor.Dependency> dependencyProvider;

  private final Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider;

  private final Provider<SongRepository> songRepositoryProvider;

  private final Provider<SongFilterRepository> songFilterRepositoryProvider;

  private final Provider<SongSorterRepository> songSorterRepositoryProvider;

  private final Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider;

  private final Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider;

  private final Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider;

  /**
   * Stores the providers with no null checks, so a null provider only fails once get is called.
   */
  public SortedSongSelectionInteractor_Factory(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider,
      Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    this.dependencyProvider = dependencyProvider;
    this.songSorterMappingRepositoryProvider = songSorterMappingRepositoryProvider;
    this.songRepositoryProvider = songRepositoryProvider;
    this.songFilterRepositoryProvider = songFilterRepositoryProvider;
    this.songSorterRepositoryProvider = songSorterRepositoryProvider;
    this.songFilterOptionRepositoryProvider = songFilterOptionRepositoryProvider;
    this.songFilterOptionMappingRepositoryProvider = songFilterOptionMappingRepositoryProvider;
    this.abstractTSMMediaPlayerProvider = abstractTSMMediaPlayerProvider;
  }

  @Override
  public SortedSongSelectionInteractor get() {
    // Every call constructs a new SortedSongSelectionInteractor; whether its dependencies are
    // shared between calls is up to the providers themselves.
    return provideInstance(dependencyProvider, songSorterMappingRepositoryProvider, songRepositoryProvider, songFilterRepositoryProvider, songSorterRepositoryProvider, songFilterOptionRepositoryProvider, songFilterOptionMappingRepositoryProvider, abstractTSMMediaPlayerProvider);
  }

  /**
   * Calls get on each provider from left to right, in parameter order, before the constructor
   * runs; an exception thrown by any provider aborts the build.
   */
  public static SortedSongSelectionInteractor provideInstance(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider,
      Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    return new SortedSongSelectionInteractor(dependencyProvider.get(), songSorterMappingRepositoryProvider.get(), songRepositoryProvider.get(), songFilterRepositoryProvider.get(), songSorterRepositoryProvider.get(), songFilterOptionRepositoryProvider.get(), songFilterOptionMappingRepositoryProvider.get(), abstractTSMMediaPlayerProvider.get());
  }

  /**
   * Equivalent to calling the constructor; the factory it returns is reusable, since get can be
   * called repeatedly.
   */
  public static SortedSongSelectionInteractor_Factory create(
      Provider<BaseNavigationInteractor.Dependency> dependencyProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryProvider,
      Provider<SongRepository> songRepositoryProvider,
      Provider<SongFilterRepository> songFilterRepositoryProvider,
      Provider<SongSorterRepository> songSorterRepositoryProvider,
      Provider<SongFilterOptionRepository> songFilterOptionRepositoryProvider,
      Provider<SongFilterOptionMappingRepository> songFilterOptionMappingRepositoryProvider,
      Provider<AbstractTSMMediaPlayer> abstractTSMMediaPlayerProvider) {
    return new SortedSongSelectionInteractor_Factory(dependencyProvider, songSorterMappingRepositoryProvider, songRepositoryProvider, songFilterRepositoryProvider, songSorterRepositoryProvider, songFilterOptionRepositoryProvider, songFilterOptionMappingRepositoryProvider, abstractTSMMediaPlayerProvider);
  }

  /**
   * Skips the providers entirely, so the caller owns every dependency instance handed to the
   * interactor.
   */
  public static SortedSongSelectionInteractor newSortedSongSelectionInteractor(
      BaseNavigationInteractor.Dependency dependency, SongSorterMappingRepository songSorterMappingRepository,
      SongRepository songRepository, SongFilterRepository songFilterRepository,
      SongSorterRepository songSorterRepository,
      SongFilterOptionRepository songFilterOptionRepository,
      SongFilterOptionMappingRepository songFilterOptionMappingRepository,
      AbstractTSMMediaPlayer tsmMediaPlayer) {
    return new SortedSongSelectionInteractor(dependency, songSorterMappingRepository, songRepository, songFilterRepository, songSorterRepository, songFilterOptionRepository, songFilterOptionMappingRepository, tsmMediaPlayer);
  }
}
