/*
 * Builds CertificateRepository instances for Dagger from providers of the DaoSession and RxBus.
 * get() delegates to provideInstance, which constructs a new repository on each call. The static
 * create and newCertificateRepository helpers build a factory or a repository directly.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificateRepository_Factory implements Factory<CertificateRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public CertificateRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public CertificateRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static CertificateRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // Both providers are read at construction time, so each new repository gets whatever session
    // and bus they currently supply.
    return new CertificateRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static CertificateRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new CertificateRepository_Factory(daoSessionProvider, busProvider);
  }

  public static CertificateRepository newCertificateRepository(DaoSession daoSession, RxBus rxBus) {
    return new CertificateRepository(daoSession, rxBus);
  }
}
