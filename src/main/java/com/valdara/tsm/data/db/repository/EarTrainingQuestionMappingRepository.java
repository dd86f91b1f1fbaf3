/*
 * Upserts question-to-ear-training mapping rows and keys duplicates on the question id and ear
 * training id pair, not on the entity's own id. For each incoming mapping it looks up a stored row
 * with the same pair; if one exists, it reuses that row's id and updates it, and otherwise it
 * saves the mapping as new. Batch mode wraps every lookup and write in one database transaction.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.EarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.EarTrainingQuestionMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class EarTrainingQuestionMappingRepository extends BaseRepository {

    private final EarTrainingQuestionMappingDao dao;

    @Inject
    EarTrainingQuestionMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getEarTrainingQuestionMappingDao();
    }

    public void upsert(List<EarTrainingQuestionMapping> earTrainingQuestionMappingList, boolean batchInsert) {
        // The raw database handle is needed so that a batch can span both the duplicate lookups
        // and the writes in a single transaction.
        final Database db = dao.getDatabase();
        // Look up an existing row with the same question and ear training ids, so it is updated
        // instead of inserted again
        final Query<EarTrainingQuestionMapping> duplicateQuery = dao.queryBuilder()
                .where(EarTrainingQuestionMappingDao.Properties.QuestionId.eq(null),
                        EarTrainingQuestionMappingDao.Properties.EarTrainingId.eq(null))
                .build();
        // The query is built once before the loop and then rebound for each item, so it is not
        // rebuilt for every row.
        try {
            if (batchInsert) {
                db.beginTransaction();
            }
            for (EarTrainingQuestionMapping earTrainingQuestionMapping : earTrainingQuestionMappingList) {
                // Parameters bind by index in the order of the where conditions: index 0 is the
                // question id and index 1 is the ear training id.
                duplicateQuery.setParameter(0, earTrainingQuestionMapping.getQuestionId());
                duplicateQuery.setParameter(1, earTrainingQuestionMapping.getEarTrainingId());
                // unique returns null when no row matches and throws when more than one does, so
                // at most one stored row may exist for each pair.
                final EarTrainingQuestionMapping duplicatePresent = duplicateQuery.unique();
                if (duplicatePresent == null) {
                    // save inserts when the entity has no key yet and updates when it already
                    // carries one.
                    dao.save(earTrainingQuestionMapping);
                } else {
                    // For example, the incoming pair q1/t1 has no id and the stored row for q1/t1
                    // has id 7, so the entity gets id 7 and update overwrites row 7 instead of
                    // adding a second one.
                    earTrainingQuestionMapping.setId(duplicatePresent.getId());
                    dao.update(earTrainingQuestionMapping);
                }
            }
            if (batchInsert) {
                // Success is marked only after the loop, so an exception from any item skips this
                // line and endTransaction rolls back the whole batch. An empty list begins and
                // commits an empty transaction.
                db.setTransactionSuccessful();
            }
        } finally {
            // Runs whether the loop finishes or throws, closing any transaction that was begun;
            // without batchInsert there is none to close.
            if (batchInsert) {
                db.endTransaction();
            }
        }
    }
}
