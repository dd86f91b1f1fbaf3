/*
 * Builds UserTheoryRepository instances for Dagger from three providers. Each get() call
 * constructs a new repository from the DaoSession and RxBus providers. It then sets the
 * repository's question-mapping field to a Lazy wrapping the third provider, so that repository is
 * fetched only when first used.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserTheoryRepository_Factory implements Factory<UserTheoryRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazyProvider;

  public UserTheoryRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userTheoryQuestionMappingRepositoryLazyProvider = userTheoryQuestionMappingRepositoryLazyProvider;
  }

  @Override
  public UserTheoryRepository get() {
    return provideInstance(daoSessionProvider, busProvider, userTheoryQuestionMappingRepositoryLazyProvider);
  }

  public static UserTheoryRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazyProvider) {
    UserTheoryRepository instance = new UserTheoryRepository(daoSessionProvider.get(), busProvider.get());
    // DoubleCheck.lazy caches the first value the provider returns, so repeated Lazy.get() calls
    // on one repository yield the same mapping repository.
    UserTheoryRepository_MembersInjector.injectUserTheoryQuestionMappingRepositoryLazy(instance, DoubleCheck.lazy(userTheoryQuestionMappingRepositoryLazyProvider));
    return instance;
  }

  public static UserTheoryRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazyProvider) {
    return new UserTheoryRepository_Factory(daoSessionProvider, busProvider, userTheoryQuestionMappingRepositoryLazyProvider);
  }

  /**
   * Constructs without member injection, so the question-mapping Lazy stays null until
   * UserTheoryRepository_MembersInjector sets it.
   */
  public static UserTheoryRepository newUserTheoryRepository(DaoSession daoSession, RxBus bus) {
    return new UserTheoryRepository(daoSession, bus);
  }
}
