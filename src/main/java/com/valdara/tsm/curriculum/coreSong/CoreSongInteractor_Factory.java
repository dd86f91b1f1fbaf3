/*
 * Builds CoreSongInteractor instances for Dagger from eight providers, one per constructor
 * argument. get delegates to provideInstance, which pulls a value from each provider at call time,
 * so each get builds a new interactor even if a provider returns a shared object. create wraps
 * providers into a factory without resolving them. newCoreSongInteractor builds directly from
 * ready values. All three paths pass dependencies in the constructor's order.
 */
package com.valdara.tsm.curriculum.coreSong;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.DiskCacheManagerMvpWrapper;
import com.valdara.tsm.data.db.repository.CertificateRepository;
import com.valdara.tsm.data.db.repository.ContentInfoRepository;
import com.valdara.tsm.data.db.repository.ScoreRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreSongInteractor_Factory implements Factory<CoreSongInteractor> {
  /**
   * Providers are stored rather than resolved, so no dependency is fetched until get runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  /**
   * Only keeps the providers; create is the static route to this constructor.
   */
  public CoreSongInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.additionalInfoProvider = additionalInfoProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
  }

  /**
   * Each call resolves all eight providers again, so repeated calls give separate interactors.
   */
  @Override
  public CoreSongInteractor get() {
    return provideInstance(
        userRepositoryProvider,
        scoreRepositoryProvider,
        userSongRepositoryProvider,
        additionalInfoProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider,
        certificateRepositoryProvider,
        contentInfoRepositoryProvider);
  }

  /**
   * Static so a caller holding the providers can build an instance without a factory object. Every
   * parameter type differs, so reordering CoreSongInteractor's constructor fails to compile here
   * instead of passing wrong values.
   */
  public static CoreSongInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider) {
    // Calls each provider once, in parameter order; if one throws, construction stops and no
    // interactor is returned.
    return new CoreSongInteractor(
        userRepositoryProvider.get(),
        scoreRepositoryProvider.get(),
        userSongRepositoryProvider.get(),
        additionalInfoProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get(),
        certificateRepositoryProvider.get(),
        contentInfoRepositoryProvider.get());
  }

  /**
   * Wraps the providers without calling any of them, so creating the factory touches no repository
   * or app state.
   */
  public static CoreSongInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider) {
    return new CoreSongInteractor_Factory(
        userRepositoryProvider,
        scoreRepositoryProvider,
        userSongRepositoryProvider,
        additionalInfoProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider,
        certificateRepositoryProvider,
        contentInfoRepositoryProvider);
  }

  /**
   * Skips providers entirely for callers that already hold every dependency; the result is tied to
   * no factory.
   */
  public static CoreSongInteractor newCoreSongInteractor(
      UserRepository userRepository,
      ScoreRepository scoreRepository,
      UserSongRepository userSongRepository,
      TSMApp.ApiAdditionalInfo additionalInfo,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper,
      CertificateRepository certificateRepository,
      ContentInfoRepository contentInfoRepository) {
    return new CoreSongInteractor(
        userRepository,
        scoreRepository,
        userSongRepository,
        additionalInfo,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper,
        certificateRepository,
        contentInfoRepository);
  }
}
