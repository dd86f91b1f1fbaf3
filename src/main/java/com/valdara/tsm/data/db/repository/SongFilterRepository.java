/*
 * Reads the song filters for one school, sorted ascending by Order, and saves lists of filters
 * with insert-or-replace, either in one transaction or one item at a time.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

/**
 * <b>Description:</b> Filters for songs
 */
@Reusable
public class SongFilterRepository extends BaseRepository {

    private final SongFilterDao dao;

    @Inject
    SongFilterRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getSongFilterDao();
    }


    /**
     * Matches SchoolId exactly. An unknown id yields an empty list.
     */
    public List<SongFilter> getSongFiltersOrdered(String schoolId) {
        return dao.queryBuilder()
                .where(SongFilterDao.Properties.SchoolId.eq(schoolId))
                .orderAsc(SongFilterDao.Properties.Order)
                .list();
    }

    public void upsert(List<SongFilter> songFilters, boolean isInTransaction) {
        // With the flag set, insertOrReplaceInTx writes all filters in one transaction. Otherwise
        // each filter is written and committed on its own.
        if (isInTransaction) {
            dao.insertOrReplaceInTx(songFilters);
        } else {
            for (SongFilter songFilter : songFilters) {
                dao.insertOrReplace(songFilter);
            }
        }
    }

}
