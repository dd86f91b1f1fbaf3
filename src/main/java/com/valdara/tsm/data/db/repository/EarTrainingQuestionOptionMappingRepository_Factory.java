/*
 * Dagger factory for EarTrainingQuestionOptionMappingRepository that stores a DAO session provider
 * and an event bus provider and builds repositories from them.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingQuestionOptionMappingRepository_Factory implements Factory<EarTrainingQuestionOptionMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public EarTrainingQuestionOptionMappingRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Returns a new repository on each call, resolving both providers each time rather than reusing
   * an earlier result.
   */
  @Override
  public EarTrainingQuestionOptionMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static helper that takes the providers, reads the session and then the bus, and calls the
   * constructor with those values.
   */
  public static EarTrainingQuestionOptionMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingQuestionOptionMappingRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Only wraps the providers in a new factory; resolving them waits until get.
   */
  public static EarTrainingQuestionOptionMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingQuestionOptionMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Constructs from already-resolved session and bus values without touching any provider; it is
   * public, so it opens the package-private constructor to other packages.
   */
  public static EarTrainingQuestionOptionMappingRepository newEarTrainingQuestionOptionMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new EarTrainingQuestionOptionMappingRepository(daoSession, bus);
  }
}
