/*
 * A Dagger Factory for SongPracticeRepository built from a DaoSession provider and an RxBus
 * provider. get() delegates to the static provideInstance, which reads each provider and
 * constructs a fresh repository per call. create builds the factory, and newSongPracticeRepository
 * constructs the repository from given instances without providers.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongPracticeRepository_Factory implements Factory<SongPracticeRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SongPracticeRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SongPracticeRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SongPracticeRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // The constructor is package-private, so this call works only because the factory sits in the
    // same package.
    return new SongPracticeRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SongPracticeRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongPracticeRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SongPracticeRepository newSongPracticeRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SongPracticeRepository(daoSession, rxBus);
  }
}
