/*
 * A Dagger Factory that builds a ScoreRepository from providers of the DaoSession and the RxBus.
 * get() delegates to the static provideInstance, which asks both providers for a value and calls
 * the constructor, so each call returns a new repository. create wraps a pair of providers in a
 * factory, and newScoreRepository calls the constructor directly with ready-made instances.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScoreRepository_Factory implements Factory<ScoreRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public ScoreRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public ScoreRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static ScoreRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    // Both providers are asked again on every call, and nothing here keeps the result.
    return new ScoreRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static ScoreRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new ScoreRepository_Factory(daoSessionProvider, busProvider);
  }

  public static ScoreRepository newScoreRepository(DaoSession daoSession, RxBus rxBus) {
    return new ScoreRepository(daoSession, rxBus);
  }
}
