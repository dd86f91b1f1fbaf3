/*
 * Supplies UserEarTrainingAttemptRepository objects for injection, reading the DaoSession and
 * RxBus providers only at creation time.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserEarTrainingAttemptRepository_Factory implements Factory<UserEarTrainingAttemptRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  /**
   * Only records the two providers; no dependency is resolved while the factory is built.
   */
  public UserEarTrainingAttemptRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserEarTrainingAttemptRepository get() {
    // Each call goes through provideInstance and so returns a freshly constructed repository,
    // never a stored one.
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static UserEarTrainingAttemptRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserEarTrainingAttemptRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static UserEarTrainingAttemptRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserEarTrainingAttemptRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds the repository from objects the caller already has, without any provider; create is the
   * provider-based counterpart.
   */
  public static UserEarTrainingAttemptRepository newUserEarTrainingAttemptRepository(
      DaoSession daoSession, RxBus bus) {
    return new UserEarTrainingAttemptRepository(daoSession, bus);
  }
}
