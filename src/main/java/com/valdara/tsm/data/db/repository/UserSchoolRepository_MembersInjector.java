/*
 * Fills the field of a UserSchoolRepository that holds a deferred UserStageRepository. The stored
 * provider is wrapped so that the stage repository is created only on the first get() of that
 * field.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserSchoolRepository_MembersInjector implements MembersInjector<UserSchoolRepository> {
  private final Provider<UserStageRepository> userStageRepositoryLazyProvider;

  public UserSchoolRepository_MembersInjector(
      Provider<UserStageRepository> userStageRepositoryLazyProvider) {
    this.userStageRepositoryLazyProvider = userStageRepositoryLazyProvider;
  }

  public static MembersInjector<UserSchoolRepository> create(
      Provider<UserStageRepository> userStageRepositoryLazyProvider) {
    return new UserSchoolRepository_MembersInjector(userStageRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserSchoolRepository instance) {
    // Each call makes a new DoubleCheck wrapper, so separately injected instances share a
    // UserStageRepository only if the provider itself returns the same object.
    injectUserStageRepositoryLazy(instance, DoubleCheck.lazy(userStageRepositoryLazyProvider));
  }

  public static void injectUserStageRepositoryLazy(
      UserSchoolRepository instance, Lazy<UserStageRepository> userStageRepositoryLazy) {
    instance.userStageRepositoryLazy = userStageRepositoryLazy;
  }
}
