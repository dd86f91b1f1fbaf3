/*
 * Dagger factory that builds LessonEarTrainingMappingRepository objects from a provider of the
 * database session and a provider of the event bus. get() hands off to the static provideInstance,
 * which resolves both providers at the moment of the call and passes the results to the
 * repository's constructor. create wraps a pair of providers in a factory, and the last static
 * method builds a repository from values the caller already holds.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonEarTrainingMappingRepository_Factory implements Factory<LessonEarTrainingMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public LessonEarTrainingMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LessonEarTrainingMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static LessonEarTrainingMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonEarTrainingMappingRepository(daoSessionProvider.get(), busProvider.get())
        ;
  }

  public static LessonEarTrainingMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonEarTrainingMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static LessonEarTrainingMappingRepository newLessonEarTrainingMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new LessonEarTrainingMappingRepository(daoSession, bus);
  }
}
