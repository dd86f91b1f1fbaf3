/*
 * Creates UserTechniqueRepository objects for Dagger and builds a new one on every get().
 * provideInstance calls the constructor with the current session and bus. It then sets the lazy
 * ScoreRepository field through the members injector.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserTechniqueRepository_Factory implements Factory<UserTechniqueRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  private final Provider<ScoreRepository> scoreRepositoryLazyProvider;

  public UserTechniqueRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider, Provider<ScoreRepository> scoreRepositoryLazyProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
    this.scoreRepositoryLazyProvider = scoreRepositoryLazyProvider;
  }

  @Override
  public UserTechniqueRepository get() {
    return provideInstance(daoSessionProvider, busProvider, scoreRepositoryLazyProvider);
  }

  public static UserTechniqueRepository provideInstance(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider, Provider<ScoreRepository> scoreRepositoryLazyProvider) {
    UserTechniqueRepository instance = new UserTechniqueRepository(daoSessionProvider.get(), busProvider.get());
    // The ScoreRepository provider is wrapped, not called, so no score repository is built here.
    UserTechniqueRepository_MembersInjector.injectScoreRepositoryLazy(instance, DoubleCheck.lazy(scoreRepositoryLazyProvider));
    return instance;
  }

  /**
   * Keeps the three providers without calling them until get().
   */
  public static UserTechniqueRepository_Factory create(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider, Provider<ScoreRepository> scoreRepositoryLazyProvider) {
    return new UserTechniqueRepository_Factory(daoSessionProvider, busProvider, scoreRepositoryLazyProvider);
  }

  /**
   * Uses the constructor only, so scoreRepositoryLazy stays unset unless it is injected later.
   */
  public static UserTechniqueRepository newUserTechniqueRepository(DaoSession daoSession,
      RxBus bus) {
    return new UserTechniqueRepository(daoSession, bus);
  }
}
