/*
 * Reads and writes Song rows through the greenDAO SongDao, which is taken from the session once at
 * construction. Queries filter by school and availability and can drop listed ids. The sorter
 * query reaches songs through SongSorterMapping rows, so the mapping's OrderNo sets the result
 * order. Writes replace rows that share a key: in one transaction when the call comes from a sync,
 * and row by row otherwise.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongDao;
import com.valdara.tsm.data.db.model.SongSorterMapping;
import com.valdara.tsm.data.db.model.SongSorterMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

@Reusable
public class SongRepository extends BaseRepository {
  private final SongDao songDao;

  @Inject
  SongRepository(DaoSession daoSession, RxBus rxBus) {
    super(daoSession, rxBus);
    songDao = getDaoSession().getSongDao();
  }

  /**
   * Returns every stored song whatever its school or availability, unlike the filtered overload
   * below.
   */
  public List<Song> getAllSongs() {
    return songDao.loadAll();
  }

  public List<Song> getAllSongs(String schoolId, List<String> mediaToExclude) {
    QueryBuilder<Song> builder =
        songDao.queryBuilder()
            .where(
                SongDao.Properties.SchoolId.eq(schoolId),
                SongDao.Properties.IsAvailable.eq(true));

    // Each id in mediaToExclude adds one more Id != id condition, ANDed with the school and
    // availability tests. An empty list leaves just those two, and two ids give four conditions in
    // all.
    for (String id : mediaToExclude) {
      builder.where(SongDao.Properties.Id.notEq(id));
    }
    return builder.list();
  }

  public List<Song> getAllSongsDeep() {
    List<Song> songsList = songDao.loadAll();

    for (Song song : songsList) {
      // genres is a plain text column, already loaded with the row; this read fetches nothing
      // more.
      song.getGenres();
    }

    return songsList;
  }

  /**
   * Starts from this sorter's mapping rows and joins each one to its Song, so songs with no
   * mapping for the sorter are left out. A null mediaToExclude skips the exclusion step.
   */
  public List<Song> getAllSongsForSorterOrdered(
      Long sorterId, String schoolId, List<String> mediaToExclude) {
    QueryBuilder<SongSorterMapping> mappingBuilder =
        getDaoSession()
            .getSongSorterMappingDao()
            .queryBuilder()
            .where(SongSorterMappingDao.Properties.SorterId.eq(sorterId));

    Join<SongSorterMapping, Song> join =
        mappingBuilder
            .join(SongSorterMappingDao.Properties.SongId, Song.class, SongDao.Properties.Id)
            .where(SongDao.Properties.SchoolId.eq(schoolId))
            .where(SongDao.Properties.IsAvailable.eq(true));

    if (mediaToExclude != null) {
      for (String id : mediaToExclude) {
        join.where(SongDao.Properties.Id.notEq(id));
      }
    }

    // The join conditions filter this mapping query itself, so the listed mappings are only those
    // whose song passed every test, sorted by their OrderNo.
    List<SongSorterMapping> mappingList =
        mappingBuilder.orderAsc(SongSorterMappingDao.Properties.OrderNo).list();

    List<Song> songsList = new ArrayList<>(mappingList.size());

    for (SongSorterMapping mapping : mappingList) {
      // getSong resolves the related Song for each mapping, and the list keeps the mapping order.
      songsList.add(mapping.getSong());
    }
    return songsList;
  }

  public Song getSong(String id) {
    return songDao.load(id);
  }

  /**
   * With fromSync the whole list is written in one transaction, so one failure leaves none of it
   * stored. Otherwise each song is written on its own, and songs before a failing one stay
   * written.
   */
  public void upsert(List<Song> songList, boolean fromSync) {
    if (fromSync) {
      songDao.insertOrReplaceInTx(songList);
    } else {
      for (Song song : songList) {
        songDao.insertOrReplace(song);
      }
    }
  }
}
