/*
 * Builds ChangeSongInteractor instances for dependency injection, pulling a UserRepository from
 * the stored provider on every get().
 */
package com.valdara.tsm.intermediateScreens.changeSong;

import com.valdara.tsm.data.db.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeSongInteractor_Factory implements Factory<ChangeSongInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ChangeSongInteractor_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ChangeSongInteractor get() {
    // Nothing is cached here, so each get() asks the provider again and returns a new interactor.
    return provideInstance(userRepositoryProvider);
  }

  public static ChangeSongInteractor provideInstance(Provider<UserRepository> userRepositoryProvider) {
    return new ChangeSongInteractor(userRepositoryProvider.get());
  }

  public static ChangeSongInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ChangeSongInteractor_Factory(userRepositoryProvider);
  }

  /**
   * Skips the provider and builds the interactor from a repository the caller already holds.
   */
  public static ChangeSongInteractor newChangeSongInteractor(UserRepository userRepository) {
    return new ChangeSongInteractor(userRepository);
  }
}
