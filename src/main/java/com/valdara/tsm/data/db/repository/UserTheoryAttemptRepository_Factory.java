/*
 * Builds a new UserTheoryAttemptRepository on every get() from the current DaoSession and RxBus
 * providers. It has no fields to inject, so construction alone completes it.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserTheoryAttemptRepository_Factory implements Factory<UserTheoryAttemptRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public UserTheoryAttemptRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserTheoryAttemptRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Calls each provider once per repository built.
   */
  public static UserTheoryAttemptRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new UserTheoryAttemptRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Keeps the providers without calling them until get().
   */
  public static UserTheoryAttemptRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new UserTheoryAttemptRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds directly from the given values and bypasses the providers.
   */
  public static UserTheoryAttemptRepository newUserTheoryAttemptRepository(DaoSession daoSession,
      RxBus bus) {
    return new UserTheoryAttemptRepository(daoSession, bus);
  }
}
