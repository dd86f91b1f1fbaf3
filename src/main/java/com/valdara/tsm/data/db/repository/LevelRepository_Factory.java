/*
 * Dagger factory for LevelRepository. get() resolves the DaoSession and RxBus providers through
 * provideInstance and constructs a repository from the two results.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LevelRepository_Factory implements Factory<LevelRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public LevelRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LevelRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static LevelRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LevelRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Holds the providers for later use, and resolving them is left to each get() call.
   */
  public static LevelRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LevelRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds the repository from a session and bus that the caller already has.
   */
  public static LevelRepository newLevelRepository(DaoSession daoSession, RxBus bus) {
    return new LevelRepository(daoSession, bus);
  }
}
