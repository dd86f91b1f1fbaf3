/*
 * Dagger factory for EarTrainingQuestionRepository that keeps the session and bus providers and
 * builds a repository from them on demand.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EarTrainingQuestionRepository_Factory implements Factory<EarTrainingQuestionRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public EarTrainingQuestionRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  /**
   * Creates a new repository every call, asking both providers for their current values; nothing
   * is cached.
   */
  @Override
  public EarTrainingQuestionRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static path for callers that hold providers: it resolves the session first, then the bus, and
   * constructs the repository.
   */
  public static EarTrainingQuestionRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingQuestionRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Stores the providers in a new factory without resolving either of them.
   */
  public static EarTrainingQuestionRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new EarTrainingQuestionRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Takes resolved values directly and skips the providers; public access here reaches the
   * package-private constructor from outside the package.
   */
  public static EarTrainingQuestionRepository newEarTrainingQuestionRepository(DaoSession daoSession,
      RxBus bus) {
    return new EarTrainingQuestionRepository(daoSession, bus);
  }
}
