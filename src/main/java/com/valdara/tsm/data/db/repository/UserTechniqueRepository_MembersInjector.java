/*
 * Sets the lazy ScoreRepository field of an existing UserTechniqueRepository. Each injectMembers
 * call wraps the stored provider in a new memoizing Lazy. The static setter writes a
 * package-private field and is shared with the factory.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class UserTechniqueRepository_MembersInjector
    implements MembersInjector<UserTechniqueRepository> {
  private final Provider<ScoreRepository> scoreRepositoryLazyProvider;

  public UserTechniqueRepository_MembersInjector(
      Provider<ScoreRepository> scoreRepositoryLazyProvider) {
    this.scoreRepositoryLazyProvider = scoreRepositoryLazyProvider;
  }

  public static MembersInjector<UserTechniqueRepository> create(
      Provider<ScoreRepository> scoreRepositoryLazyProvider) {
    return new UserTechniqueRepository_MembersInjector(scoreRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(UserTechniqueRepository instance) {
    injectScoreRepositoryLazy(instance, DoubleCheck.lazy(scoreRepositoryLazyProvider));
  }

  public static void injectScoreRepositoryLazy(
      UserTechniqueRepository instance, Lazy<ScoreRepository> scoreRepositoryLazy) {
    instance.scoreRepositoryLazy = scoreRepositoryLazy;
  }
}
