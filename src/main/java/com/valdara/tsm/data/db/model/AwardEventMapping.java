/*
 * Holds one AWARD_EVENT_MAPPING row and, once attached to a DaoSession, acts as an active entity.
 * AwardEventMappingDao calls __setDaoSession when it attaches an entity, which lets delete, update
 * and refresh go through the entity's own DAO and lets getAward fetch the Award whose id equals
 * awardId. The fetched Award is cached together with the key it was loaded for, so repeated calls
 * skip the database until awardId changes.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "AWARD_EVENT_MAPPING".
 */
public class AwardEventMapping {

    /**
     * Null until the row is inserted; the DAO then sets it from the SQLite row id.
     */
    private Long id;
    private String awardId;
    private int eventType;
    private String stageId;
    private String gradeId;
    private String levelId;
    private int progressionStep;
    private String url;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AwardEventMappingDao myDao;

    /**
     * Award from the last lookup or setAward; award__resolvedKey holds the awardId it was resolved
     * for.
     */
    private Award award;
    private transient String award__resolvedKey;

    public AwardEventMapping() {
    }

    public AwardEventMapping(Long id, String awardId, int eventType, String stageId, String gradeId, String levelId, int progressionStep, String url) {
        this.id = id;
        this.awardId = awardId;
        this.eventType = eventType;
        this.stageId = stageId;
        this.gradeId = gradeId;
        this.levelId = levelId;
        this.progressionStep = progressionStep;
        this.url = url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: delete, update and refresh then throw DaoException, as
        // does getAward whenever it needs to load.
        myDao = daoSession != null ? daoSession.getAwardEventMappingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getProgressionStep() {
        return progressionStep;
    }

    public void setProgressionStep(int progressionStep) {
        this.progressionStep = progressionStep;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** To-one relationship, resolved on first access. */
    public Award getAward() {
        String __key = this.awardId;
        // Reloads when nothing has been resolved yet or when awardId is no longer the same String
        // object that was resolved; the test is by reference, so an equal but distinct string also
        // triggers a load.
        if (award__resolvedKey == null || award__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AwardDao targetDao = daoSession.getAwardDao();
            // The load runs outside the lock; only the cached award and its key are assigned under
            // the entity's lock, together.
            Award awardNew = targetDao.load(__key);
            synchronized (this) {
                award = awardNew;
            	award__resolvedKey = __key;
            }
        }
        return award;
    }

    public void setAward(Award award) {
        synchronized (this) {
            this.award = award;
            // A null award clears awardId; otherwise the foreign key follows the award's id, and
            // marking it resolved lets getAward return this object without a database read.
            awardId = award == null ? null : award.getId();
            award__resolvedKey = awardId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity built with new and not yet
        // attached by its DAO fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
}
