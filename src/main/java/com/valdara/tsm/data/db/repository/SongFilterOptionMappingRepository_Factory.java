/*
 * A Dagger Factory that supplies SongFilterOptionMappingRepository from a DaoSession provider and
 * an RxBus provider. get() delegates to the static provideInstance, which takes one value from
 * each provider and calls the constructor, so a new repository is made per call. create turns
 * providers into a factory, and newSongFilterOptionMappingRepository builds the repository
 * directly from ready instances.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongFilterOptionMappingRepository_Factory implements Factory<SongFilterOptionMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SongFilterOptionMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SongFilterOptionMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SongFilterOptionMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // Both dependencies are fetched fresh on every call, and nothing is cached at this level.
    return new SongFilterOptionMappingRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SongFilterOptionMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongFilterOptionMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SongFilterOptionMappingRepository newSongFilterOptionMappingRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SongFilterOptionMappingRepository(daoSession, rxBus);
  }
}
