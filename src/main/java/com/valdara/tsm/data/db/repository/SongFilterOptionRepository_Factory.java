/*
 * A Dagger Factory for SongFilterOptionRepository holding a DaoSession provider and an RxBus
 * provider. get() and the static provideInstance draw a value from each provider and construct a
 * new repository on every call. create makes the factory from the providers, and
 * newSongFilterOptionRepository calls the constructor with instances the caller supplies.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongFilterOptionRepository_Factory implements Factory<SongFilterOptionRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SongFilterOptionRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SongFilterOptionRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SongFilterOptionRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // The providers are consulted at each call, so any reuse of the session or bus is up to them.
    return new SongFilterOptionRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SongFilterOptionRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongFilterOptionRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SongFilterOptionRepository newSongFilterOptionRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SongFilterOptionRepository(daoSession, rxBus);
  }
}
