/*
 * Supplies GradeCertificateInteractor instances to Dagger from providers of the two repositories
 * it needs.
 */
package com.valdara.tsm.intermediateScreens.gradeCertificate;

import com.valdara.tsm.data.db.repository.UserGradeRepository;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GradeCertificateInteractor_Factory implements Factory<GradeCertificateInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserGradeRepository> userGradeRepositoryProvider;

  public GradeCertificateInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userGradeRepositoryProvider = userGradeRepositoryProvider;
  }

  @Override
  public GradeCertificateInteractor get() {
    return provideInstance(userRepositoryProvider, userGradeRepositoryProvider);
  }

  /**
   * Static entry point that resolves the user repository provider, then the user grade one, and
   * passes them in that order.
   */
  public static GradeCertificateInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider) {
    return new GradeCertificateInteractor(
        userRepositoryProvider.get(), userGradeRepositoryProvider.get());
  }

  /**
   * Stores the providers without calling them; resolution waits for get.
   */
  public static GradeCertificateInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserGradeRepository> userGradeRepositoryProvider) {
    return new GradeCertificateInteractor_Factory(userRepositoryProvider, userGradeRepositoryProvider);
  }

  /**
   * For callers that already hold both repositories; no provider is involved.
   */
  public static GradeCertificateInteractor newGradeCertificateInteractor(
      UserRepository userRepository, UserGradeRepository userGradeRepository) {
    return new GradeCertificateInteractor(userRepository, userGradeRepository);
  }
}
