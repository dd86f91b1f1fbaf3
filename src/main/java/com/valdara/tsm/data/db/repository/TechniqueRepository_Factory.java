/*
 * Builds TechniqueRepository instances for Dagger. The providers passed to create or to the
 * constructor are held unread until get. get then pulls one DaoSession and one RxBus from them and
 * hands both to the repository constructor.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TechniqueRepository_Factory implements Factory<TechniqueRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public TechniqueRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TechniqueRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Calls each provider once per invocation, so repeated get calls yield a new repository each
   * time unless the providers themselves return shared objects.
   */
  public static TechniqueRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TechniqueRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static TechniqueRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TechniqueRepository_Factory(daoSessionProvider, busProvider);
  }

  public static TechniqueRepository newTechniqueRepository(DaoSession daoSession, RxBus bus) {
    return new TechniqueRepository(daoSession, bus);
  }
}
