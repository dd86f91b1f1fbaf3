/*
 * Builds AwardEventMappingRepository instances for Dagger from providers of the DaoSession and
 * RxBus. get() and provideInstance create a fresh repository on each call. create() wraps the
 * providers in a new factory. newAwardEventMappingRepository skips providers entirely.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwardEventMappingRepository_Factory implements Factory<AwardEventMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public AwardEventMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public AwardEventMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static AwardEventMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // Each call pulls the current values from both providers, so whatever those providers return
    // decides which session and bus the repository uses.
    return new AwardEventMappingRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static AwardEventMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new AwardEventMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static AwardEventMappingRepository newAwardEventMappingRepository(DaoSession daoSession,
      RxBus rxBus) {
    return new AwardEventMappingRepository(daoSession, rxBus);
  }
}
