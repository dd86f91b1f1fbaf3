/*
 * Fills the three deferred repository fields of an existing UserSongRepository: score, certificate
 * and song practice. injectMembers wraps each stored provider in its own DoubleCheck, so each
 * repository is created on the first get() of its field and the same object is returned after
 * that. The factory also uses the static inject methods after construction.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserSongRepository_MembersInjector implements MembersInjector<UserSongRepository> {
  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  private final Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider;

  public UserSongRepository_MembersInjector(
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider) {
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
    this.userSongPracticeRepositoryProvider = userSongPracticeRepositoryProvider;
  }

  public static MembersInjector<UserSongRepository> create(
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<UserSongPracticeRepository> userSongPracticeRepositoryProvider) {
    return new UserSongRepository_MembersInjector(
        scoreRepositoryProvider,
        certificateRepositoryProvider,
        userSongPracticeRepositoryProvider);
  }

  @Override
  public void injectMembers(UserSongRepository instance) {
    // The three assignments are independent, so their order does not matter. Because each call
    // makes new wrappers, two injected instances share cached repositories only if a provider
    // returns the same object.
    injectScoreRepository(instance, DoubleCheck.lazy(scoreRepositoryProvider));
    injectCertificateRepository(instance, DoubleCheck.lazy(certificateRepositoryProvider));
    injectUserSongPracticeRepository(instance, DoubleCheck.lazy(userSongPracticeRepositoryProvider));
  }

  public static void injectScoreRepository(
      UserSongRepository instance, Lazy<ScoreRepository> scoreRepository) {
    // Direct assignment requires the field to be visible from this package, as the package-private
    // fields of UserSongRepository are.
    instance.scoreRepository = scoreRepository;
  }

  public static void injectCertificateRepository(
      UserSongRepository instance, Lazy<CertificateRepository> certificateRepository) {
    instance.certificateRepository = certificateRepository;
  }

  public static void injectUserSongPracticeRepository(
      UserSongRepository instance,
      Lazy<UserSongPracticeRepository> userSongPracticeRepository) {
    instance.userSongPracticeRepository = userSongPracticeRepository;
  }
}
