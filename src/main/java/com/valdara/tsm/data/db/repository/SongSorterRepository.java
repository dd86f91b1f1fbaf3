/*
 * Manages SongSorter rows and, through a lazily obtained SongSorterMappingRepository, the mapping
 * rows that belong to them. Reads select one school's sorters in OrderNo order, or a single sorter
 * by id. upsert matches incoming sorters to stored ones by name and school rather than by id, so
 * an incoming sorter updates the stored row that matches it. Deletes remove mappings before
 * sorters. The mapping repository is reached only through the Lazy field, which member injection
 * sets after the constructor has run.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.data.db.model.SongSorterDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class SongSorterRepository extends BaseRepository {
  /**
   * Filled by field injection after construction, so it is null inside the constructor. Its get()
   * creates the mapping repository on first use and returns that same one afterwards.
   */
  @Inject Lazy<SongSorterMappingRepository> songSorterMappingRepositoryLazy;
  private final SongSorterDao songSorterDao;

  @Inject
  SongSorterRepository(DaoSession daoSession, RxBus bus) {
    super(daoSession, bus);
    songSorterDao = daoSession.getSongSorterDao();
  }

  public List<SongSorter> getSongSortersOrdered(String schoolId) {
    return songSorterDao
        .queryBuilder()
        .where(SongSorterDao.Properties.SchoolId.eq(schoolId))
        .orderAsc(SongSorterDao.Properties.OrderNo)
        .list();
  }

  public SongSorter getSongSorter(Long sorterId) {
    return songSorterDao.load(sorterId);
  }

  public void upsert(List<SongSorter> mediaSorterList, boolean fromSync) {
    Database db = songSorterDao.getDatabase();
    // Built once with two placeholder parameters, index 0 for Name and index 1 for SchoolId, then
    // rebound for each sorter in the loop.
    Query query =
        songSorterDao
            .queryBuilder()
            .where(
                SongSorterDao.Properties.Name.eq(null),
                SongSorterDao.Properties.SchoolId.eq(null))
            .build();

    try {
      if (fromSync) {
        // Only the sync path opens a transaction by hand. finally always ends it, and ending
        // without setTransactionSuccessful rolls back every save and update made in the loop.
        db.beginTransaction();
      }
      for (SongSorter sorter : mediaSorterList) {
        query.setParameter(0, sorter.getName());
        query.setParameter(1, sorter.getSchoolId());
        // unique() gives null when no stored row has this name and school, and throws when more
        // than one does.
        SongSorter sorterInDB = (SongSorter) query.unique();

        if (sorterInDB == null) {
          songSorterDao.save(sorter);
        } else {
          // Example: an incoming sorter with name A and school S, where the stored A/S row has id
          // 7, takes id 7, and its update overwrites that row.
          sorter.setId(sorterInDB.getId());
          songSorterDao.update(sorter);
        }
      }
      if (fromSync) {
        db.setTransactionSuccessful();
      }
    } finally {
      if (fromSync) {
        db.endTransaction();
      }
    }
  }

  public void deleteAllSongSorterWithSongSorterSongMapping(boolean fromSync) {
    if (fromSync) {
      // The private method runs inside this one transaction, so the mapping and sorter deletions
      // commit or fail together.
      getDaoSession().runInTx(this::deleteAllSongSorterWithSongSorterSongMapping);
    } else {
      deleteAllSongSorterWithSongSorterSongMapping();
    }
  }

  public void deleteAllSongSorterWithSongSorterSongMappingForSchoolId(
      String schoolId, boolean fromSync) {
    List<SongSorter> sorterListToDelete =
        songSorterDao
            .queryBuilder()
            .where(SongSorterDao.Properties.SchoolId.eq(schoolId))
            .list();

    // Each sorter's mappings are deleted before the sorters themselves. With fromSync each
    // sorter's mappings get their own transaction and the sorter deletion another, so a failure
    // partway leaves earlier deletions in place.
    for (SongSorter sorter : sorterListToDelete) {
      songSorterMappingRepositoryLazy
          .get()
          .deleteSongSorterMappingsForSorterId(sorter.getId(), fromSync);
    }
    if (fromSync) {
      songSorterDao.deleteInTx(sorterListToDelete);
    } else {
      for (SongSorter sorter : sorterListToDelete) {
        songSorterDao.delete(sorter);
      }
    }
  }

  public void insertAll(List<SongSorter> songSorterList, boolean fromSync) {
    if (fromSync) {
      songSorterDao.insertInTx(songSorterList);
    } else {
      for (SongSorter songSorter : songSorterList) {
        songSorterDao.insert(songSorter);
      }
    }
  }

  private void deleteAllSongSorterWithSongSorterSongMapping() {
    // Passes false so that no transaction is opened here; on the sync path this already runs
    // inside runInTx.
    songSorterMappingRepositoryLazy.get().deleteAllSongSorterMapping(false);
    songSorterDao.deleteAll();
  }
}
