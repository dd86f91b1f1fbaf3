/*
 * A Dagger Factory for SightReadingGroupRepository that holds providers for the DaoSession and the
 * RxBus. get() and the static provideInstance draw one value from each provider and construct a
 * new repository on every call. create builds the factory from the two providers, and
 * newSightReadingGroupRepository constructs the repository straight from instances the caller
 * already holds.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SightReadingGroupRepository_Factory implements Factory<SightReadingGroupRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SightReadingGroupRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SightReadingGroupRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SightReadingGroupRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // Dependencies are resolved at call time, so the providers decide whether the same session and
    // bus come back each time.
    return new SightReadingGroupRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SightReadingGroupRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SightReadingGroupRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SightReadingGroupRepository newSightReadingGroupRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SightReadingGroupRepository(daoSession, rxBus);
  }
}
