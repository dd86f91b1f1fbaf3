/*
 * Builds UserLessonRepository instances for Dagger in two steps: the DaoSession and RxBus
 * providers are resolved right away and passed to the constructor, then five repository providers
 * are each wrapped in a memoizing Lazy and written into the new instance's fields through
 * UserLessonRepository_MembersInjector. The factory holds only the seven providers and keeps no
 * instance, so every get() yields a fresh repository; any reuse or scoping is not handled here.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLessonRepository_Factory implements Factory<UserLessonRepository> {
  /**
   * Resolved eagerly in provideInstance; together with busProvider it supplies the only two
   * constructor arguments.
   */
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  /**
   * This and the next four providers are never called here directly; they go to DoubleCheck.lazy,
   * so the repositories behind them are built only when the lesson repository first calls get() on
   * the Lazy.
   */
  private final Provider<UserTechniqueRepository> userTechniqueRepositoryLazyProvider;

  private final Provider<UserEarTrainingRepository> userEarTrainingRepositoryLazyProvider;

  private final Provider<UserTheoryRepository> userTheoryRepositoryLazyProvider;

  private final Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazyProvider;

  private final Provider<CertificateRepository> certificateRepositoryLazyProvider;

  public UserLessonRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryLazyProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryLazyProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryLazyProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userTechniqueRepositoryLazyProvider = userTechniqueRepositoryLazyProvider;
    this.userEarTrainingRepositoryLazyProvider = userEarTrainingRepositoryLazyProvider;
    this.userTheoryRepositoryLazyProvider = userTheoryRepositoryLazyProvider;
    this.userSightReadingGroupRepositoryLazyProvider = userSightReadingGroupRepositoryLazyProvider;
    this.certificateRepositoryLazyProvider = certificateRepositoryLazyProvider;
  }

  /**
   * Delegates to the static provideInstance, so the same construction path is also usable without
   * a factory object.
   */
  @Override
  public UserLessonRepository get() {
    return provideInstance(daoSessionProvider, busProvider, userTechniqueRepositoryLazyProvider, userEarTrainingRepositoryLazyProvider, userTheoryRepositoryLazyProvider, userSightReadingGroupRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  /**
   * Construction must come before injection because the MembersInjector setters write into an
   * existing instance; each call makes new Lazy wrappers, so two repositories never share a cached
   * value through this method.
   */
  public static UserLessonRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryLazyProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryLazyProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryLazyProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    UserLessonRepository instance = new UserLessonRepository(daoSessionProvider.get(), busProvider.get());
    // DoubleCheck.lazy calls the provider on the first get(), under a lock, and returns that same
    // object on every later get().
    UserLessonRepository_MembersInjector.injectUserTechniqueRepositoryLazy(instance, DoubleCheck.lazy(userTechniqueRepositoryLazyProvider));
    UserLessonRepository_MembersInjector.injectUserEarTrainingRepositoryLazy(instance, DoubleCheck.lazy(userEarTrainingRepositoryLazyProvider));
    UserLessonRepository_MembersInjector.injectUserTheoryRepositoryLazy(instance, DoubleCheck.lazy(userTheoryRepositoryLazyProvider));
    UserLessonRepository_MembersInjector.injectUserSightReadingGroupRepositoryLazy(instance, DoubleCheck.lazy(userSightReadingGroupRepositoryLazyProvider));
    UserLessonRepository_MembersInjector.injectCertificateRepositoryLazy(instance, DoubleCheck.lazy(certificateRepositoryLazyProvider));
    return instance;
  }

  /**
   * Only stores the providers; none of them is resolved until get().
   */
  public static UserLessonRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTechniqueRepository> userTechniqueRepositoryLazyProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryLazyProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryLazyProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    return new UserLessonRepository_Factory(daoSessionProvider, busProvider, userTechniqueRepositoryLazyProvider, userEarTrainingRepositoryLazyProvider, userTheoryRepositoryLazyProvider, userSightReadingGroupRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  /**
   * Runs the constructor only: none of the five Lazy fields is assigned here, so they stay null
   * until the MembersInjector setters run.
   */
  public static UserLessonRepository newUserLessonRepository(DaoSession daoSession, RxBus bus) {
    return new UserLessonRepository(daoSession, bus);
  }
}
