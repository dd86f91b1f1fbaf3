/*
 * Supplies TheoryOptionRepository objects to the dependency graph, resolving the DaoSession and
 * RxBus providers only when get is called.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TheoryOptionRepository_Factory implements Factory<TheoryOptionRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  /**
   * Only stores the providers; nothing is resolved until get.
   */
  public TheoryOptionRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TheoryOptionRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Each call reads both providers afresh and builds a new repository. create wraps the providers
   * in a factory, while newTheoryOptionRepository skips providers entirely for callers that
   * already hold the session and bus.
   */
  public static TheoryOptionRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TheoryOptionRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static TheoryOptionRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TheoryOptionRepository_Factory(daoSessionProvider, busProvider);
  }

  public static TheoryOptionRepository newTheoryOptionRepository(DaoSession daoSession, RxBus bus) {
    return new TheoryOptionRepository(daoSession, bus);
  }
}
