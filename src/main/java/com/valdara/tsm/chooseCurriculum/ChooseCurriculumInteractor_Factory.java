/*
 * Builds ChooseCurriculumInteractor objects for Dagger from a Provider of UserRepository. get()
 * delegates to provideInstance, which asks the provider for a repository on every call, so each
 * get() yields a new interactor. create wraps a provider in a factory, and
 * newChooseCurriculumInteractor skips the provider when a repository is already in hand.
 */
package com.valdara.tsm.chooseCurriculum;

import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseCurriculumInteractor_Factory implements Factory<ChooseCurriculumInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ChooseCurriculumInteractor_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ChooseCurriculumInteractor get() {
    return provideInstance(userRepositoryProvider);
  }

  public static ChooseCurriculumInteractor provideInstance(
      Provider<UserRepository> userRepositoryProvider) {
    return new ChooseCurriculumInteractor(userRepositoryProvider.get());
  }

  public static ChooseCurriculumInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ChooseCurriculumInteractor_Factory(userRepositoryProvider);
  }

  public static ChooseCurriculumInteractor newChooseCurriculumInteractor(
      UserRepository userRepository) {
    return new ChooseCurriculumInteractor(userRepository);
  }
}
