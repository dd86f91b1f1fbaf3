/*
 * Stores SongScoringInfo rows through the greenDAO dao taken from the session at construction.
 * upsert replaces any row whose key matches an incoming one.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongScoringInfo;
import com.valdara.tsm.data.db.model.SongScoringInfoDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class SongScoringInfoRepository extends BaseRepository {

  private final SongScoringInfoDao songScoringInfoDao;

  @Inject
  SongScoringInfoRepository(DaoSession daoSession, RxBus bus) {
    super(daoSession, bus);
    songScoringInfoDao = daoSession.getSongScoringInfoDao();
  }

  /**
   * With fromSync the list is written in one transaction, all or nothing. Otherwise each row is
   * written alone, and rows before a failing one remain.
   */
  public void upsert(List<SongScoringInfo> songScoringInfoList, boolean fromSync) {
    if (fromSync) {
      songScoringInfoDao.insertOrReplaceInTx(songScoringInfoList);
    } else {
      for (SongScoringInfo songScoringInfo : songScoringInfoList) {
        songScoringInfoDao.insertOrReplace(songScoringInfo);
      }
    }
  }
}
