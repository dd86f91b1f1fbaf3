/*
 * Writes ear-training option answers to the local database through a DAO taken from the session
 * once, at construction. upsert uses insert-or-replace, so a row whose primary key already exists
 * is overwritten rather than causing a failure.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.EarTrainingOptionAnswer;
import com.valdara.tsm.data.db.model.EarTrainingOptionAnswerDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class EarTrainingOptionAnswerRepository extends BaseRepository {

    private final EarTrainingOptionAnswerDao dao;

    @Inject
    EarTrainingOptionAnswerRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getEarTrainingOptionAnswerDao();
    }

    public void upsert(List<EarTrainingOptionAnswer> earTrainingOptionAnswerList, boolean batchInsert) {
        // With batchInsert the whole list goes in one transaction, so either every row lands or
        // none does; otherwise each row commits alone and a failure partway leaves the earlier
        // rows written.
        if (batchInsert) {
            dao.insertOrReplaceInTx(earTrainingOptionAnswerList);
        } else {
            for (EarTrainingOptionAnswer earTrainingOptionAnswer : earTrainingOptionAnswerList) {
                dao.insertOrReplace(earTrainingOptionAnswer);
            }
        }
    }
}
