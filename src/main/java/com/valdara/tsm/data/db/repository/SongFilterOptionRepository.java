/*
 * Reads the filter options belonging to one filter, sorted by their Order column, and saves lists
 * of options with insert-or-replace. Writes either share one transaction or go one item at a time.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongFilterOptionDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

/**
 * <b>Description:</b> Filter options, use filter id to get the options.
 */
@Reusable
public class SongFilterOptionRepository extends BaseRepository {


    private final SongFilterOptionDao dao;

    @Inject
    SongFilterOptionRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getSongFilterOptionDao();
    }

    /**
     * Returns an empty list when the filter has no options. Rows with equal Order values come back
     * in no guaranteed order.
     */
    public List<SongFilterOption> getFilterOptionsOrdered(Long filterId) {
        return dao.queryBuilder()
                .where(SongFilterOptionDao.Properties.FilterId.eq(filterId))
                .orderAsc(SongFilterOptionDao.Properties.Order)
                .list();
    }

    public void upsert(List<SongFilterOption> songFilterOptions, boolean isInTransaction) {
        // insertOrReplaceInTx overwrites rows whose key already exists and adds the rest, all in
        // one transaction. The loop writes each option separately.
        if (isInTransaction) {
            dao.insertOrReplaceInTx(songFilterOptions);
        } else {
            for (SongFilterOption songFilterOption : songFilterOptions) {
                dao.insertOrReplace(songFilterOption);
            }
        }
    }

}
