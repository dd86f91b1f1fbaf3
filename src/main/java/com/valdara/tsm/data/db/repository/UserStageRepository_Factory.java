/*
 * Builds UserStageRepository instances for Dagger. Each get() creates a new repository from the
 * current DaoSession and RxBus providers, then fills its two lazy repository fields. The
 * constructor runs first because the fields can only be set on an existing object. The fields stay
 * null only until provideInstance returns.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStageRepository_Factory implements Factory<UserStageRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserGradeRepository> userGradeRepositoryLazyProvider;

  private final Provider<CertificateRepository> certificateRepositoryLazyProvider;

  public UserStageRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider, Provider<UserGradeRepository> userGradeRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userGradeRepositoryLazyProvider = userGradeRepositoryLazyProvider;
    this.certificateRepositoryLazyProvider = certificateRepositoryLazyProvider;
  }

  /**
   * Delegates to provideInstance, so every call yields a separate repository.
   */
  @Override
  public UserStageRepository get() {
    return provideInstance(
        daoSessionProvider, busProvider, userGradeRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  public static UserStageRepository provideInstance(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserGradeRepository> userGradeRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    UserStageRepository instance = new UserStageRepository(daoSessionProvider.get(), busProvider.get());
    // DoubleCheck.lazy wraps the provider without calling it. The grade repository is fetched on
    // the first get() of the Lazy, and that same object is returned on later calls. Each new
    // instance gets its own Lazy.
    UserStageRepository_MembersInjector.injectUserGradeRepositoryLazy(instance, DoubleCheck.lazy(userGradeRepositoryLazyProvider));
    UserStageRepository_MembersInjector.injectCertificateRepositoryLazy(instance, DoubleCheck.lazy(certificateRepositoryLazyProvider));
    return instance;
  }

  /**
   * Stores the providers without calling them. No repository is built until get().
   */
  public static UserStageRepository_Factory create(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserGradeRepository> userGradeRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    return new UserStageRepository_Factory(daoSessionProvider, busProvider, userGradeRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  /**
   * Builds the repository through the constructor alone. Both lazy fields stay unset unless a
   * members injector is run on the result.
   */
  public static UserStageRepository newUserStageRepository(DaoSession daoSession, RxBus bus) {
    return new UserStageRepository(daoSession, bus);
  }
}
