/*
 * Persists question-to-option mapping rows with insert-or-replace, so a row sharing a primary key
 * with an incoming mapping is overwritten. The DAO comes from the session once, at construction.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.EarTrainingQuestionOptionMapping;
import com.valdara.tsm.data.db.model.EarTrainingQuestionOptionMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class EarTrainingQuestionOptionMappingRepository extends BaseRepository {

    private final EarTrainingQuestionOptionMappingDao dao;

    @Inject
    EarTrainingQuestionOptionMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getEarTrainingQuestionOptionMappingDao();
    }

    public void upsert(List<EarTrainingQuestionOptionMapping> earTrainingQuestionOptionMappingList, boolean batchInsert) {
        // In batch mode the list is written in one transaction, so a failure writes nothing; in
        // the other mode each mapping commits separately, so earlier rows stay after a failure. An
        // empty list writes nothing in the loop.
        if (batchInsert) {
            dao.insertOrReplaceInTx(earTrainingQuestionOptionMappingList);
        } else {
            for (EarTrainingQuestionOptionMapping earTrainingQuestionOptionMapping : earTrainingQuestionOptionMappingList) {
                dao.insertOrReplace(earTrainingQuestionOptionMapping);
            }
        }
    }
}
