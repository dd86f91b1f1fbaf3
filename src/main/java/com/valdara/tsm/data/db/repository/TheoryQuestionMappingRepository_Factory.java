/*
 * Creates TheoryQuestionMappingRepository objects when the graph asks for one, deferring the
 * lookup of DaoSession and RxBus to the moment of creation.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TheoryQuestionMappingRepository_Factory implements Factory<TheoryQuestionMappingRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public TheoryQuestionMappingRepository_Factory(Provider<DaoSession> daoSessionProvider,
      Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TheoryQuestionMappingRepository get() {
    // Delegates to provideInstance, so every call yields a fresh repository built from whatever
    // the two providers currently return.
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static TheoryQuestionMappingRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new TheoryQuestionMappingRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static TheoryQuestionMappingRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new TheoryQuestionMappingRepository_Factory(daoSessionProvider, busProvider);
  }

  /**
   * Builds the repository directly from ready objects and bypasses providers; create instead wraps
   * providers for later use.
   */
  public static TheoryQuestionMappingRepository newTheoryQuestionMappingRepository(
      DaoSession daoSession, RxBus bus) {
    return new TheoryQuestionMappingRepository(daoSession, bus);
  }
}
