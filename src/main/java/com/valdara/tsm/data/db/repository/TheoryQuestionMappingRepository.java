/*
 * Upserts theory-to-question links matched by the pair of question id and theory id rather than by
 * primary key, optionally inside one database transaction.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.TheoryQuestionMapping;
import com.valdara.tsm.data.db.model.TheoryQuestionMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class TheoryQuestionMappingRepository extends BaseRepository {

    private final TheoryQuestionMappingDao dao;

    @Inject
    TheoryQuestionMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getTheoryQuestionMappingDao();
    }

    public void upsert(List<TheoryQuestionMapping> questions, boolean isInTx) {
        Database db = dao.getDatabase();
        TheoryQuestionMapping theoryQuestionMapping = null;
        // Compiled once and reused for every item. The nulls are placeholders: index 0 binds
        // QuestionId and index 1 binds TheoryId, in the order of the where conditions.
        final Query<TheoryQuestionMapping> mappingQuery = dao.queryBuilder().where(TheoryQuestionMappingDao.Properties.QuestionId.eq(null),
                TheoryQuestionMappingDao.Properties.TheoryId.eq(null)).build();
        try {
            if (isInTx) {
                db.beginTransaction();
            }
            for (TheoryQuestionMapping questionMapping : questions) {
                mappingQuery.setParameter(0, questionMapping.getQuestionId());
                mappingQuery.setParameter(1, questionMapping.getTheoryId());
                // unique returns null when no row matches the pair and throws if more than one row
                // does.
                theoryQuestionMapping = mappingQuery.unique();
                if (theoryQuestionMapping == null) {
                    dao.save(questionMapping);
                } else {
                    // Copying the stored id onto the caller's object makes update overwrite the
                    // existing row, so a pair already stored under id 7 is rewritten in place as
                    // row 7.
                    questionMapping.setId(theoryQuestionMapping.getId());
                    dao.update(questionMapping);
                }
            }
            if (isInTx) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (isInTx) {
                db.endTransaction();
            }
        }
    }
}
