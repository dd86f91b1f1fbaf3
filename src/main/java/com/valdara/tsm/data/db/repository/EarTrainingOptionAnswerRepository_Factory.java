/*
 * Dagger factory that keeps providers for the DAO session and the event bus, and builds an
 * EarTrainingOptionAnswerRepository from them on request.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingOptionAnswerRepository_Factory implements Factory<EarTrainingOptionAnswerRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public EarTrainingOptionAnswerRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Each call reads both providers again and constructs a new repository; this factory caches
   * nothing.
   */
  @Override
  public EarTrainingOptionAnswerRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static, so callers that already hold the providers can build an instance without a factory
   * object; the session provider is read before the bus provider.
   */
  public static EarTrainingOptionAnswerRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingOptionAnswerRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static EarTrainingOptionAnswerRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingOptionAnswerRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds from values that are already resolved and skips the providers; being public, it reaches
   * the package-private constructor from outside this package.
   */
  public static EarTrainingOptionAnswerRepository newEarTrainingOptionAnswerRepository(
      DaoSession daoSession, RxBus bus) {
    return new EarTrainingOptionAnswerRepository(daoSession, bus);
  }
}
