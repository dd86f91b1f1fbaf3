/*
 * Writes the five Lazy repository fields of an already constructed UserLessonRepository.
 * injectMembers wraps each stored provider in a fresh DoubleCheck Lazy and passes it to a static
 * setter, and UserLessonRepository_Factory calls these same static setters right after the
 * constructor, so both paths assign the fields identically. Nothing here builds the repositories
 * themselves; that happens on the first get() of each Lazy.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserLessonRepository_MembersInjector implements MembersInjector<UserLessonRepository> {
  /**
   * Kept unwrapped; a new Lazy is made from it on every injectMembers call, so injecting two
   * instances gives each its own cached value.
   */
  private final Provider<UserTechniqueRepository> userTechniqueRepositoryLazyProvider;

  private final Provider<UserEarTrainingRepository> userEarTrainingRepositoryLazyProvider;

  private final Provider<UserTheoryRepository> userTheoryRepositoryLazyProvider;

  private final Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazyProvider;

  private final Provider<CertificateRepository> certificateRepositoryLazyProvider;

  public UserLessonRepository_MembersInjector(
      Provider<UserTechniqueRepository> userTechniqueRepositoryLazyProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryLazyProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryLazyProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    this.userTechniqueRepositoryLazyProvider = userTechniqueRepositoryLazyProvider;
    this.userEarTrainingRepositoryLazyProvider = userEarTrainingRepositoryLazyProvider;
    this.userTheoryRepositoryLazyProvider = userTheoryRepositoryLazyProvider;
    this.userSightReadingGroupRepositoryLazyProvider = userSightReadingGroupRepositoryLazyProvider;
    this.certificateRepositoryLazyProvider = certificateRepositoryLazyProvider;
  }

  /**
   * Only stores the providers; no repository is resolved when the injector is made.
   */
  public static MembersInjector<UserLessonRepository> create(
      Provider<UserTechniqueRepository> userTechniqueRepositoryLazyProvider,
      Provider<UserEarTrainingRepository> userEarTrainingRepositoryLazyProvider,
      Provider<UserTheoryRepository> userTheoryRepositoryLazyProvider,
      Provider<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazyProvider,
      Provider<CertificateRepository> certificateRepositoryLazyProvider) {
    return new UserLessonRepository_MembersInjector(userTechniqueRepositoryLazyProvider, userEarTrainingRepositoryLazyProvider, userTheoryRepositoryLazyProvider, userSightReadingGroupRepositoryLazyProvider, certificateRepositoryLazyProvider);
  }

  /**
   * Overwrites all five fields on each call, so calling it twice on one instance replaces the
   * earlier Lazy wrappers and any values they had cached.
   */
  @Override
  public void injectMembers(UserLessonRepository instance) {
    injectUserTechniqueRepositoryLazy(instance, DoubleCheck.lazy(userTechniqueRepositoryLazyProvider));
    injectUserEarTrainingRepositoryLazy(instance, DoubleCheck.lazy(userEarTrainingRepositoryLazyProvider));
    injectUserTheoryRepositoryLazy(instance, DoubleCheck.lazy(userTheoryRepositoryLazyProvider));
    injectUserSightReadingGroupRepositoryLazy(instance, DoubleCheck.lazy(userSightReadingGroupRepositoryLazyProvider));
    injectCertificateRepositoryLazy(instance, DoubleCheck.lazy(certificateRepositoryLazyProvider));
  }

  /**
   * Plain field assignment with no null check; it compiles only because the field is not private
   * and this class shares the repository's package.
   */
  public static void injectUserTechniqueRepositoryLazy(UserLessonRepository instance,
      Lazy<UserTechniqueRepository> userTechniqueRepositoryLazy) {
    instance.userTechniqueRepositoryLazy = userTechniqueRepositoryLazy;
  }

  public static void injectUserEarTrainingRepositoryLazy(UserLessonRepository instance,
      Lazy<UserEarTrainingRepository> userEarTrainingRepositoryLazy) {
    instance.userEarTrainingRepositoryLazy = userEarTrainingRepositoryLazy;
  }

  public static void injectUserTheoryRepositoryLazy(UserLessonRepository instance,
      Lazy<UserTheoryRepository> userTheoryRepositoryLazy) {
    instance.userTheoryRepositoryLazy = userTheoryRepositoryLazy;
  }

  public static void injectUserSightReadingGroupRepositoryLazy(UserLessonRepository instance,
      Lazy<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazy) {
    instance.userSightReadingGroupRepositoryLazy = userSightReadingGroupRepositoryLazy;
  }

  /**
   * Last of the five setters; injectMembers and the factory call them in the same order, but no
   * setter reads another field, so the order carries no dependency.
   */
  public static void injectCertificateRepositoryLazy(UserLessonRepository instance,
      Lazy<CertificateRepository> certificateRepositoryLazy) {
    instance.certificateRepositoryLazy = certificateRepositoryLazy;
  }
}
