/*
 * Dagger factory for LevelRequiredSongMappingRepository. get() delegates to provideInstance, which
 * fetches a DaoSession and an RxBus from the stored providers at call time and uses them to
 * construct the repository. The static create builds a factory around two providers, and
 * newLevelRequiredSongMappingRepository skips the providers and takes the two values directly.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LevelRequiredSongMappingRepository_Factory implements Factory<LevelRequiredSongMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public LevelRequiredSongMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LevelRequiredSongMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static LevelRequiredSongMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LevelRequiredSongMappingRepository(daoSessionProvider.get(), busProvider.get())
        ;
  }

  /**
   * No provider is read here, and resolving waits until get() is called.
   */
  public static LevelRequiredSongMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LevelRequiredSongMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static LevelRequiredSongMappingRepository newLevelRequiredSongMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new LevelRequiredSongMappingRepository(daoSession, bus);
  }
}
