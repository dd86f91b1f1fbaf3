/*
 * Fills the four Lazy repository fields of an existing UserRepository. injectMembers wraps each
 * stored provider in a new DoubleCheck Lazy and hands it to a static setter;
 * UserRepository_Factory calls the same setters directly after construction, so the two paths
 * leave the fields in the same state. No repository is resolved here, only when
 * deleteUserWithAllData first calls get().
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserRepository_MembersInjector implements MembersInjector<UserRepository> {
  /**
   * Kept as a raw provider; a fresh Lazy is made from it per injectMembers call, so each injected
   * instance caches its own config repository.
   */
  private final Provider<UserConfigRepository> userConfigRepositoryLazyProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryLazyProvider;

  private final Provider<UserSchoolRepository> userSchoolRepositoryLazyProvider;

  private final Provider<AwardEventMappingRepository> awardEventMappingRepositoryLazyProvider;

  public UserRepository_MembersInjector(
      Provider<UserConfigRepository> userConfigRepositoryLazyProvider,
      Provider<UserProgressRepository> userProgressRepositoryLazyProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryLazyProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryLazyProvider) {
    this.userConfigRepositoryLazyProvider = userConfigRepositoryLazyProvider;
    this.userProgressRepositoryLazyProvider = userProgressRepositoryLazyProvider;
    this.userSchoolRepositoryLazyProvider = userSchoolRepositoryLazyProvider;
    this.awardEventMappingRepositoryLazyProvider = awardEventMappingRepositoryLazyProvider;
  }

  public static MembersInjector<UserRepository> create(
      Provider<UserConfigRepository> userConfigRepositoryLazyProvider,
      Provider<UserProgressRepository> userProgressRepositoryLazyProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryLazyProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryLazyProvider) {
    return new UserRepository_MembersInjector(userConfigRepositoryLazyProvider, userProgressRepositoryLazyProvider, userSchoolRepositoryLazyProvider, awardEventMappingRepositoryLazyProvider);
  }

  /**
   * Replaces all four fields on every call; calling it again on the same instance discards the
   * earlier Lazy wrappers along with anything they had cached.
   */
  @Override
  public void injectMembers(UserRepository instance) {
    injectUserConfigRepositoryLazy(instance, DoubleCheck.lazy(userConfigRepositoryLazyProvider));
    injectUserProgressRepositoryLazy(instance, DoubleCheck.lazy(userProgressRepositoryLazyProvider));
    injectUserSchoolRepositoryLazy(instance, DoubleCheck.lazy(userSchoolRepositoryLazyProvider));
    injectAwardEventMappingRepositoryLazy(instance, DoubleCheck.lazy(awardEventMappingRepositoryLazyProvider));
  }

  /**
   * Direct write to the package-visible field with no null check: passing null makes the cascade
   * delete fail on its first get().
   */
  public static void injectUserConfigRepositoryLazy(UserRepository instance,
      Lazy<UserConfigRepository> userConfigRepositoryLazy) {
    instance.userConfigRepositoryLazy = userConfigRepositoryLazy;
  }

  public static void injectUserProgressRepositoryLazy(UserRepository instance,
      Lazy<UserProgressRepository> userProgressRepositoryLazy) {
    instance.userProgressRepositoryLazy = userProgressRepositoryLazy;
  }

  public static void injectUserSchoolRepositoryLazy(UserRepository instance,
      Lazy<UserSchoolRepository> userSchoolRepositoryLazy) {
    instance.userSchoolRepositoryLazy = userSchoolRepositoryLazy;
  }

  /**
   * Award mappings are the fourth dependency the cascade delete clears, after schools and before
   * the user table itself.
   */
  public static void injectAwardEventMappingRepositoryLazy(UserRepository instance,
      Lazy<AwardEventMappingRepository> awardEventMappingRepositoryLazy) {
    instance.awardEventMappingRepositoryLazy = awardEventMappingRepositoryLazy;
  }
}
