/*
 * Stores links between levels and songs, and treats the (levelId, songId) pair as each link's
 * identity. upsert looks up every incoming mapping by that pair, then saves it as new or
 * overwrites the match under the match's id. With isTransaction true, the whole list is applied as
 * one transaction.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.LevelRequiredSongMapping;
import com.valdara.tsm.data.db.model.LevelRequiredSongMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class LevelRequiredSongMappingRepository extends BaseRepository {

    private final LevelRequiredSongMappingDao dao;

    @Inject
    LevelRequiredSongMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getLevelRequiredSongMappingDao();
    }

    public void upsert(List<LevelRequiredSongMapping> songMappings, boolean isTransaction){
        Database db = dao.getDatabase();
        // One prepared query serves the whole loop. The null values are placeholders that are
        // re-bound for each mapping, with index 0 for LevelId and index 1 for SongId.
        Query<LevelRequiredSongMapping> query = dao.queryBuilder().where(
                LevelRequiredSongMappingDao.Properties.LevelId.eq(null),
                LevelRequiredSongMappingDao.Properties.SongId.eq(null))
                .build();
        try {
            if (isTransaction){
                db.beginTransaction();
            }
            for (LevelRequiredSongMapping mapping : songMappings) {
                query.setParameter(0, mapping.getLevelId());
                query.setParameter(1, mapping.getSongId());
                LevelRequiredSongMapping uniqueResult = query.unique();
                if (uniqueResult == null) {
                    dao.save(mapping);
                } else {
                    // Reusing the stored id turns this into an overwrite, so calling upsert twice
                    // with the same list leaves one row per pair.
                    mapping.setId(uniqueResult.getId());
                    dao.update(mapping);
                }
            }
            if (isTransaction){
                db.setTransactionSuccessful();
            }
        } finally {
            // Runs even when the loop throws, so an opened transaction is always closed, and it is
            // rolled back unless it was marked successful first.
            if (isTransaction){
                db.endTransaction();
            }
        }
    }

}
