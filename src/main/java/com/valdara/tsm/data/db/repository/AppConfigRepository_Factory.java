/*
 * Builds AppConfigRepository instances for Dagger from a DaoSession provider and an RxBus
 * provider. Instances come either through the Factory get() path or through the static helpers.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigRepository_Factory implements Factory<AppConfigRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public AppConfigRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public AppConfigRepository get() {
    // Delegates to provideInstance, which reads both providers and constructs a repository on
    // every call; this factory keeps no instance of its own.
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static AppConfigRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new AppConfigRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static AppConfigRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new AppConfigRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds a repository from values the caller already holds, without going through providers.
   */
  public static AppConfigRepository newAppConfigRepository(DaoSession daoSession, RxBus rxBus) {
    return new AppConfigRepository(daoSession, rxBus);
  }
}
