/*
 * Creates SongScoringInfoRepository objects for Dagger from a DaoSession provider and an RxBus
 * provider. Every get() reads both providers afresh and calls the constructor, so no instance is
 * kept here. The static create builds the factory, and newSongScoringInfoRepository takes the two
 * values directly when no providers are involved.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongScoringInfoRepository_Factory implements Factory<SongScoringInfoRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public SongScoringInfoRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SongScoringInfoRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Static, so a caller holding the two providers can build a repository without first making a
   * factory object.
   */
  public static SongScoringInfoRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongScoringInfoRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static SongScoringInfoRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new SongScoringInfoRepository_Factory(daoSessionProvider, busProvider);
  }

  public static SongScoringInfoRepository newSongScoringInfoRepository(
      DaoSession daoSession, RxBus rxBus) {
    return new SongScoringInfoRepository(daoSession, rxBus);
  }
}
