/*
 * Hands out UserConfigRepository instances, fetching a DaoSession and RxBus from its providers
 * each time one is built.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserConfigRepository_Factory implements Factory<UserConfigRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  /**
   * Keeps the providers without calling them, so building the factory does not need the session or
   * bus yet.
   */
  public UserConfigRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserConfigRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Every call yields a distinct repository; newUserConfigRepository offers the same construction
   * for callers that already hold both dependencies.
   */
  public static UserConfigRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new UserConfigRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static UserConfigRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new UserConfigRepository_Factory(daoSessionProvider, busProvider);
  }

  public static UserConfigRepository newUserConfigRepository(DaoSession daoSession, RxBus bus) {
    return new UserConfigRepository(daoSession, bus);
  }
}
