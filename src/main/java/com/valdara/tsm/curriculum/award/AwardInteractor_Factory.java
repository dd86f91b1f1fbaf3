/*
 * Builds AwardInteractor instances for Dagger's Factory interface. The factory stores one Provider
 * per constructor dependency. On each get, it asks every provider for its value and passes the
 * four values to the constructor in a fixed order. The static create wraps providers into a
 * factory, while newAwardInteractor builds directly from repositories the caller already holds.
 */
package com.valdara.tsm.curriculum.award;

import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwardInteractor_Factory implements Factory<AwardInteractor> {
  /**
   * Providers are stored rather than resolved here, so no repository is requested until get is
   * called.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSongRepository> userSongRepositoryProvider;

  private final Provider<CurriculumRepository> curriculumRepositoryProvider;

  private final Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider;

  public AwardInteractor_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSongRepositoryProvider = userSongRepositoryProvider;
    this.curriculumRepositoryProvider = curriculumRepositoryProvider;
    this.awardEventMappingRepositoryProvider = awardEventMappingRepositoryProvider;
  }

  @Override
  public AwardInteractor get() {
    // Each call builds a new AwardInteractor; whether the repositories themselves are shared
    // depends on how their providers are scoped.
    return provideInstance(
        userRepositoryProvider,
        userSongRepositoryProvider,
        curriculumRepositoryProvider,
        awardEventMappingRepositoryProvider);
  }

  public static AwardInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider) {
    // Argument order must match the AwardInteractor constructor: user, user-song, curriculum, then
    // award-event-mapping repository.
    return new AwardInteractor(
        userRepositoryProvider.get(),
        userSongRepositoryProvider.get(),
        curriculumRepositoryProvider.get(),
        awardEventMappingRepositoryProvider.get());
  }

  /**
   * Static entry point for wiring this factory into an object graph; it only stores the providers.
   */
  public static AwardInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSongRepository> userSongRepositoryProvider,
      Provider<CurriculumRepository> curriculumRepositoryProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryProvider) {
    return new AwardInteractor_Factory(
        userRepositoryProvider,
        userSongRepositoryProvider,
        curriculumRepositoryProvider,
        awardEventMappingRepositoryProvider);
  }

  /**
   * Bypasses providers entirely, for callers that already have the four repositories.
   */
  public static AwardInteractor newAwardInteractor(
      UserRepository userRepository,
      UserSongRepository userSongRepository,
      CurriculumRepository curriculumRepository,
      AwardEventMappingRepository awardEventMappingRepository) {
    return new AwardInteractor(
        userRepository,
        userSongRepository,
        curriculumRepository,
        awardEventMappingRepository);
  }
}
