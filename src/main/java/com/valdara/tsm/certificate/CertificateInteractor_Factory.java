/*
 * Dagger factory that builds a CertificateInteractor from a UserRepository provider and a
 * FilePathUtilsMvpWrapper provider. create wraps the two providers in a factory instance, and get
 * pulls one value from each and constructs through provideInstance. newCertificateInteractor
 * constructs straight from ready instances, without providers.
 */
package com.valdara.tsm.certificate;

import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificateInteractor_Factory implements Factory<CertificateInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  public CertificateInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public CertificateInteractor get() {
    // Sharing provideInstance keeps one construction path for the instance and static entry
    // points.
    return provideInstance(userRepositoryProvider, filePathUtilsMvpWrapperProvider);
  }

  public static CertificateInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // A new CertificateInteractor is made on every call, and each provider is asked again, so
    // whether the arguments are shared depends on how those providers are scoped.
    return new CertificateInteractor(userRepositoryProvider.get(), filePathUtilsMvpWrapperProvider.get());
  }

  public static CertificateInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new CertificateInteractor_Factory(userRepositoryProvider, filePathUtilsMvpWrapperProvider);
  }

  public static CertificateInteractor newCertificateInteractor(UserRepository userRepository,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new CertificateInteractor(userRepository, filePathUtilsMvpWrapper);
  }
}
