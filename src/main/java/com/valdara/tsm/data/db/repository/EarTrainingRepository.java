/*
 * Writes ear trainings to the local database with insert-or-replace, overwriting any stored row
 * that has the same primary key. Its DAO comes from the session at construction.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.EarTraining;
import com.valdara.tsm.data.db.model.EarTrainingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class EarTrainingRepository extends BaseRepository {

    private final EarTrainingDao dao;

    @Inject
    EarTrainingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getEarTrainingDao();
    }

    public void upsert(List<EarTraining> earTrainingList, boolean batchInsert) {
        // One transaction for the whole list when batchInsert is set, so the write is all or
        // nothing; otherwise rows commit one by one and survive a later failure.
        if (batchInsert) {
            dao.insertOrReplaceInTx(earTrainingList);
        } else {
            for (EarTraining earTraining : earTrainingList) {
                dao.insertOrReplace(earTraining);
            }
        }
    }
}
