/*
 * Supplies UserRepository instances to Dagger: get() resolves the DaoSession and RxBus providers
 * for the constructor, then wraps the config, progress, school and award-mapping providers in
 * memoizing Lazy objects and assigns them through UserRepository_MembersInjector. The factory
 * stores only providers, so it creates a new repository on every get(); any single-instance
 * behaviour from the TSMScope on UserRepository is not handled here.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  /**
   * Not called at construction; DoubleCheck.lazy wraps it so the config repository is built only
   * when deleteUserWithAllData first needs it.
   */
  private final Provider<UserConfigRepository> userConfigRepositoryLazyProvider;

  private final Provider<UserProgressRepository> userProgressRepositoryLazyProvider;

  private final Provider<UserSchoolRepository> userSchoolRepositoryLazyProvider;

  private final Provider<AwardEventMappingRepository> awardEventMappingRepositoryLazyProvider;

  public UserRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserConfigRepository> userConfigRepositoryLazyProvider,
      Provider<UserProgressRepository> userProgressRepositoryLazyProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryLazyProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userConfigRepositoryLazyProvider = userConfigRepositoryLazyProvider;
    this.userProgressRepositoryLazyProvider = userProgressRepositoryLazyProvider;
    this.userSchoolRepositoryLazyProvider = userSchoolRepositoryLazyProvider;
    this.awardEventMappingRepositoryLazyProvider = awardEventMappingRepositoryLazyProvider;
  }

  @Override
  public UserRepository get() {
    return provideInstance(daoSessionProvider, busProvider, userConfigRepositoryLazyProvider, userProgressRepositoryLazyProvider, userSchoolRepositoryLazyProvider, awardEventMappingRepositoryLazyProvider);
  }

  /**
   * Constructor first, injection second, because the setters need the existing instance; each call
   * creates new Lazy wrappers, so repositories built by separate calls never share a cached
   * dependency through this method.
   */
  public static UserRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserConfigRepository> userConfigRepositoryLazyProvider,
      Provider<UserProgressRepository> userProgressRepositoryLazyProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryLazyProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryLazyProvider) {
    UserRepository instance = new UserRepository(daoSessionProvider.get(), busProvider.get());
    // DoubleCheck.lazy returns a Lazy that calls the provider once, under a lock, and hands back
    // that same object on each later get().
    UserRepository_MembersInjector.injectUserConfigRepositoryLazy(instance, DoubleCheck.lazy(userConfigRepositoryLazyProvider));
    UserRepository_MembersInjector.injectUserProgressRepositoryLazy(instance, DoubleCheck.lazy(userProgressRepositoryLazyProvider));
    UserRepository_MembersInjector.injectUserSchoolRepositoryLazy(instance, DoubleCheck.lazy(userSchoolRepositoryLazyProvider));
    UserRepository_MembersInjector.injectAwardEventMappingRepositoryLazy(instance, DoubleCheck.lazy(awardEventMappingRepositoryLazyProvider));
    return instance;
  }

  /**
   * Stores the six providers unchanged; none is resolved until get().
   */
  public static UserRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider,
      Provider<UserConfigRepository> userConfigRepositoryLazyProvider,
      Provider<UserProgressRepository> userProgressRepositoryLazyProvider,
      Provider<UserSchoolRepository> userSchoolRepositoryLazyProvider,
      Provider<AwardEventMappingRepository> awardEventMappingRepositoryLazyProvider) {
    return new UserRepository_Factory(daoSessionProvider, busProvider, userConfigRepositoryLazyProvider, userProgressRepositoryLazyProvider, userSchoolRepositoryLazyProvider, awardEventMappingRepositoryLazyProvider);
  }

  /**
   * Only the constructor runs here, so the four Lazy fields stay null and deleteUserWithAllData
   * would throw a NullPointerException until they are injected.
   */
  public static UserRepository newUserRepository(DaoSession daoSession, RxBus bus) {
    return new UserRepository(daoSession, bus);
  }
}
