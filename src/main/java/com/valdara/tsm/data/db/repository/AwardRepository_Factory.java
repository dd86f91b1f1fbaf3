/*
 * Builds AwardRepository instances for Dagger from a DaoSession provider and an RxBus provider.
 * get() goes through provideInstance, which reads both providers and constructs a new repository
 * every time; this factory itself caches nothing.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwardRepository_Factory implements Factory<AwardRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public AwardRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public AwardRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static AwardRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new AwardRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static AwardRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new AwardRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Constructs directly from a session and bus the caller supplies, bypassing providers.
   */
  public static AwardRepository newAwardRepository(DaoSession daoSession, RxBus rxBus) {
    return new AwardRepository(daoSession, rxBus);
  }
}
