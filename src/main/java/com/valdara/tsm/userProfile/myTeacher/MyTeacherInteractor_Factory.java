/*
 * Dagger factory for MyTeacherInteractor. get resolves the user repository from its provider and
 * constructs an interactor. The static helpers build either the factory itself or an interactor
 * from a repository.
 */
package com.valdara.tsm.userProfile.myTeacher;

import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyTeacherInteractor_Factory implements Factory<MyTeacherInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  public MyTeacherInteractor_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public MyTeacherInteractor get() {
    // Nothing is cached, so each get call returns a new interactor.
    return provideInstance(userRepositoryProvider);
  }

  public static MyTeacherInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider) {
    return new MyTeacherInteractor(userRepositoryProvider.get());
  }

  public static MyTeacherInteractor_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new MyTeacherInteractor_Factory(userRepositoryProvider);
  }

  public static MyTeacherInteractor newMyTeacherInteractor(UserRepository userRepository) {
    return new MyTeacherInteractor(userRepository);
  }
}
