/*
 * Supplies UserSightReadingRepository instances for dependency injection. Each get() constructs a
 * new one from the current DaoSession and RxBus that the providers return.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSightReadingRepository_Factory implements Factory<UserSightReadingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public UserSightReadingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserSightReadingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * This repository has no injected fields, so construction alone completes it and no members
   * injector runs.
   */
  public static UserSightReadingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserSightReadingRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static UserSightReadingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserSightReadingRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Performs the same construction as provideInstance, but takes values instead of providers.
   */
  public static UserSightReadingRepository newUserSightReadingRepository(
      DaoSession daoSession, RxBus bus) {
    return new UserSightReadingRepository(daoSession, bus);
  }
}
