/*
 * Queries and writes AwardEventMapping rows. Each lookup filters on an event type number together
 * with an award, level, grade or stage id, and some also filter on a progression step. Each
 * single-result variant adds an award id to the filters of its list variant. Chained where() calls
 * in greenDAO are joined with AND. Writes go straight to the DAO obtained from the session at
 * construction.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.AwardEventMappingDao;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class AwardEventMappingRepository extends BaseRepository{

    private final AwardEventMappingDao dao;

    @Inject
    AwardEventMappingRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getAwardEventMappingDao();
    }

    /**
     * Matches award, level, progression step and event type 1. Returns null when nothing matches.
     * Throws when more than one row matches, because unique() allows at most one result.
     */
    public AwardEventMapping getAwardEventMappingForProgressionStepAndLevel(String awardId, String levelId, int progressionStep) {
        return dao.queryBuilder().where(AwardEventMappingDao.Properties.AwardId.eq(awardId))
                .where(AwardEventMappingDao.Properties.EventType.eq(1))
                .where(AwardEventMappingDao.Properties.LevelId.eq(levelId))
                .where(AwardEventMappingDao.Properties.ProgressionStep.eq(progressionStep))
                .unique();
    }

    /**
     * Same filters as the single lookup above but without the award id, so every award's mapping
     * for this level and step is returned; an empty list means none.
     */
    public List<AwardEventMapping> getAwardEventMappingsForProgressionStepAndLevel(String levelId, int progressionStep) {
        return dao.queryBuilder()
                .where(AwardEventMappingDao.Properties.EventType.eq(1))
                .where(AwardEventMappingDao.Properties.LevelId.eq(levelId))
                .where(AwardEventMappingDao.Properties.ProgressionStep.eq(progressionStep))
                .list();
    }

    /**
     * Event type 2 plus award and level; null on no match, exception on several.
     */
    public AwardEventMapping getAwardEventMappingForLevelCertificateGeneration(String awardId, String levelId) {
        return dao.queryBuilder().where(AwardEventMappingDao.Properties.AwardId.eq(awardId))
                .where(AwardEventMappingDao.Properties.EventType.eq(2))
                .where(AwardEventMappingDao.Properties.LevelId.eq(levelId))
                .unique();
    }

    public List<AwardEventMapping> getAwardEventMappingsForLevelCertificateGeneration(String levelId) {
        return dao.queryBuilder()
                .where(AwardEventMappingDao.Properties.EventType.eq(2))
                .where(AwardEventMappingDao.Properties.LevelId.eq(levelId))
                .list();
    }

    /**
     * Event type 3 filters on the grade id column instead of the level id.
     */
    public AwardEventMapping getAwardEventMappingForGradeCertificateGeneration(String awardId, String gradeId) {
        return dao.queryBuilder().where(AwardEventMappingDao.Properties.AwardId.eq(awardId))
                .where(AwardEventMappingDao.Properties.EventType.eq(3))
                .where(AwardEventMappingDao.Properties.GradeId.eq(gradeId))
                .unique();
    }

    public List<AwardEventMapping> getAwardEventMappingsForGradeCertificateGeneration(String gradeId) {
        return dao.queryBuilder()
                .where(AwardEventMappingDao.Properties.EventType.eq(3))
                .where(AwardEventMappingDao.Properties.GradeId.eq(gradeId))
                .list();
    }

    /**
     * Event type 4 filters on the stage id column; like the other single lookups it returns null
     * or throws on duplicates.
     */
    public AwardEventMapping getAwardEventMappingForStageCertificateGeneration(String awardId, String stageId) {
        return dao.queryBuilder().where(AwardEventMappingDao.Properties.AwardId.eq(awardId))
                .where(AwardEventMappingDao.Properties.EventType.eq(4))
                .where(AwardEventMappingDao.Properties.StageId.eq(stageId))
                .unique();
    }

    public List<AwardEventMapping> getAwardEventMappingsForStageCertificateGeneration(String stageId) {
        return dao.queryBuilder()
                .where(AwardEventMappingDao.Properties.EventType.eq(4))
                .where(AwardEventMappingDao.Properties.StageId.eq(stageId))
                .list();
    }

    /**
     * insertInTx puts the whole list in one transaction, so a primary-key conflict rolls back
     * every row. The loop path keeps rows inserted before a failure.
     */
    public void insert(boolean inTransaction, List<AwardEventMapping> awardEventMappings) {
        if(inTransaction) {
            dao.insertInTx(awardEventMappings);
        }else {
            for(AwardEventMapping awardEventMapping: awardEventMappings){
                dao.insert(awardEventMapping);
            }
        }
    }

    /**
     * greenDAO save() inserts when the entity has no key yet and updates the stored row otherwise.
     */
    public void insertOrUpdate(AwardEventMapping awardEventMapping) {
            dao.save(awardEventMapping);
    }

    /**
     * Package-private; removes every row of this table and nothing else.
     */
    void deleteAllAwardEventMappingsWithRelatedData() {
        dao.deleteAll();
    }

    /**
     * Loads by local primary key; returns null if no row has that id.
     */
    public AwardEventMapping getAwardEventMappingById(Long awardEventMappingLocalId) {
        return dao.load(awardEventMappingLocalId);
    }

    /**
     * Rows for the level that have a non-null Url and event type 1 or 2. whereOr adds one OR
     * group, which is ANDed with the two earlier conditions. distinct() drops duplicate result
     * rows.
     */
    public List<AwardEventMapping> getAwardEventMappingForCurriculum(String levelId) {
        return dao.queryBuilder().where(AwardEventMappingDao.Properties.LevelId.eq(levelId))
                .where(AwardEventMappingDao.Properties.Url.isNotNull())
                .whereOr(AwardEventMappingDao.Properties.EventType.eq(2),
                        AwardEventMappingDao.Properties.EventType.eq(1))
                .distinct()
                .list();
    }
}
