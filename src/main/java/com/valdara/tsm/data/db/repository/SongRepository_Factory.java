/*
 * Builds SongRepository instances for Dagger from two providers, one for a DaoSession and one for
 * an RxBus. get() and provideInstance ask each provider for a value on every call and run the
 * constructor, so each call yields a new repository. create wraps the providers in a factory, and
 * newSongRepository builds one directly from values already in hand.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongRepository_Factory implements Factory<SongRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SongRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SongRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SongRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SongRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SongRepository newSongRepository(DaoSession daoSession, RxBus rxBus) {
    return new SongRepository(daoSession, rxBus);
  }
}
