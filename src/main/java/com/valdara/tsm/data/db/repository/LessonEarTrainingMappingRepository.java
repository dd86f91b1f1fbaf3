/*
 * Manages lesson-to-ear-training mapping rows and treats the pair of lesson id and ear training id
 * as the identity for duplicates. upsert checks each incoming mapping against a stored row with
 * the same pair: a match lends its id so the row is updated, and no match leads to a save. In the
 * inTx mode all lookups and writes share one transaction. The two getters read a mapping either by
 * its numeric key or by the same pair that upsert matches on.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonEarTrainingMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class LessonEarTrainingMappingRepository extends BaseRepository {

    private final LessonEarTrainingMappingDao dao;

    @Inject
    LessonEarTrainingMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getLessonEarTrainingMappingDao();
    }

    public void upsert(List<LessonEarTrainingMapping> lessonEarTrainingMappingList, boolean inTx) {
        // The database handle lets a single transaction cover both the duplicate queries and the
        // writes when inTx is set.
        final Database db = dao.getDatabase();
        // Look up an existing row with the same lesson and ear training ids, so it is updated
        // instead of inserted again
        final Query<LessonEarTrainingMapping> duplicateQuery = dao.queryBuilder()
                .where(LessonEarTrainingMappingDao.Properties.LessonId.eq(null),
                        LessonEarTrainingMappingDao.Properties.EarTrainingId.eq(null))
                .build();
        // One query is built before the loop and rebound for each item, which avoids building a
        // new query for every mapping.
        try {
            if (inTx) {
                db.beginTransaction();
            }
            for (LessonEarTrainingMapping lessonEarTrainingMapping : lessonEarTrainingMappingList) {
                // Binding goes by condition order: index 0 takes the lesson id and index 1 takes
                // the ear training id.
                duplicateQuery.setParameter(0, lessonEarTrainingMapping.getLessonId());
                duplicateQuery.setParameter(1, lessonEarTrainingMapping.getEarTrainingId());
                // unique gives null when nothing matches and throws if the pair matches more than
                // one stored row, so each pair may appear at most once.
                final LessonEarTrainingMapping duplicatePresent = duplicateQuery.unique();
                if (duplicatePresent == null) {
                    // save inserts a mapping without a key and updates one that already has a key.
                    dao.save(lessonEarTrainingMapping);
                } else {
                    // For example, incoming lesson L2 with training t5 and no id, and a stored
                    // L2/t5 row with id 12: the entity takes id 12 and update rewrites row 12
                    // rather than adding a duplicate.
                    lessonEarTrainingMapping.setId(duplicatePresent.getId());
                    dao.update(lessonEarTrainingMapping);
                }
            }
            if (inTx) {
                // Reached only if every item succeeds; an exception skips it, so endTransaction
                // rolls back all mappings in the batch. An empty list commits an empty
                // transaction.
                db.setTransactionSuccessful();
            }
        } finally {
            // The finally block runs on both success and exception, closing the transaction begun
            // above; nothing is opened when inTx is false.
            if (inTx) {
                db.endTransaction();
            }
        }
    }

    /**
     * Loads by the numeric primary key and returns null when no row has that id.
     */
    public LessonEarTrainingMapping getLessonEarTrainingMapping(Long id) {
        return dao.load(id);
    }

    /**
     * Matches on the same pair as upsert's duplicate check, with the values bound directly. It
     * returns null when the pair is absent and throws if more than one row holds it.
     */
    public LessonEarTrainingMapping getLessonEarTrainingMapping(String lessonId, String earTrainingId) {
        return dao.queryBuilder()
                .where(LessonEarTrainingMappingDao.Properties.LessonId.eq(lessonId),
                        LessonEarTrainingMappingDao.Properties.EarTrainingId.eq(earTrainingId))
                .unique();
    }
}
