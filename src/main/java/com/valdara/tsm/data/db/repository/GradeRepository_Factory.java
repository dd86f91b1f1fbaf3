/*
 * Dagger factory for GradeRepository that holds a DAO session provider and a bus provider and
 * builds a repository from them.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradeRepository_Factory implements Factory<GradeRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public GradeRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Builds a separate repository every time it is called, asking both providers again; nothing is
   * cached.
   */
  @Override
  public GradeRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static builder that resolves the session, then the bus, and passes both to the constructor.
   */
  public static GradeRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new GradeRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Puts the providers into a new factory without resolving them.
   */
  public static GradeRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new GradeRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Constructs from resolved values directly and gives other packages access to the
   * package-private constructor.
   */
  public static GradeRepository newGradeRepository(DaoSession daoSession, RxBus bus) {
    return new GradeRepository(daoSession, bus);
  }
}
