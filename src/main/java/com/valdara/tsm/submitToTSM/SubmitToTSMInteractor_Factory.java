/*
 * Builds SubmitToTSMInteractor instances for Dagger from four Provider objects, one for each
 * constructor argument. get() asks every provider for a value and constructs a new interactor on
 * each call, so this class caches nothing. Whether the repositories or the info are shared depends
 * only on what the providers return. The static helpers expose the same construction: create wraps
 * providers in a factory, provideInstance builds from providers, and newSubmitToTSMInteractor
 * builds from ready values.
 */
package com.valdara.tsm.submitToTSM;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.data.db.repository.PendingUploadRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubmitToTSMInteractor_Factory implements Factory<SubmitToTSMInteractor> {
  /**
   * Providers are stored rather than their values, so each dependency is resolved only when get()
   * runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PendingUploadRepository> pendingUploadRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> infoProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Only stores the providers; no provider is called until get() or provideInstance runs.
   */
  public SubmitToTSMInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.pendingUploadRepositoryProvider = pendingUploadRepositoryProvider;
    this.infoProvider = infoProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  @Override
  public SubmitToTSMInteractor get() {
    // Hands this factory's own providers to the static builder, so get() and provideInstance build
    // in the same way.
    return provideInstance(
        userRepositoryProvider,
        pendingUploadRepositoryProvider,
        infoProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Calls each provider's get() once, in the order of the constructor parameters.
   */
  public static SubmitToTSMInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    // The argument order must match the SubmitToTSMInteractor constructor exactly: userRepository,
    // pendingUploadRepository, info, filePathUtilsMvpWrapper.
    return new SubmitToTSMInteractor(
        userRepositoryProvider.get(),
        pendingUploadRepositoryProvider.get(),
        infoProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Returns a new factory on every call, with no check on the providers passed in.
   */
  public static SubmitToTSMInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PendingUploadRepository> pendingUploadRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> infoProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new SubmitToTSMInteractor_Factory(
        userRepositoryProvider,
        pendingUploadRepositoryProvider,
        infoProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Skips the providers and passes the given values straight to the constructor, which is useful
   * when the dependencies already exist.
   */
  public static SubmitToTSMInteractor newSubmitToTSMInteractor(
      UserRepository userRepository,
      PendingUploadRepository pendingUploadRepository,
      TSMApp.ApiAdditionalInfo info,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new SubmitToTSMInteractor(
        userRepository, pendingUploadRepository, info, filePathUtilsMvpWrapper);
  }
}
