/*
 * Dagger factory for UserProgressRepository: it keeps the DaoSession and RxBus providers and, on
 * each get(), resolves both and calls the constructor, with no fields to inject afterwards.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProgressRepository_Factory implements Factory<UserProgressRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public UserProgressRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserProgressRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * No member injection follows, since UserProgressRepository has no injected fields; this matches
   * newUserProgressRepository except that the arguments come from providers.
   */
  public static UserProgressRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new UserProgressRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static UserProgressRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    return new UserProgressRepository_Factory(daoSessionProvider, busProvider);
  }

  public static UserProgressRepository newUserProgressRepository(DaoSession daoSession, RxBus bus) {
    return new UserProgressRepository(daoSession, bus);
  }
}
