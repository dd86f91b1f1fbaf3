/*
 * Assigns CurriculumRepository's three Lazy repository fields on an instance that has already been
 * constructed. injectMembers wraps the stored providers in new DoubleCheck Lazy objects and passes
 * them to the static setters. The Factory calls those setters directly. Assigning the fields
 * directly requires them to be non-private and in this package.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CurriculumRepository_MembersInjector
    implements MembersInjector<CurriculumRepository> {
  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<UserLessonRepository> userLessonRepositoryProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  public CurriculumRepository_MembersInjector(
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider) {
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.userLessonRepositoryProvider = userLessonRepositoryProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
  }

  /**
   * Stores the providers; nothing is resolved until injectMembers runs and the Lazy values are
   * later read.
   */
  public static MembersInjector<CurriculumRepository> create(
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<UserLessonRepository> userLessonRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider) {
    return new CurriculumRepository_MembersInjector(
        userSongRepositoryProvider, userLessonRepositoryProvider, certificateRepositoryProvider);
  }

  @Override
  public void injectMembers(CurriculumRepository instance) {
    // Each call wraps the providers afresh, so repositories injected by separate calls do not
    // share cached instances.
    injectUserSongRepository(instance, DoubleCheck.lazy(userSongRepositoryProvider));
    injectUserLessonRepository(instance, DoubleCheck.lazy(userLessonRepositoryProvider));
    injectCertificateRepository(instance, DoubleCheck.lazy(certificateRepositoryProvider));
  }

  /**
   * Overwrites any Lazy already held by the field.
   */
  public static void injectUserSongRepository(
      CurriculumRepository instance, Lazy<UserSongRepository> userSongRepository) {
    instance.userSongRepository = userSongRepository;
  }

  public static void injectUserLessonRepository(
      CurriculumRepository instance, Lazy<UserLessonRepository> userLessonRepository) {
    instance.userLessonRepository = userLessonRepository;
  }

  public static void injectCertificateRepository(
      CurriculumRepository instance, Lazy<CertificateRepository> certificateRepository) {
    instance.certificateRepository = certificateRepository;
  }
}
