/*
 * Sets the deferred UserSightReadingRepository field of a UserSightReadingGroupRepository that was
 * constructed elsewhere.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserSightReadingGroupRepository_MembersInjector
    implements MembersInjector<UserSightReadingGroupRepository> {
  private final Provider<UserSightReadingRepository> userSightReadingRepositoryLazyProvider;

  public UserSightReadingGroupRepository_MembersInjector(
      Provider<UserSightReadingRepository> userSightReadingRepositoryLazyProvider) {
    this.userSightReadingRepositoryLazyProvider = userSightReadingRepositoryLazyProvider;
  }

  public static MembersInjector<UserSightReadingGroupRepository> create(
      Provider<UserSightReadingRepository> userSightReadingRepositoryLazyProvider) {
    return new UserSightReadingGroupRepository_MembersInjector(
        userSightReadingRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserSightReadingGroupRepository instance) {
    // A new DoubleCheck wrapper per call invokes the provider at most once for this instance, on
    // the first get(), and returns the cached result after that.
    injectUserSightReadingRepositoryLazy(
        instance, DoubleCheck.lazy(userSightReadingRepositoryLazyProvider));
  }

  public static void injectUserSightReadingRepositoryLazy(
      UserSightReadingGroupRepository instance,
      Lazy<UserSightReadingRepository> userSightReadingRepositoryLazy) {
    // Assigns the field directly, which requires the field to stay non-private and in this
    // package.
    instance.userSightReadingRepositoryLazy = userSightReadingRepositoryLazy;
  }
}
