/*
 * Dagger factory for SchoolRepository. get() goes through provideInstance, which asks both
 * providers for their current value and constructs the repository with the session and bus they
 * return.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchoolRepository_Factory implements Factory<SchoolRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SchoolRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SchoolRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static SchoolRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SchoolRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Stores the given providers and leaves them unresolved until get().
   */
  public static SchoolRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SchoolRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds a SchoolRepository from an already-resolved session and bus.
   */
  public static SchoolRepository newSchoolRepository(DaoSession daoSession, RxBus bus) {
    return new SchoolRepository(daoSession, bus);
  }
}
