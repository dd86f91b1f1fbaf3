/*
 * Writes SightReading rows through greenDAO insert-or-replace, so a row whose key already exists
 * is overwritten and any other row is added. The flag chooses between one transaction for the
 * whole list and a separate write for each item.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.SightReading;
import com.valdara.tsm.data.db.model.SightReadingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class SightReadingRepository extends BaseRepository {

    private final SightReadingDao dao;

    @Inject
    SightReadingRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getSightReadingDao();
    }


    public void upsert(List<SightReading> sightReadings, boolean withTransaction) {
        if (withTransaction) {
            // insertOrReplaceInTx writes the list in one transaction. The loop below commits each
            // item separately, so a failure partway through keeps the earlier items.
            dao.insertOrReplaceInTx(sightReadings);
        } else {

            for (SightReading sightReading : sightReadings) {
                dao.insertOrReplace(sightReading);
            }
        }
    }

}
