/*
 * Stores and looks up links between lessons and techniques, and identifies each link by its
 * (lessonId, techniqueId) pair rather than by its row id. upsert matches each incoming mapping on
 * that pair, then either saves it as new or overwrites the matching row. getLessonTechniqueMapping
 * reads one row by the same pair.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTechniqueMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;

@Reusable
public class LessonTechniqueMappingRepository extends BaseRepository {

    private final LessonTechniqueMappingDao dao;

    @Inject
    LessonTechniqueMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getLessonTechniqueMappingDao();
    }

    public void upsert(List<LessonTechniqueMapping> lessonTechniqueMappings, boolean isTransaction){
        Database db = dao.getDatabase();
        // The query is built once with null placeholders and then re-bound for each mapping.
        // Parameter 0 is LessonId and parameter 1 is TechniqueId, which follows the order of the
        // where conditions.
        Query<LessonTechniqueMapping> query = dao.queryBuilder().where(
                LessonTechniqueMappingDao.Properties.LessonId.eq(null),
                LessonTechniqueMappingDao.Properties.TechniqueId.eq(null))
                .build();
        try {
            if (isTransaction){
                db.beginTransaction();
            }
            for (LessonTechniqueMapping mapping : lessonTechniqueMappings) {
                query.setParameter(0, mapping.getLessonId());
                query.setParameter(1, mapping.getTechniqueId());
                LessonTechniqueMapping uniqueResult = query.unique();
                if (uniqueResult == null) {
                    dao.save(mapping);
                } else {
                    // Copying the stored id makes update target the existing row. For example, an
                    // incoming (L1, T2) that matches row 7 overwrites row 7 instead of adding a
                    // second row with the same pair.
                    mapping.setId(uniqueResult.getId());
                    dao.update(mapping);
                }
            }
            // The transaction is marked successful only after every mapping is written, so an
            // exception inside the loop makes endTransaction roll back the whole batch.
            if (isTransaction){
                db.setTransactionSuccessful();
            }
        } finally {
            if (isTransaction){
                db.endTransaction();
            }
        }
    }

    public LessonTechniqueMapping getLessonTechniqueMapping(String lessonId, String techniqueId) {
        return dao.queryBuilder().where(LessonTechniqueMappingDao.Properties.LessonId.eq(lessonId),
                LessonTechniqueMappingDao.Properties.TechniqueId.eq(techniqueId)).unique();
    }
}
