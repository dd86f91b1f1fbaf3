/*
 * Dagger factory for LessonRepository. get() forwards to provideInstance, which pulls a DaoSession
 * and an RxBus from the stored providers on every call and constructs a repository with them.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonRepository_Factory implements Factory<LessonRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public LessonRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LessonRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static LessonRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonRepository(daoSessionProvider.get(), busProvider.get());
  }

  /**
   * Only stores the two providers and resolves neither of them, so nothing is built until get() is
   * called.
   */
  public static LessonRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds a repository straight from values that are already resolved, with no providers
   * involved.
   */
  public static LessonRepository newLessonRepository(DaoSession daoSession, RxBus bus) {
    return new LessonRepository(daoSession, bus);
  }
}
