/*
 * Creates UserSongRepository instances for dependency injection in two steps. First the
 * constructor receives the session and bus from their providers. Then the members injector sets
 * the score, certificate and song practice repository fields. Each get() builds a new repository
 * and wraps the three providers in fresh DoubleCheck objects, so none of those repositories is
 * created until the new instance first uses it.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSongRepository_Factory implements Factory<UserSongRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  private final Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider;

  /**
   * Stores only the providers; nothing is resolved until get() is called.
   */
  public UserSongRepository_Factory(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
    this.userSongPracticeRepositoryProvider = userSongPracticeRepositoryProvider;
  }

  @Override
  public UserSongRepository get() {
    return provideInstance(
        daoSessionProvider,
        busProvider,
        scoreRepositoryProvider,
        certificateRepositoryProvider,
        userSongPracticeRepositoryProvider);
  }

  public static UserSongRepository provideInstance(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider) {
    UserSongRepository instance =
        new UserSongRepository(daoSessionProvider.get(), busProvider.get());
    // Field injection happens after construction, so the constructor itself cannot use these three
    // fields.
    UserSongRepository_MembersInjector.injectScoreRepository(
        instance, DoubleCheck.lazy(scoreRepositoryProvider));
    UserSongRepository_MembersInjector.injectCertificateRepository(
        instance, DoubleCheck.lazy(certificateRepositoryProvider));
    UserSongRepository_MembersInjector.injectUserSongPracticeRepository(
        instance, DoubleCheck.lazy(userSongPracticeRepositoryProvider));
    return instance;
  }

  public static UserSongRepository_Factory create(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider) {
    return new UserSongRepository_Factory(
        daoSessionProvider,
        busProvider,
        scoreRepositoryProvider,
        certificateRepositoryProvider,
        userSongPracticeRepositoryProvider);
  }

  /**
   * Constructs without field injection, so the three deferred fields stay null. The methods that
   * touch scores, certificates or practices need a members injector to run first.
   */
  public static UserSongRepository newUserSongRepository(DaoSession daoSession, RxBus bus) {
    return new UserSongRepository(daoSession, bus);
  }
}
