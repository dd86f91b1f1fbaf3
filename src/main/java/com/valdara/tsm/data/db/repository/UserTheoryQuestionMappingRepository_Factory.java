/*
 * Supplies UserTheoryQuestionMappingRepository instances for Dagger. Each get() constructs a new
 * repository from the current session and bus. It then injects a memoizing Lazy around the
 * question attempts repository provider. That repository is built only when a delete asks for it.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserTheoryQuestionMappingRepository_Factory implements Factory<UserTheoryQuestionMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazyProvider;

  public UserTheoryQuestionMappingRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userTheoryQuestionsAttemptRepositoryLazyProvider = userTheoryQuestionsAttemptRepositoryLazyProvider;
  }

  @Override
  public UserTheoryQuestionMappingRepository get() {
    // Every call produces a separate repository with its own Lazy.
    return provideInstance(daoSessionProvider, busProvider, userTheoryQuestionsAttemptRepositoryLazyProvider);
  }

  public static UserTheoryQuestionMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazyProvider) {
    UserTheoryQuestionMappingRepository instance = new UserTheoryQuestionMappingRepository(daoSessionProvider.get(), busProvider.get());
    // This runs after the constructor, since the field can only be set on an existing instance.
    UserTheoryQuestionMappingRepository_MembersInjector.injectUserTheoryQuestionsAttemptRepositoryLazy(instance, DoubleCheck.lazy(userTheoryQuestionsAttemptRepositoryLazyProvider));
    return instance;
  }

  /**
   * Stores the providers only. Nothing is built until get().
   */
  public static UserTheoryQuestionMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazyProvider) {
    return new UserTheoryQuestionMappingRepository_Factory(daoSessionProvider, busProvider, userTheoryQuestionsAttemptRepositoryLazyProvider);
  }

  /**
   * Uses the constructor alone and leaves the lazy field unset.
   */
  public static UserTheoryQuestionMappingRepository newUserTheoryQuestionMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new UserTheoryQuestionMappingRepository(daoSession, bus);
  }
}
