/*
 * Stores and looks up links between lessons and theory items, keyed in practice by the (lessonId,
 * theoryId) pair. upsert either saves each mapping as new or overwrites the row that already holds
 * its pair, optionally inside one transaction. The two getters read a single row, one by row id
 * and one by that pair.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class LessonTheoryMappingRepository extends BaseRepository {

    private final LessonTheoryMappingDao dao;

    @Inject
    LessonTheoryMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getLessonTheoryMappingDao();
    }

    public void upsert(List<LessonTheoryMapping> lessonTheoryMapping, boolean isTransaction){
        Database db = dao.getDatabase();
        // Built once and reused for every item. The two null placeholders are replaced per
        // mapping, with index 0 for LessonId and index 1 for TheoryId.
        Query<LessonTheoryMapping> query = dao.queryBuilder().where(
                LessonTheoryMappingDao.Properties.LessonId.eq(null),
                LessonTheoryMappingDao.Properties.TheoryId.eq(null))
                .build();
        try {
            if (isTransaction){
                db.beginTransaction();
            }
            for (LessonTheoryMapping mapping : lessonTheoryMapping) {
                query.setParameter(0, mapping.getLessonId());
                query.setParameter(1, mapping.getTheoryId());
                LessonTheoryMapping uniqueResult = query.unique();
                if (uniqueResult == null) {
                    dao.save(mapping);
                } else {
                    // Gives the incoming object the existing row's id so that update rewrites that
                    // row. Without this step, a mapping with no id of its own would have no row to
                    // update.
                    mapping.setId(uniqueResult.getId());
                    dao.update(mapping);
                }
            }
            // Until this runs, the finally block's endTransaction discards every write in the
            // batch. With isTransaction false, each save or update stands on its own.
            if (isTransaction){
                db.setTransactionSuccessful();
            }
        } finally {
            if (isTransaction){
                db.endTransaction();
            }
        }
    }

    /**
     * Loads by primary key, and gives null when no row has that id.
     */
    public LessonTheoryMapping getLessonTheoryMapping(Long id){
        return dao.load(id);
    }

    /**
     * Looks up by the pair instead of the id, so a caller can find a mapping without knowing its
     * row id.
     */
    public LessonTheoryMapping getLessonTheoryMapping(String lessonId, String theoryId){
        return dao.queryBuilder().where(LessonTheoryMappingDao.Properties.LessonId.eq(lessonId), LessonTheoryMappingDao.Properties.TheoryId.eq(theoryId)).unique();
    }
}
