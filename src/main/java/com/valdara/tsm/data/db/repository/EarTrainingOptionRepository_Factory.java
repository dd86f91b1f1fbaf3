/*
 * Dagger factory for EarTrainingOptionRepository that holds a DAO session provider and a bus
 * provider and builds the repository from them.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingOptionRepository_Factory implements Factory<EarTrainingOptionRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public EarTrainingOptionRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Builds a new repository on every call, asking both providers for fresh values; no instance is
   * kept here.
   */
  @Override
  public EarTrainingOptionRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static entry point that takes the providers, resolves the session first and then the bus, and
   * passes both to the constructor.
   */
  public static EarTrainingOptionRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingOptionRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Wraps the two providers in a factory without resolving them.
   */
  public static EarTrainingOptionRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingOptionRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Constructs directly from resolved values and skips provider lookup; it gives other packages
   * access to the package-private constructor.
   */
  public static EarTrainingOptionRepository newEarTrainingOptionRepository(DaoSession daoSession,
      RxBus bus) {
    return new EarTrainingOptionRepository(daoSession, bus);
  }
}
