/*
 * Sets the lazy question attempts repository field of an existing
 * UserTheoryQuestionMappingRepository. injectMembers wraps the stored provider in a new
 * DoubleCheck each time and passes it to the static setter, which the factory also uses. The field
 * is package-private, so this class shares the repository's package.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserTheoryQuestionMappingRepository_MembersInjector implements MembersInjector<UserTheoryQuestionMappingRepository> {
  private final Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazyProvider;

  public UserTheoryQuestionMappingRepository_MembersInjector(
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazyProvider) {
    this.userTheoryQuestionsAttemptRepositoryLazyProvider = userTheoryQuestionsAttemptRepositoryLazyProvider;
  }

  public static MembersInjector<UserTheoryQuestionMappingRepository> create(
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazyProvider) {
    return new UserTheoryQuestionMappingRepository_MembersInjector(userTheoryQuestionsAttemptRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserTheoryQuestionMappingRepository instance) {
    // A fresh Lazy is made on each call, so each instance caches its own repository on the first
    // get().
    injectUserTheoryQuestionsAttemptRepositoryLazy(instance, DoubleCheck.lazy(userTheoryQuestionsAttemptRepositoryLazyProvider));
  }

  /**
   * Assigns the given Lazy as is, replacing any earlier value.
   */
  public static void injectUserTheoryQuestionsAttemptRepositoryLazy(
      UserTheoryQuestionMappingRepository instance,
      Lazy<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazy) {
    instance.userTheoryQuestionsAttemptRepositoryLazy = userTheoryQuestionsAttemptRepositoryLazy;
  }
}
