/*
 * Builds a new UserTheoryQuestionsAttemptRepository from the current session and bus on each
 * get(). With no injected fields, the constructor call is all it needs.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserTheoryQuestionsAttemptRepository_Factory implements Factory<UserTheoryQuestionsAttemptRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public UserTheoryQuestionsAttemptRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserTheoryQuestionsAttemptRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Calls each provider once per repository built.
   */
  public static UserTheoryQuestionsAttemptRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserTheoryQuestionsAttemptRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Holds the providers only and builds nothing here.
   */
  public static UserTheoryQuestionsAttemptRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserTheoryQuestionsAttemptRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Constructs directly from the given values and bypasses the providers.
   */
  public static UserTheoryQuestionsAttemptRepository newUserTheoryQuestionsAttemptRepository(
      DaoSession daoSession, RxBus bus) {
    return new UserTheoryQuestionsAttemptRepository(daoSession, bus);
  }
}
