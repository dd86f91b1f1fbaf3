/*
 * Builds UserEarTrainingQuestionMappingRepository instances for Dagger. get() passes the three
 * stored providers to provideInstance, which constructs the repository from the current DaoSession
 * and RxBus and then sets its attempt-repository field to a Lazy wrapper. The constructor
 * arguments are resolved on every get(). The attempt repository is not requested until the
 * repository itself first calls get() on that Lazy.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserEarTrainingQuestionMappingRepository_Factory implements Factory<UserEarTrainingQuestionMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazyProvider;

  public UserEarTrainingQuestionMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider,
      Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.userEarTrainingQuestionAttemptRepositoryLazyProvider = userEarTrainingQuestionAttemptRepositoryLazyProvider;
  }

  @Override
  public UserEarTrainingQuestionMappingRepository get() {
    // Each call builds a new repository, and this factory keeps no instance of its own.
    return provideInstance(daoSessionProvider, busProvider, userEarTrainingQuestionAttemptRepositoryLazyProvider);
  }

  public static UserEarTrainingQuestionMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider,
      Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazyProvider) {
    UserEarTrainingQuestionMappingRepository instance = new UserEarTrainingQuestionMappingRepository(daoSessionProvider.get(), busProvider.get());
    // Injection runs after construction, so this field is still null while the constructor
    // executes. DoubleCheck.lazy calls the provider at most once and returns the cached result on
    // later get() calls.
    UserEarTrainingQuestionMappingRepository_MembersInjector.injectUserEarTrainingQuestionAttemptRepositoryLazy(instance, DoubleCheck.lazy(userEarTrainingQuestionAttemptRepositoryLazyProvider));
    return instance;
  }

  public static UserEarTrainingQuestionMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider,
      Provider<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazyProvider) {
    return new UserEarTrainingQuestionMappingRepository_Factory(daoSessionProvider, busProvider, userEarTrainingQuestionAttemptRepositoryLazyProvider);
  }

  public static UserEarTrainingQuestionMappingRepository newUserEarTrainingQuestionMappingRepository(
      DaoSession daoSession, RxBus bus) {
    // Builds the repository without member injection, so its Lazy field stays at its default null
    // until something injects it.
    return new UserEarTrainingQuestionMappingRepository(daoSession, bus);
  }
}
