/*
 * Creates ContentDownloaderInteractor instances for Dagger from three providers held as fields.
 * get() and the static provideInstance resolve each provider once per call and pass the results in
 * constructor order: user repository, API info, then disk cache wrapper. create builds the factory
 * itself, and newContentDownloaderInteractor builds an interactor from ready values without
 * providers.
 */
package com.valdara.tsm.contentDownloader;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentDownloaderInteractor_Factory implements Factory<ContentDownloaderInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerProvider;

  public ContentDownloaderInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.additionalInfoProvider = additionalInfoProvider;
    this.diskCacheManagerProvider = diskCacheManagerProvider;
  }

  @Override
  public ContentDownloaderInteractor get() {
    return provideInstance(
        userRepositoryProvider, additionalInfoProvider, diskCacheManagerProvider);
  }

  public static ContentDownloaderInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerProvider) {
    // Each call yields a new interactor; whether the three dependencies are shared depends on how
    // their providers are scoped.
    return new ContentDownloaderInteractor(
        userRepositoryProvider.get(),
        additionalInfoProvider.get(),
        diskCacheManagerProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public static ContentDownloaderInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerProvider) {
    return new ContentDownloaderInteractor_Factory(
        userRepositoryProvider, additionalInfoProvider, diskCacheManagerProvider);
  }

  /**
   * Bypasses providers for callers that already hold all three dependencies.
   */
  public static ContentDownloaderInteractor newContentDownloaderInteractor(
      UserRepository userRepository,
      TSMApp.ApiAdditionalInfo additionalInfo,
      DiskCacheManagerMvpWrapper diskCacheManager) {
    return new ContentDownloaderInteractor(userRepository, additionalInfo, diskCacheManager);
  }
}
