/*
 * Sets the field-injected question-mapping Lazy on an already constructed UserTheoryRepository.
 * injectMembers wraps the held provider in a fresh DoubleCheck.lazy for each instance, so each
 * repository gets its own caching Lazy. The static inject method lets callers hand over a Lazy
 * directly.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserTheoryRepository_MembersInjector implements MembersInjector<UserTheoryRepository> {
  private final Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazyProvider;

  public UserTheoryRepository_MembersInjector(
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazyProvider) {
    this.userTheoryQuestionMappingRepositoryLazyProvider = userTheoryQuestionMappingRepositoryLazyProvider;
  }

  public static MembersInjector<UserTheoryRepository> create(
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazyProvider) {
    return new UserTheoryRepository_MembersInjector(userTheoryQuestionMappingRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserTheoryRepository instance) {
    injectUserTheoryQuestionMappingRepositoryLazy(instance, DoubleCheck.lazy(userTheoryQuestionMappingRepositoryLazyProvider));
  }

  public static void injectUserTheoryQuestionMappingRepositoryLazy(UserTheoryRepository instance,
      Lazy<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazy) {
    // The field is package-private in UserTheoryRepository, so this assignment compiles only from
    // the same package.
    instance.userTheoryQuestionMappingRepositoryLazy = userTheoryQuestionMappingRepositoryLazy;
  }
}
