/*
 * Saves ear-training questions through insert-or-replace, so an incoming question overwrites any
 * stored row with the same primary key. The DAO is taken from the session when the repository is
 * built.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.EarTrainingQuestion;
import com.valdara.tsm.data.db.model.EarTrainingQuestionDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class EarTrainingQuestionRepository extends BaseRepository {

    private final EarTrainingQuestionDao dao;

    @Inject
    EarTrainingQuestionRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getEarTrainingQuestionDao();
    }

    public void upsert(List<EarTrainingQuestion> earTrainingQuestionList, boolean batchInsert) {
        // Batch mode commits the whole list atomically; otherwise each question commits by itself,
        // and an exception leaves the questions before it already saved.
        if (batchInsert) {
            dao.insertOrReplaceInTx(earTrainingQuestionList);
        } else {
            for (EarTrainingQuestion earTrainingQuestion : earTrainingQuestionList) {
                dao.insertOrReplace(earTrainingQuestion);
            }
        }
    }
}
