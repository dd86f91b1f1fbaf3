/*
 * A Dagger Factory for SightReadingRepository built from providers of the DaoSession and the
 * RxBus. get() calls the static provideInstance, which pulls a value from each provider and
 * constructs a new repository every time. create assembles the factory from the providers, and
 * newSightReadingRepository constructs the repository from instances given directly.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SightReadingRepository_Factory implements Factory<SightReadingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SightReadingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SightReadingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SightReadingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // The repository constructor is package-private, so only code in this package can call it this
    // way.
    return new SightReadingRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SightReadingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SightReadingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SightReadingRepository newSightReadingRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SightReadingRepository(daoSession, rxBus);
  }
}
