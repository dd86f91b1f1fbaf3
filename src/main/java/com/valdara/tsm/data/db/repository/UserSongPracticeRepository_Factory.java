/*
 * Supplies UserSongPracticeRepository instances for dependency injection. Each get() constructs a
 * new one from the current DaoSession and RxBus that the providers return.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSongPracticeRepository_Factory implements Factory<UserSongPracticeRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public UserSongPracticeRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserSongPracticeRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * The repository has no injected fields, so construction alone completes it and no members
   * injector runs.
   */
  public static UserSongPracticeRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserSongPracticeRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static UserSongPracticeRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserSongPracticeRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Performs the same construction as provideInstance, but takes values instead of providers.
   */
  public static UserSongPracticeRepository newUserSongPracticeRepository(
      DaoSession daoSession, RxBus bus) {
    return new UserSongPracticeRepository(daoSession, bus);
  }
}
