/*
 * Builds UserSightReadingGroupRepository instances for dependency injection. The constructor
 * receives the current session and bus from their providers, and the members injector then sets
 * the deferred sight reading repository field. Each get() builds a new instance.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSightReadingGroupRepository_Factory
    implements Factory<UserSightReadingGroupRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserSightReadingRepository> userSightReadingRepositoryLazyProvider;

  public UserSightReadingGroupRepository_Factory(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userSightReadingRepositoryLazyProvider = userSightReadingRepositoryLazyProvider;
  }

  @Override
  public UserSightReadingGroupRepository get() {
    return provideInstance(
        daoSessionProvider, busProvider, userSightReadingRepositoryLazyProvider);
  }

  public static UserSightReadingGroupRepository provideInstance(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryLazyProvider) {
    UserSightReadingGroupRepository instance =
        new UserSightReadingGroupRepository(daoSessionProvider.get(), busProvider.get());
    // Injection runs after construction, so this field is still null inside the constructor. The
    // provider is wrapped so that the sight reading repository is created only on the first get().
    UserSightReadingGroupRepository_MembersInjector.injectUserSightReadingRepositoryLazy(
        instance, DoubleCheck.lazy(userSightReadingRepositoryLazyProvider));
    return instance;
  }

  public static UserSightReadingGroupRepository_Factory create(
      Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserSightReadingRepository> userSightReadingRepositoryLazyProvider) {
    return new UserSightReadingGroupRepository_Factory(
        daoSessionProvider, busProvider, userSightReadingRepositoryLazyProvider);
  }

  /**
   * Builds the repository without setting its deferred field, which stays null until a members
   * injector fills it.
   */
  public static UserSightReadingGroupRepository newUserSightReadingGroupRepository(
      DaoSession daoSession, RxBus bus) {
    return new UserSightReadingGroupRepository(daoSession, bus);
  }
}
