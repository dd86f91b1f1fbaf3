/*
 * Sets the two Lazy fields of a UserGradeRepository that has already been constructed.
 * injectMembers wraps each stored provider and calls the static setters, which the factory also
 * calls directly after construction. The setters assign package-visible fields, so this class must
 * stay in their package.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserGradeRepository_MembersInjector implements MembersInjector<UserGradeRepository> {
  private final Provider<CurriculumRepository> curriculumRepositoryLazyProvider;

  private final Provider<CertificateRepository> certificateRepositoryLazyProvider;

  public UserGradeRepository_MembersInjector(
      Provider<CurriculumRepository> curriculumRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    this.curriculumRepositoryLazyProvider = curriculumRepositoryLazyProvider;
    this.certificateRepositoryLazyProvider = certificateRepositoryLazyProvider;
  }

  public static MembersInjector<UserGradeRepository> create(
      Provider<CurriculumRepository> curriculumRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    return new UserGradeRepository_MembersInjector(curriculumRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserGradeRepository instance) {
    // Each field gets its own DoubleCheck, so the curriculum and certificate repositories are
    // resolved independently, each on its first use.
    injectCurriculumRepositoryLazy(instance, DoubleCheck.lazy(curriculumRepositoryLazyProvider));
    injectCertificateRepositoryLazy(instance, DoubleCheck.lazy(certificateRepositoryLazyProvider));
  }

  public static void injectCurriculumRepositoryLazy(UserGradeRepository instance,
      Lazy<CurriculumRepository> curriculumRepositoryLazy) {
    // Replaces any earlier value, so injecting twice keeps only the last Lazy.
    instance.curriculumRepositoryLazy = curriculumRepositoryLazy;
  }

  public static void injectCertificateRepositoryLazy(UserGradeRepository instance,
      Lazy<CertificateRepository> certificateRepositoryLazy) {
    instance.certificateRepositoryLazy = certificateRepositoryLazy;
  }
}
