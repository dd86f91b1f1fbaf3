/*
 * Provides TheoryQuestionRepository instances, keeping the DaoSession and RxBus providers and
 * resolving them only on demand.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TheoryQuestionRepository_Factory implements Factory<TheoryQuestionRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public TheoryQuestionRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TheoryQuestionRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Asks each provider once per call and constructs a new repository from the results, so no
   * instance is cached here.
   */
  public static TheoryQuestionRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TheoryQuestionRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Packages the two providers into a factory; newTheoryQuestionRepository is the alternative for
   * callers that hold a session and bus directly.
   */
  public static TheoryQuestionRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new TheoryQuestionRepository_Factory(daoSessionProvider, busProvider);
  }

  public static TheoryQuestionRepository newTheoryQuestionRepository(DaoSession daoSession,
      RxBus bus) {
    return new TheoryQuestionRepository(daoSession, bus);
  }
}
