/*
 * Dagger factory for GradeConceptRepository that keeps session and bus providers and creates the
 * repository from them.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradeConceptRepository_Factory implements Factory<GradeConceptRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public GradeConceptRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Produces a new repository per call from freshly resolved provider values; the factory keeps no
   * instance.
   */
  @Override
  public GradeConceptRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static helper that resolves the session and then the bus from their providers and calls the
   * constructor.
   */
  public static GradeConceptRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new GradeConceptRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Creates a factory holding the two providers; nothing is resolved until get is called.
   */
  public static GradeConceptRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new GradeConceptRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Constructs from values the caller already holds and bypasses providers; it is the public route
   * to the package-private constructor.
   */
  public static GradeConceptRepository newGradeConceptRepository(DaoSession daoSession, RxBus bus) {
    return new GradeConceptRepository(daoSession, bus);
  }
}
