/*
 * Stores SightReadingGroupSightReadingMapping rows that link a sight reading to a group, each
 * identified by the pair of SightReadingId and SightReadingGroupId. upsert looks up every incoming
 * mapping by that pair with one rebound query. A mapping with no match is saved, and a matched one
 * takes the stored row's id and is updated in place. The caller decides whether the batch shares
 * one transaction, and a single mapping can be fetched by the same pair.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMapping;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class SightReadingGroupSightReadingMappingRepository extends BaseRepository {

    private final SightReadingGroupSightReadingMappingDao dao;

    @Inject
    public SightReadingGroupSightReadingMappingRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getSightReadingGroupSightReadingMappingDao();
    }



    public void upsert(List<SightReadingGroupSightReadingMapping> sightReadingGroupSightReadingMappings, boolean withTransaction) {

        final Database db = dao.getDatabase();
        // Parameter index 0 is SightReadingId and index 1 is SightReadingGroupId, following the
        // order of the where conditions. The loop binds them in that order, and swapping them
        // would compare each id against the wrong column.
        final Query<SightReadingGroupSightReadingMapping> query = dao.queryBuilder()
                .where(SightReadingGroupSightReadingMappingDao.Properties.SightReadingId.eq(null),
                        SightReadingGroupSightReadingMappingDao.Properties.SightReadingGroupId.eq(null))
                .build();

        SightReadingGroupSightReadingMapping dbSightReadingGroupSightReadingMapping;

        // With withTransaction set, the batch commits only when every mapping has been processed.
        // An exception leaves the transaction unmarked, so endTransaction in finally rolls back
        // the partial work.
        try {
            if (withTransaction) {
                db.beginTransaction();
            }

            for (SightReadingGroupSightReadingMapping sightReadingGroupSightReadingMapping : sightReadingGroupSightReadingMappings) {
                query.setParameter(0, sightReadingGroupSightReadingMapping.getSightReadingId());
                query.setParameter(1, sightReadingGroupSightReadingMapping.getSightReadingGroupId());
                // unique() returns null when the pair is not stored yet, and it throws if the
                // table holds the same pair more than once.
                dbSightReadingGroupSightReadingMapping = query.unique();
                if (dbSightReadingGroupSightReadingMapping == null) {
                    dao.save(sightReadingGroupSightReadingMapping);
                } else {
                    // The stored row's id is copied onto the incoming object so that update
                    // rewrites the existing row for this pair.
                    sightReadingGroupSightReadingMapping.setId(dbSightReadingGroupSightReadingMapping.getId());
                    dao.update(sightReadingGroupSightReadingMapping);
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
     * The arguments come group id first, then sight reading id, the reverse of the parameter order
     * in upsert. Both filter on the same pair, and this returns null when nothing matches.
     */
    public SightReadingGroupSightReadingMapping getSightReadingGroupSightReadingMapping(Long sightReadingGroupId, String sightReadingId) {
        return dao.queryBuilder()
                .where(SightReadingGroupSightReadingMappingDao.Properties.SightReadingGroupId.eq(sightReadingGroupId),
                        SightReadingGroupSightReadingMappingDao.Properties.SightReadingId.eq(sightReadingId))
                .build()
                .unique();
    }

}
