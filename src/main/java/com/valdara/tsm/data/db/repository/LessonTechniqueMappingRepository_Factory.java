/*
 * Dagger factory for LessonTechniqueMappingRepository. Each get() call goes through
 * provideInstance, which reads the current DaoSession and RxBus from the two providers and passes
 * them to the repository's constructor. The static create and newLessonTechniqueMappingRepository
 * methods give a way in without an instance: the first with providers, the second with values that
 * are already resolved.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonTechniqueMappingRepository_Factory implements Factory<LessonTechniqueMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public LessonTechniqueMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LessonTechniqueMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static LessonTechniqueMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonTechniqueMappingRepository(daoSessionProvider.get(), busProvider.get())
        ;
  }

  /**
   * Keeps the providers unresolved, and they are first read when get() runs.
   */
  public static LessonTechniqueMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonTechniqueMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static LessonTechniqueMappingRepository newLessonTechniqueMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new LessonTechniqueMappingRepository(daoSession, bus);
  }
}
