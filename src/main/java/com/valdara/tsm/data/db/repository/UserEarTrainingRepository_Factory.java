/*
 * Supplies UserEarTrainingRepository instances for Dagger. get() hands the stored providers to
 * provideInstance, which constructs the repository from a DaoSession and RxBus and then sets its
 * question-mapping field to a Lazy over the third provider. create and the constructor only store
 * the providers; no dependency is requested until get().
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserEarTrainingRepository_Factory implements Factory<UserEarTrainingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazyProvider;

  public UserEarTrainingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider,
      Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userEarTrainingQuestionMappingRepositoryLazyProvider = userEarTrainingQuestionMappingRepositoryLazyProvider;
  }

  @Override
  public UserEarTrainingRepository get() {
    // Each call constructs a new repository and a new Lazy wrapper.
    return provideInstance(daoSessionProvider, busProvider, userEarTrainingQuestionMappingRepositoryLazyProvider);
  }

  public static UserEarTrainingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider,
      Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazyProvider) {
    UserEarTrainingRepository instance = new UserEarTrainingRepository(daoSessionProvider.get(), busProvider.get());
    // The field is set after construction, so the constructor cannot use it. DoubleCheck.lazy
    // requests the question-mapping repository on the first get() and returns the same object
    // afterward.
    UserEarTrainingRepository_MembersInjector.injectUserEarTrainingQuestionMappingRepositoryLazy(instance, DoubleCheck.lazy(userEarTrainingQuestionMappingRepositoryLazyProvider));
    return instance;
  }

  public static UserEarTrainingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider,
      Provider<UserEarTrainingQuestionMappingRepository> userEarTrainingQuestionMappingRepositoryLazyProvider) {
    return new UserEarTrainingRepository_Factory(daoSessionProvider, busProvider, userEarTrainingQuestionMappingRepositoryLazyProvider);
  }

  public static UserEarTrainingRepository newUserEarTrainingRepository(DaoSession daoSession,
      RxBus bus) {
    // Skips member injection, so the Lazy field stays null unless it is later set through the
    // members injector.
    return new UserEarTrainingRepository(daoSession, bus);
  }
}
