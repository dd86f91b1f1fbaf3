/*
 * Supplies StageRepository instances for Dagger from a DaoSession provider and an RxBus provider.
 * Each get() goes through provideInstance, which reads both providers and calls the constructor,
 * so every call yields a new object. create builds the factory around given providers, and
 * newStageRepository constructs directly from a session and a bus.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StageRepository_Factory implements Factory<StageRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public StageRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public StageRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static StageRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new StageRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static StageRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new StageRepository_Factory(daoSessionProvider, busProvider);
  }

  public static StageRepository newStageRepository(DaoSession daoSession, RxBus rxBus) {
    return new StageRepository(daoSession, rxBus);
  }
}
