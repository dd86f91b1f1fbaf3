/*
 * Dagger factory for PendingUploadRepository. get() calls provideInstance, which draws the
 * DaoSession and RxBus from the two providers on each call and passes them to the repository
 * constructor. The remaining static methods either wrap providers in a new factory or build the
 * repository from values that are already available.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingUploadRepository_Factory implements Factory<PendingUploadRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public PendingUploadRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public PendingUploadRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static PendingUploadRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new PendingUploadRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static PendingUploadRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new PendingUploadRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Constructs the repository from concrete arguments without going through any provider.
   */
  public static PendingUploadRepository newPendingUploadRepository(DaoSession daoSession,
      RxBus bus) {
    return new PendingUploadRepository(daoSession, bus);
  }
}
