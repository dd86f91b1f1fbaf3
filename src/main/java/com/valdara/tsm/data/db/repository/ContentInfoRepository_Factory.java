/*
 * Builds ContentInfoRepository instances for Dagger from a DaoSession provider and an RxBus
 * provider. Each get() call goes through provideInstance and constructs a new repository, reading
 * both providers at that moment.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentInfoRepository_Factory implements Factory<ContentInfoRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public ContentInfoRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ContentInfoRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static ContentInfoRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new ContentInfoRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static ContentInfoRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new ContentInfoRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds a repository from an existing session and bus without using providers.
   */
  public static ContentInfoRepository newContentInfoRepository(DaoSession daoSession, RxBus rxBus) {
    return new ContentInfoRepository(daoSession, rxBus);
  }
}
