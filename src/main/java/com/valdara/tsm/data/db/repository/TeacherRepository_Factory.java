/*
 * Makes TeacherRepository instances for Dagger, holding a DaoSession provider and an RxBus
 * provider. get() and the static provideInstance read both providers and construct a new
 * repository on every call, keeping nothing between calls. create returns a factory over the given
 * providers, and newTeacherRepository builds a repository straight from a session and a bus.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherRepository_Factory implements Factory<TeacherRepository> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<RxBus> busProvider;

  public TeacherRepository_Factory(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.busProvider = busProvider;
  }

  @Override
  public TeacherRepository get() {
    return provideInstance(daoSessionProvider, busProvider);
  }

  public static TeacherRepository provideInstance(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new TeacherRepository(daoSessionProvider.get(), busProvider.get());
  }

  public static TeacherRepository_Factory create(
      Provider<DaoSession> daoSessionProvider, Provider<RxBus> busProvider) {
    return new TeacherRepository_Factory(daoSessionProvider, busProvider);
  }

  public static TeacherRepository newTeacherRepository(DaoSession daoSession, RxBus rxBus) {
    return new TeacherRepository(daoSession, rxBus);
  }
}
