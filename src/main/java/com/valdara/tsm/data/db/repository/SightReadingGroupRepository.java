/*
 * Stores SightReadingGroup rows identified by their Id column and reads one back by that Id.
 * upsert checks each incoming group against the table with a single query that it rebinds for
 * every item. A new group is saved, and an existing one is updated after the stored local id is
 * copied onto it. The caller decides whether the whole batch runs in one database transaction.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.SightReadingGroupDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class SightReadingGroupRepository extends BaseRepository {

    private final SightReadingGroupDao dao;

    @Inject
    public SightReadingGroupRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getSightReadingGroupDao();
    }

    public void upsert(List<SightReadingGroup> sightReadingGroups, boolean withTransaction) {

        final Database db = dao.getDatabase();
        // Built once per upsert call. The null value is replaced by setParameter(0, ...) for each
        // item before the query runs.
        final Query<SightReadingGroup> query = dao.queryBuilder()
                .where(SightReadingGroupDao.Properties.Id.eq(null))
                .build();

        SightReadingGroup dbSightReadingGroup;

        // With withTransaction set, the batch commits only if the loop finishes. An exception
        // skips setTransactionSuccessful, and endTransaction in the finally block then rolls
        // everything back. Without the flag, each write stands on its own.
        try {
            if (withTransaction) {
                db.beginTransaction();
            }

            for (SightReadingGroup sightReadingGroup : sightReadingGroups) {
                query.setParameter(0, sightReadingGroup.getId());
                dbSightReadingGroup = query.unique();
                if (dbSightReadingGroup == null) {
                    dao.save(sightReadingGroup);
                } else {
                    // The stored row's localId is copied onto the incoming object so that update
                    // writes to that existing row, whatever localId the incoming object carried.
                    sightReadingGroup.setLocalId(dbSightReadingGroup.getLocalId());
                    dao.update(sightReadingGroup);
                }
            }

            if (withTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (withTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns null when no group has this Id. greenDAO's unique() throws if more than one row
     * matches.
     */
    public SightReadingGroup getSightReading(String sightReadingGroupId) {
        return dao.queryBuilder()
                .where(SightReadingGroupDao.Properties.Id.eq(sightReadingGroupId))
                .build()
                .unique();
    }

}
