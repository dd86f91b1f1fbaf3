/*
 * Constructs TheoryRepository objects on request, holding providers for DaoSession and RxBus and
 * reading them only when an instance is needed.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TheoryRepository_Factory implements Factory<TheoryRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public TheoryRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TheoryRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static TheoryRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TheoryRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static TheoryRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TheoryRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Direct construction from a ready session and bus, for use without providers.
   */
  public static TheoryRepository newTheoryRepository(DaoSession daoSession, RxBus bus) {
    return new TheoryRepository(daoSession, bus);
  }
}
