/*
 * Produces SongSorterMappingRepository instances for Dagger, holding a DaoSession provider and an
 * RxBus provider. get() delegates to the static provideInstance, which pulls one value from each
 * provider and constructs a fresh repository on every call. The static create returns a factory
 * over given providers, and newSongSorterMappingRepository skips providers and takes the session
 * and bus as plain arguments.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongSorterMappingRepository_Factory implements Factory<SongSorterMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SongSorterMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SongSorterMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Nothing is cached: two calls construct two repositories, each fetching the dao from whatever
   * session the provider returns.
   */
  public static SongSorterMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongSorterMappingRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SongSorterMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongSorterMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SongSorterMappingRepository newSongSorterMappingRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SongSorterMappingRepository(daoSession, rxBus);
  }
}
