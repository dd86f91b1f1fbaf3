/*
 * Sets the two Lazy repository fields of an already-built UserStageRepository. injectMembers wraps
 * each stored provider in a fresh memoizing Lazy and hands it to the static setters, which the
 * factory also calls directly. The setters write package-private fields, so this class must stay
 * in the repository's package.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserStageRepository_MembersInjector implements MembersInjector<UserStageRepository> {
  private final Provider<UserGradeRepository> userGradeRepositoryLazyProvider;

  private final Provider<CertificateRepository> certificateRepositoryLazyProvider;

  public UserStageRepository_MembersInjector(
      Provider<UserGradeRepository> userGradeRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    this.userGradeRepositoryLazyProvider = userGradeRepositoryLazyProvider;
    this.certificateRepositoryLazyProvider = certificateRepositoryLazyProvider;
  }

  public static MembersInjector<UserStageRepository> create(
      Provider<UserGradeRepository> userGradeRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    return new UserStageRepository_MembersInjector(userGradeRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserStageRepository instance) {
    // A new DoubleCheck is made on each call, so two injected instances never share a cached grade
    // repository through this Lazy.
    injectUserGradeRepositoryLazy(instance, DoubleCheck.lazy(userGradeRepositoryLazyProvider));
    injectCertificateRepositoryLazy(instance, DoubleCheck.lazy(certificateRepositoryLazyProvider));
  }

  /**
   * Assigns the given Lazy as is. A null argument leaves the field null.
   */
  public static void injectUserGradeRepositoryLazy(
      UserStageRepository instance, Lazy<UserGradeRepository> userGradeRepositoryLazy) {
    instance.userGradeRepositoryLazy = userGradeRepositoryLazy;
  }

  public static void injectCertificateRepositoryLazy(
      UserStageRepository instance, Lazy<CertificateRepository> certificateRepositoryLazy) {
    instance.certificateRepositoryLazy = certificateRepositoryLazy;
  }
}
