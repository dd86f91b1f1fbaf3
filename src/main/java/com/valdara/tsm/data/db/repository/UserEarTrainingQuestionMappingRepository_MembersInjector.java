/*
 * Sets the lazily resolved attempt-repository field on a UserEarTrainingQuestionMappingRepository
 * that has already been constructed. injectMembers wraps the stored provider and delegates to the
 * static setter, which the factory also calls directly right after construction.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserEarTrainingQuestionMappingRepository_MembersInjector implements MembersInjector<UserEarTrainingQuestionMappingRepository> {
  private final Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazyProvider;

  public UserEarTrainingQuestionMappingRepository_MembersInjector(
      Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazyProvider) {
    this.userEarTrainingQuestionAttemptRepositoryLazyProvider = userEarTrainingQuestionAttemptRepositoryLazyProvider;
  }

  public static MembersInjector<UserEarTrainingQuestionMappingRepository> create(
      Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazyProvider) {
    return new UserEarTrainingQuestionMappingRepository_MembersInjector(userEarTrainingQuestionAttemptRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserEarTrainingQuestionMappingRepository instance) {
    // Each injected instance gets a fresh DoubleCheck wrapper, so each repository caches its own
    // attempt repository after first use.
    injectUserEarTrainingQuestionAttemptRepositoryLazy(instance, DoubleCheck.lazy(userEarTrainingQuestionAttemptRepositoryLazyProvider));
  }

  public static void injectUserEarTrainingQuestionAttemptRepositoryLazy(
      UserEarTrainingQuestionMappingRepository instance,
      Lazy<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazy) {
    // This direct assignment only compiles because the field is not private and this class shares
    // its package.
    instance.userEarTrainingQuestionAttemptRepositoryLazy = userEarTrainingQuestionAttemptRepositoryLazy;
  }
}
