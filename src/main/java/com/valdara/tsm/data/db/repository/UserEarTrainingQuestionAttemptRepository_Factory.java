/*
 * Creates UserEarTrainingQuestionAttemptRepository instances for the graph, resolving DaoSession
 * and RxBus through providers when an instance is requested.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserEarTrainingQuestionAttemptRepository_Factory implements Factory<UserEarTrainingQuestionAttemptRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  /**
   * Stores the providers as given; calling them is left to get.
   */
  public UserEarTrainingQuestionAttemptRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public UserEarTrainingQuestionAttemptRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  /**
   * Reads each provider once and constructs a new repository, so two get calls give two separate
   * objects.
   */
  public static UserEarTrainingQuestionAttemptRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserEarTrainingQuestionAttemptRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Wraps the two providers in a new factory instance.
   */
  public static UserEarTrainingQuestionAttemptRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new UserEarTrainingQuestionAttemptRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds directly from a session and bus in hand, skipping providers altogether.
   */
  public static UserEarTrainingQuestionAttemptRepository newUserEarTrainingQuestionAttemptRepository(
      DaoSession daoSession, RxBus bus) {
    return new UserEarTrainingQuestionAttemptRepository(daoSession, bus);
  }
}
