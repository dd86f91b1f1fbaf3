/*
 * Builds PopSongInteractor instances from eight dependency providers for the Dagger framework.
 * create stores the providers in a factory, and get passes them to provideInstance, which asks
 * each provider for a value and calls the constructor. newPopSongInteractor skips the providers
 * and takes ready values. Every path calls new, so each get returns a fresh interactor, while
 * whether the dependencies are shared depends on the providers.
 */
package com.valdara.tsm.curriculum.popSong;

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

/**
 * Implements Dagger's Factory, so callers of get see it as a plain Provider of PopSongInteractor.
 */
public final class PopSongInteractor_Factory implements Factory<PopSongInteractor> {
  /**
   * Holds the providers, not their values; nothing is resolved until get is called.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ScoreRepository> scoreRepositoryProvider;

  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<CertificateRepository> certificateRepositoryProvider;

  private final Provider<ContentInfoRepository> contentInfoRepositoryProvider;

  private final Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider;

  private final Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider;

  private final Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider;

  /**
   * Only stores the providers. create is the static entry point that calls this constructor.
   */
  public PopSongInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.scoreRepositoryProvider = scoreRepositoryProvider;
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.certificateRepositoryProvider = certificateRepositoryProvider;
    this.contentInfoRepositoryProvider = contentInfoRepositoryProvider;
    this.additionalInfoProvider = additionalInfoProvider;
    this.diskCacheManagerMvpWrapperProvider = diskCacheManagerMvpWrapperProvider;
    this.filePathUtilsMvpWrapperProvider = filePathUtilsMvpWrapperProvider;
  }

  /**
   * Resolves all eight providers again on each call, so two calls give two separate interactors.
   */
  @Override
  public PopSongInteractor get() {
    return provideInstance(
        userRepositoryProvider,
        scoreRepositoryProvider,
        userSongRepositoryProvider,
        certificateRepositoryProvider,
        contentInfoRepositoryProvider,
        additionalInfoProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * The arguments follow the constructor's parameter order. Java evaluates them left to right, so
   * the user repository provider is asked first and the file path wrapper provider last. The eight
   * parameter types are all distinct, so a reordering would fail to compile instead of silently
   * swapping dependencies.
   */
  public static PopSongInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new PopSongInteractor(
        userRepositoryProvider.get(),
        scoreRepositoryProvider.get(),
        userSongRepositoryProvider.get(),
        certificateRepositoryProvider.get(),
        contentInfoRepositoryProvider.get(),
        additionalInfoProvider.get(),
        diskCacheManagerMvpWrapperProvider.get(),
        filePathUtilsMvpWrapperProvider.get());
  }

  /**
   * Creates no interactor; it only wraps the providers, and construction waits until get.
   */
  public static PopSongInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ScoreRepository> scoreRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CertificateRepository> certificateRepositoryProvider,
      Provider<ContentInfoRepository> contentInfoRepositoryProvider,
      Provider<TSMApp.ApiAdditionalInfo> additionalInfoProvider,
      Provider<DiskCacheManagerMvpWrapper> diskCacheManagerMvpWrapperProvider,
      Provider<FilePathUtilsMvpWrapper> filePathUtilsMvpWrapperProvider) {
    return new PopSongInteractor_Factory(
        userRepositoryProvider,
        scoreRepositoryProvider,
        userSongRepositoryProvider,
        certificateRepositoryProvider,
        contentInfoRepositoryProvider,
        additionalInfoProvider,
        diskCacheManagerMvpWrapperProvider,
        filePathUtilsMvpWrapperProvider);
  }

  /**
   * Needs no providers. It calls the same constructor directly with values already in hand, in the
   * same parameter order as provideInstance.
   */
  public static PopSongInteractor newPopSongInteractor(
      UserRepository userRepository,
      ScoreRepository scoreRepository,
      UserSongRepository userSongRepository,
      CertificateRepository certificateRepository,
      ContentInfoRepository contentInfoRepository,
      TSMApp.ApiAdditionalInfo additionalInfo,
      DiskCacheManagerMvpWrapper diskCacheManagerMvpWrapper,
      FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
    return new PopSongInteractor(
        userRepository,
        scoreRepository,
        userSongRepository,
        certificateRepository,
        contentInfoRepository,
        additionalInfo,
        diskCacheManagerMvpWrapper,
        filePathUtilsMvpWrapper);
  }
}
