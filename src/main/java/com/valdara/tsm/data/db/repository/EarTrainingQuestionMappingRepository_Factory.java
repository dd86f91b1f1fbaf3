/*
 * Dagger factory for EarTrainingQuestionMappingRepository that keeps session and bus providers and
 * turns them into a new repository whenever one is requested.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingQuestionMappingRepository_Factory implements Factory<EarTrainingQuestionMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public EarTrainingQuestionMappingRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Every call produces a separate repository from fresh provider values; this factory holds no
   * instance.
   */
  @Override
  public EarTrainingQuestionMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static builder that resolves the session provider, then the bus provider, and passes both
   * values to the package-private constructor.
   */
  public static EarTrainingQuestionMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingQuestionMappingRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Creates a factory holding the given providers; no value is fetched until get runs.
   */
  public static EarTrainingQuestionMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingQuestionMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds the repository from values the caller already has, bypassing providers, and makes the
   * package-private constructor usable from other packages.
   */
  public static EarTrainingQuestionMappingRepository newEarTrainingQuestionMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new EarTrainingQuestionMappingRepository(daoSession, bus);
  }
}
