/*
 * Dagger factory for LessonTheoryMappingRepository. The instance method get() and the static
 * provideInstance both end up calling the repository constructor. provideInstance first calls
 * get() on the session and bus providers, while the final static method takes the session and bus
 * objects directly.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonTheoryMappingRepository_Factory implements Factory<LessonTheoryMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public LessonTheoryMappingRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public LessonTheoryMappingRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static LessonTheoryMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonTheoryMappingRepository(daoSessionProvider.get(), busProvider.get())
        ;
  }

  /**
   * Wraps the providers as they are, so no session or bus is fetched at this point.
   */
  public static LessonTheoryMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new LessonTheoryMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  public static LessonTheoryMappingRepository newLessonTheoryMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new LessonTheoryMappingRepository(daoSession, bus);
  }
}
