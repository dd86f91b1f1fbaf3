/*
 * Checks whether a song is linked to a filter option, and upserts those links. The existence check
 * compiles its query once into a field and reuses it, taking a per-thread copy and binding the two
 * ids on each call. Writes use insert-or-replace, either in one transaction or item by item.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongFilterOptionMapping;
import com.valdara.tsm.data.db.model.SongFilterOptionMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.Query;

@Reusable
public class SongFilterOptionMappingRepository extends BaseRepository {

    private SongFilterOptionMappingDao dao;
    /**
     * Holds the compiled existence query. It stays null until the first isMappingExist call builds
     * it.
     */
    private Query<SongFilterOptionMapping> build;

    @Inject
    SongFilterOptionMappingRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getSongFilterOptionMappingDao();
    }


    public boolean isMappingExist(Long songFilterOptionId, String songId) {
        if (build == null) {
            build = dao.queryBuilder()
                    .where(SongFilterOptionMappingDao.Properties.FilterOptionId.eq(songFilterOptionId))
                    .where(SongFilterOptionMappingDao.Properties.SongId.eq(songId))
                    .build();
        }

        // forCurrentThread returns a query instance owned by the calling thread, so calls from
        // different threads do not share bound parameters.
        Query<SongFilterOptionMapping> query = build.forCurrentThread();

        // Index 0 is FilterOptionId and index 1 is SongId, matching the order of the two where
        // calls above.
        query.setParameter(0, songFilterOptionId);
        query.setParameter(1, songId);

        // True only when a row matches. unique() throws instead of returning if several rows share
        // the same pair.
        return query.unique() != null;
    }

    public void upsert(List<SongFilterOptionMapping> songFilterOptionMappings, boolean isInTransaction) {
        // When true, the whole list is written in one transaction. Otherwise each insertOrReplace
        // commits on its own.
        if (isInTransaction) {
            dao.insertOrReplaceInTx(songFilterOptionMappings);
        } else {
            for (SongFilterOptionMapping songFilterOptionMapping : songFilterOptionMappings) {
                dao.insertOrReplace(songFilterOptionMapping);
            }
        }
    }

}
