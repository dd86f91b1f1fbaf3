/*
 * Dagger factory for EarTrainingRepository that holds session and bus providers and uses them to
 * build repositories.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingRepository_Factory implements Factory<EarTrainingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public EarTrainingRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Each call resolves both providers again and returns a new repository.
   */
  @Override
  public EarTrainingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static builder that reads the session provider before the bus provider and passes both results
   * to the constructor.
   */
  public static EarTrainingRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new EarTrainingRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Wraps the providers in a factory; no value is fetched at this point.
   */
  public static EarTrainingRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new EarTrainingRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds from resolved values without providers, giving outside packages a way to call the
   * package-private constructor.
   */
  public static EarTrainingRepository newEarTrainingRepository(DaoSession daoSession, RxBus bus) {
    return new EarTrainingRepository(daoSession, bus);
  }
}
