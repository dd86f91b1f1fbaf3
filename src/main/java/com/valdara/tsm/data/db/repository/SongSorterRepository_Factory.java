/*
 * Builds SongSorterRepository for Dagger in two steps: the constructor gets the DaoSession and
 * RxBus, and then the mapping-repository Lazy is set on the new instance through the members
 * injector. The Lazy wraps the third provider with DoubleCheck.lazy. So the mapping repository is
 * requested only when the sorter repository first calls get(), and at most once per sorter
 * repository. create and the constructor just hold the three providers for later get() calls.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongSorterRepository_Factory implements Factory<SongSorterRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<SongSorterMappingRepository> songSorterMappingRepositoryLazyProvider;

  public SongSorterRepository_Factory(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.songSorterMappingRepositoryLazyProvider = songSorterMappingRepositoryLazyProvider;
  }

  @Override
  public SongSorterRepository get() {
    return provideInstance(
        daoSessionProvider, busProvider, songSorterMappingRepositoryLazyProvider);
  }

  public static SongSorterRepository provideInstance(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryLazyProvider) {
    SongSorterRepository instance =
        new SongSorterRepository(daoSessionProvider.get(), busProvider.get());
    // Must come after construction; the Lazy field has no value until this runs.
    SongSorterRepository_MembersInjector.injectSongSorterMappingRepositoryLazy(
        instance, DoubleCheck.lazy(songSorterMappingRepositoryLazyProvider));
    return instance;
  }

  public static SongSorterRepository_Factory create(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryLazyProvider) {
    return new SongSorterRepository_Factory(
        daoSessionProvider, busProvider, songSorterMappingRepositoryLazyProvider);
  }

  /**
   * Runs only the constructor, so the returned object's Lazy field stays null until
   * injectSongSorterMappingRepositoryLazy is called on it.
   */
  public static SongSorterRepository newSongSorterRepository(DaoSession daoSession, RxBus rxBus) {
    return new SongSorterRepository(daoSession, rxBus);
  }
}
