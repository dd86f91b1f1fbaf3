/*
 * Fills the question-mapping Lazy field of a UserEarTrainingRepository after construction,
 * wrapping the stored provider so the dependency is resolved only on first use.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserEarTrainingRepository_MembersInjector implements MembersInjector<UserEarTrainingRepository> {
  private final Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazyProvider;

  public UserEarTrainingRepository_MembersInjector(
      Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazyProvider) {
    this.userEarTrainingQuestionMappingRepositoryLazyProvider = userEarTrainingQuestionMappingRepositoryLazyProvider;
  }

  public static MembersInjector<UserEarTrainingRepository> create(
      Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazyProvider) {
    return new UserEarTrainingRepository_MembersInjector(userEarTrainingQuestionMappingRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserEarTrainingRepository instance) {
    // Each injected repository gets its own DoubleCheck, which calls the provider at most once.
    injectUserEarTrainingQuestionMappingRepositoryLazy(instance, DoubleCheck.lazy(userEarTrainingQuestionMappingRepositoryLazyProvider));
  }

  public static void injectUserEarTrainingQuestionMappingRepositoryLazy(
      UserEarTrainingRepository instance,
      Lazy<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazy) {
    // This works only because the field is package-visible and this class sits in the same
    // package.
    instance.userEarTrainingQuestionMappingRepositoryLazy = userEarTrainingQuestionMappingRepositoryLazy;
  }
}
