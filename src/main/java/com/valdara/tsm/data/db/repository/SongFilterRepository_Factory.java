/*
 * A Dagger Factory creating SongFilterRepository from providers of the DaoSession and the RxBus.
 * get() passes through the static provideInstance, which pulls one value from each provider and
 * calls the constructor, returning a new repository each time. create wraps the providers, and
 * newSongFilterRepository takes the two instances directly.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongFilterRepository_Factory implements Factory<SongFilterRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SongFilterRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SongFilterRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SongFilterRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // No instance is kept here, and every call asks both providers again.
    return new SongFilterRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SongFilterRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongFilterRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SongFilterRepository newSongFilterRepository(DaoSession daoSession, RxBus rxBus) {
    return new SongFilterRepository(daoSession, rxBus);
  }
}
