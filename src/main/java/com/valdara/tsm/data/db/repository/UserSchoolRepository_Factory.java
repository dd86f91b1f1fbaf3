/*
 * Creates UserSchoolRepository instances for Dagger: the DaoSession and RxBus providers feed the
 * constructor, and the user-stage provider is wrapped in a memoizing Lazy and set through
 * UserSchoolRepository_MembersInjector, so the stage repository is built only when a school delete
 * first needs it.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSchoolRepository_Factory implements Factory<UserSchoolRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserStageRepository> userStageRepositoryLazyProvider;

  public UserSchoolRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserStageRepository> userStageRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userStageRepositoryLazyProvider = userStageRepositoryLazyProvider;
  }

  @Override
  public UserSchoolRepository get() {
    return provideInstance(daoSessionProvider, busProvider, userStageRepositoryLazyProvider);
  }

  /**
   * Each call builds a new repository and a new Lazy, so no stage repository is shared between
   * instances through this method.
   */
  public static UserSchoolRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserStageRepository> userStageRepositoryLazyProvider) {
    UserSchoolRepository instance = new UserSchoolRepository(daoSessionProvider.get(), busProvider.get());
    UserSchoolRepository_MembersInjector.injectUserStageRepositoryLazy(instance, DoubleCheck.lazy(userStageRepositoryLazyProvider));
    return instance;
  }

  public static UserSchoolRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserStageRepository> userStageRepositoryLazyProvider) {
    return new UserSchoolRepository_Factory(daoSessionProvider, busProvider, userStageRepositoryLazyProvider);
  }

  /**
   * Skips member injection, leaving userStageRepositoryLazy null, so
   * deleteAllSchoolsWithRelatedData would throw a NullPointerException.
   */
  public static UserSchoolRepository newUserSchoolRepository(DaoSession daoSession, RxBus bus) {
    return new UserSchoolRepository(daoSession, bus);
  }
}
