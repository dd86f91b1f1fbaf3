/*
 * Supplies UserGradeRepository instances for Dagger. provideInstance constructs the repository
 * from a DaoSession and RxBus, then sets its curriculum and certificate fields, each to its own
 * Lazy over the matching provider. Neither of those repositories is requested until the grade
 * repository first asks for it. The constructor and create only keep the four providers.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserGradeRepository_Factory implements Factory<UserGradeRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryLazyProvider;

  private final Provider<CertificateRepository> certificateRepositoryLazyProvider;

  public UserGradeRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<CurriculumRepository> curriculumRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.curriculumRepositoryLazyProvider = curriculumRepositoryLazyProvider;
    this.certificateRepositoryLazyProvider = certificateRepositoryLazyProvider;
  }

  @Override
  public UserGradeRepository get() {
    // Every call builds a new repository with new Lazy wrappers.
    return provideInstance(daoSessionProvider, busProvider, curriculumRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  public static UserGradeRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<CurriculumRepository> curriculumRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    UserGradeRepository instance = new UserGradeRepository(daoSessionProvider.get(), busProvider.get());
    // Both fields are set after the constructor returns, so they are null while it runs. Each
    // DoubleCheck calls its provider once and then returns the cached result.
    UserGradeRepository_MembersInjector.injectCurriculumRepositoryLazy(instance, DoubleCheck.lazy(curriculumRepositoryLazyProvider));
    UserGradeRepository_MembersInjector.injectCertificateRepositoryLazy(instance, DoubleCheck.lazy(certificateRepositoryLazyProvider));
    return instance;
  }

  public static UserGradeRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<CurriculumRepository> curriculumRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    return new UserGradeRepository_Factory(daoSessionProvider, busProvider, curriculumRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  public static UserGradeRepository newUserGradeRepository(DaoSession daoSession, RxBus bus) {
    // Skips member injection, so curriculumRepositoryLazy and certificateRepositoryLazy stay null
    // unless they are set later through UserGradeRepository_MembersInjector.
    return new UserGradeRepository(daoSession, bus);
  }
}
