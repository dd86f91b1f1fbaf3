/*
 * Sets the Lazy mapping-repository field on a SongSorterRepository that has already been built.
 * injectMembers wraps the held provider in DoubleCheck.lazy, which calls the provider at most once
 * and caches the result. The static inject method assigns a Lazy supplied by the caller, and
 * SongSorterRepository_Factory calls it right after constructing.
 */
package com.valdara.tsm.data.db.repository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SongSorterRepository_MembersInjector
    implements MembersInjector<SongSorterRepository> {
  private final Provider<SongSorterMappingRepository> songSorterMappingRepositoryLazyProvider;

  public SongSorterRepository_MembersInjector(
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryLazyProvider) {
    this.songSorterMappingRepositoryLazyProvider = songSorterMappingRepositoryLazyProvider;
  }

  public static MembersInjector<SongSorterRepository> create(
      Provider<SongSorterMappingRepository> songSorterMappingRepositoryLazyProvider) {
    return new SongSorterRepository_MembersInjector(songSorterMappingRepositoryLazyProvider);
  }

  @Override
  public void injectMembers(SongSorterRepository instance) {
    injectSongSorterMappingRepositoryLazy(
        instance, DoubleCheck.lazy(songSorterMappingRepositoryLazyProvider));
  }

  public static void injectSongSorterMappingRepositoryLazy(
      SongSorterRepository instance, Lazy<SongSorterMappingRepository> songSorterMappingRepositoryLazy) {
    // Writes the package-visible field directly, which works only because this class shares the
    // repository's package.
    instance.songSorterMappingRepositoryLazy = songSorterMappingRepositoryLazy;
  }
}
