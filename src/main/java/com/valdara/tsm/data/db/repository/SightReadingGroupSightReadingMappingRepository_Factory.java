/*
 * A Dagger Factory producing SightReadingGroupSightReadingMappingRepository instances from a
 * DaoSession provider and an RxBus provider. get() routes through the static provideInstance,
 * which fetches one value from each provider and calls the constructor, so every call gives a
 * fresh repository. create wraps the providers, and
 * newSightReadingGroupSightReadingMappingRepository skips the providers and takes the two
 * instances directly.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SightReadingGroupSightReadingMappingRepository_Factory implements Factory<SightReadingGroupSightReadingMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SightReadingGroupSightReadingMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SightReadingGroupSightReadingMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SightReadingGroupSightReadingMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // Each call draws from both providers again, and no instance is kept by this factory.
    return new SightReadingGroupSightReadingMappingRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SightReadingGroupSightReadingMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SightReadingGroupSightReadingMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SightReadingGroupSightReadingMappingRepository newSightReadingGroupSightReadingMappingRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SightReadingGroupSightReadingMappingRepository(daoSession, rxBus);
  }
}
