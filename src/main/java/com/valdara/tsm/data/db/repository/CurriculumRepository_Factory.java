/*
 * Builds CurriculumRepository instances for Dagger. It constructs each repository with the session
 * and bus, then fills its three Lazy repository fields. Those fields are set after the
 * constructor, using CurriculumRepository_MembersInjector's static setters. The factory holds a
 * provider for each dependency and reads them only when an instance is built.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CurriculumRepository_Factory implements Factory<CurriculumRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<UserLessonRepository> userLessonRepositoryProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  public CurriculumRepository_Factory(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.userLessonRepositoryProvider = userLessonRepositoryProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
  }

  @Override
  public CurriculumRepository get() {
    // Delegates to provideInstance, so every get() yields a new, fully injected repository.
    return provideInstance(
        daoSessionProvider,
        busProvider,
        userSongRepositoryProvider,
        userLessonRepositoryProvider,
        certificateRepositoryProvider);
  }

  public static CurriculumRepository provideInstance(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider) {
    // The constructor sees only the session and bus; the Lazy fields are assigned on the next
    // lines.
    CurriculumRepository instance =
        new CurriculumRepository(daoSessionProvider.get(), busProvider.get());
    // DoubleCheck.lazy wraps each provider so the first get() on the Lazy obtains one instance and
    // later calls return that same cached instance. Each new repository receives its own Lazy
    // wrappers.
    CurriculumRepository_MembersInjector.injectUserSongRepository(
        instance, DoubleCheck.lazy(userSongRepositoryProvider));
    CurriculumRepository_MembersInjector.injectUserLessonRepository(
        instance, DoubleCheck.lazy(userLessonRepositoryProvider));
    CurriculumRepository_MembersInjector.injectCertificateRepository(
        instance, DoubleCheck.lazy(certificateRepositoryProvider));
    return instance;
  }

  public static CurriculumRepository_Factory create(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider) {
    return new CurriculumRepository_Factory(
        daoSessionProvider,
        busProvider,
        userSongRepositoryProvider,
        userLessonRepositoryProvider,
        certificateRepositoryProvider);
  }

  /**
   * Constructs with the session and bus only. The three Lazy fields stay unset unless a
   * MembersInjector fills them, so the bulk delete would fail on such an instance.
   */
  public static CurriculumRepository newCurriculumRepository(DaoSession daoSession, RxBus rxBus) {
    return new CurriculumRepository(daoSession, rxBus);
  }
}
