/*
 * Keeps the SongSorterMapping rows that link songs to sorters, using the mapping dao taken from
 * the session at construction. Reads select by sorter id. Writes either replace or plainly insert,
 * and deletes remove every mapping or only one sorter's. Each write and delete takes a fromSync
 * flag, which chooses one transaction for the whole batch over separate per-row statements.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongSorterMapping;
import com.valdara.tsm.data.db.model.SongSorterMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.QueryBuilder;

@Reusable
public class SongSorterMappingRepository extends BaseRepository {
  private final SongSorterMappingDao mappingDao;

  @Inject
  SongSorterMappingRepository(DaoSession daoSession, RxBus rxBus) {
    super(daoSession, rxBus);
    mappingDao = daoSession.getSongSorterMappingDao();
  }

  /**
   * Filters only by sorter id and sets no order on the rows.
   */
  public List<SongSorterMapping> getAllSongSorterMappingDeep(Long sorterId) {
    QueryBuilder<SongSorterMapping> builder =
        mappingDao
            .queryBuilder()
            .where(SongSorterMappingDao.Properties.SorterId.eq(sorterId));
    return builder.list();
  }

  public void upsert(List<SongSorterMapping> mapping, boolean fromSync) {
    if (fromSync) {
      mappingDao.insertOrReplaceInTx(mapping);
    } else {
      for (SongSorterMapping sorter : mapping) {
        mappingDao.insertOrReplace(sorter);
      }
    }
  }

  /**
   * Unlike upsert, a plain insert fails on a row whose key already exists. In the transactional
   * branch that failure rolls back the whole batch.
   */
  public void insertAll(List<SongSorterMapping> songSorterMappingList, boolean fromSync) {
    if (fromSync) {
      mappingDao.insertInTx(songSorterMappingList);
    } else {
      for (SongSorterMapping mapping : songSorterMappingList) {
        mappingDao.insert(mapping);
      }
    }
  }

  public void deleteAllSongSorterMapping(boolean fromSync) {
    if (fromSync) {
      // runInTx wraps the single deleteAll, and both branches end with the mapping table empty.
      getDaoSession().runInTx(this::deleteAllSongSorterMapping);
    } else {
      deleteAllSongSorterMapping();
    }
  }

  /**
   * The matching rows are read first and then deleted as entities. A sorter with no mappings
   * yields an empty list, and nothing is deleted.
   */
  public void deleteSongSorterMappingsForSorterId(Long id, boolean fromSync) {
    List<SongSorterMapping> mappingList =
        mappingDao
            .queryBuilder()
            .where(SongSorterMappingDao.Properties.SorterId.eq(id))
            .list();

    if (fromSync) {
      mappingDao.deleteInTx(mappingList);
    } else {
      for (SongSorterMapping mapping : mappingList) {
        mappingDao.delete(mapping);
      }
    }
  }

  private void deleteAllSongSorterMapping() {
    mappingDao.deleteAll();
  }
}
