/*
 * Holds one user's progress record as a greenDAO entity. It has four Long ids for the current
 * school, stage, grade and curriculum, and three String ids for the next eligible stage, grade and
 * level. Each id has a relation getter that loads the related object through the attached
 * DaoSession and caches it together with the key it was loaded for. Each also has a relation
 * setter that stores an object and its id at once. Until __setDaoSession supplies a session, any
 * relation getter that needs a load throws DaoException, and so do delete, refresh and update.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

public class UserProgress {

    private Long id;
    /**
     * These Long foreign keys are what the relation getters read. The cached objects further down
     * can lag behind them until the matching getter runs again.
     */
    private Long currentUserSchoolId;
    private Long currentUserStageId;
    private Long currentUserGradeId;
    private Long currentCurriculumId;
    /**
     * The next-eligible ids are Strings, so their getters use String-keyed DAOs (StageDao,
     * GradeDao, LevelDao) instead of the Long-keyed ones above.
     */
    private String nextEligibleStageId;
    private String nextEligibleGradeId;
    private String nextEligibleLevelId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserProgressDao myDao;

    private UserSchool currentUserSchool;
    /**
     * This is the key that the cached currentUserSchool was loaded or set for. Null means nothing
     * is cached yet, so the next getter call loads. Each __resolvedKey field plays this role for
     * its own relation.
     */
    private transient Long currentUserSchool__resolvedKey;

    private UserStage currentStage;
    private transient Long currentStage__resolvedKey;

    private UserGrade currentGrade;
    private transient Long currentGrade__resolvedKey;

    private Curriculum currentCurriculum;
    private transient Long currentCurriculum__resolvedKey;

    private Stage nextEligibleStage;
    private transient String nextEligibleStage__resolvedKey;

    private Grade nextEligibleGrade;
    private transient String nextEligibleGrade__resolvedKey;

    private Level nextEligibleLevel;
    private transient String nextEligibleLevel__resolvedKey;


    /**
     * Sets only the id columns. Relation objects and resolved keys stay null, so the first call to
     * each relation getter performs a load.
     */
    public UserProgress(Long id, Long currentUserSchoolId, Long currentUserStageId, Long currentUserGradeId, Long currentCurriculumId, String nextEligibleStageId, String nextEligibleGradeId, String nextEligibleLevelId) {
        this.id = id;
        this.currentUserSchoolId = currentUserSchoolId;
        this.currentUserStageId = currentUserStageId;
        this.currentUserGradeId = currentUserGradeId;
        this.currentCurriculumId = currentCurriculumId;
        this.nextEligibleStageId = nextEligibleStageId;
        this.nextEligibleGradeId = nextEligibleGradeId;
        this.nextEligibleLevelId = nextEligibleLevelId;
    }

    /**
     * Leaves every field null. Call __setDaoSession before using any relation getter or delete,
     * refresh or update.
     */
    public UserProgress() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCurrentUserSchoolId() {
        return currentUserSchoolId;
    }

    /**
     * Changes only the key. The cached currentUserSchool stays until getCurrentUserSchool sees
     * that the id no longer equals currentUserSchool__resolvedKey and reloads.
     */
    public void setCurrentUserSchoolId(Long currentUserSchoolId) {
        this.currentUserSchoolId = currentUserSchoolId;
    }

    public Long getCurrentUserStageId() {
        return currentUserStageId;
    }

    public void setCurrentUserStageId(Long currentUserStageId) {
        this.currentUserStageId = currentUserStageId;
    }

    public Long getCurrentUserGradeId() {
        return currentUserGradeId;
    }

    public void setCurrentUserGradeId(Long currentUserGradeId) {
        this.currentUserGradeId = currentUserGradeId;
    }

    public Long getCurrentCurriculumId() {
        return currentCurriculumId;
    }

    public void setCurrentCurriculumId(Long currentCurriculumId) {
        this.currentCurriculumId = currentCurriculumId;
    }

    public String getNextEligibleStageId() {
        return nextEligibleStageId;
    }

    public void setNextEligibleStageId(String nextEligibleStageId) {
        this.nextEligibleStageId = nextEligibleStageId;
    }

    public String getNextEligibleGradeId() {
        return nextEligibleGradeId;
    }

    public void setNextEligibleGradeId(String nextEligibleGradeId) {
        this.nextEligibleGradeId = nextEligibleGradeId;
    }

    public String getNextEligibleLevelId() {
        return nextEligibleLevelId;
    }

    public void setNextEligibleLevelId(String nextEligibleLevelId) {
        this.nextEligibleLevelId = nextEligibleLevelId;
    }

    /** To-one relationship, resolved on first access. */
    public UserSchool getCurrentUserSchool() {
        Long __key = this.currentUserSchoolId;
        // Example: with currentUserSchoolId 5, the first call loads school 5 and caches key 5, and
        // a second call returns the cached object. After setCurrentUserSchoolId(7), the next call
        // sees 7 differ from 5 and loads school 7.
        if (currentUserSchool__resolvedKey == null || !currentUserSchool__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The detached check runs only when a load is needed. A value that is already cached
            // is still returned from an entity that has no session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserSchoolDao targetDao = daoSession.getUserSchoolDao();
            // The database read happens outside the lock. Only the paired assignment of object and
            // key is synchronized, so those two are written together.
            UserSchool currentUserSchoolNew = targetDao.load(__key);
            synchronized (this) {
                currentUserSchool = currentUserSchoolNew;
            	currentUserSchool__resolvedKey = __key;
            }
        }
        return currentUserSchool;
    }

    public void setCurrentUserSchool(UserSchool currentUserSchool) {
        // Unlike the other relation setters, this one rejects null, so the school relation cannot
        // be cleared this way. setCurrentUserSchoolId still accepts null.
        if (currentUserSchool == null) {
            throw new DaoException("To-one property 'currentUserSchoolId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.currentUserSchool = currentUserSchool;
            // The id is copied from the object and recorded as the resolved key, so the next
            // getCurrentUserSchool returns this object without a load. An object whose getId() is
            // null leaves the resolved key null, so the getter loads again.
            currentUserSchoolId = currentUserSchool.getId();
            currentUserSchool__resolvedKey = currentUserSchoolId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserStage getCurrentStage() {
        // Works like getCurrentUserSchool. When currentUserStageId is null, the resolved key is
        // also stored as null, so every call goes back to the DAO and needs an attached session.
        Long __key = this.currentUserStageId;
        if (currentStage__resolvedKey == null || !currentStage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserStageDao targetDao = daoSession.getUserStageDao();
            UserStage currentStageNew = targetDao.load(__key);
            synchronized (this) {
                currentStage = currentStageNew;
            	currentStage__resolvedKey = __key;
            }
        }
        return currentStage;
    }

    public void setCurrentStage(UserStage currentStage) {
        synchronized (this) {
            this.currentStage = currentStage;
            // Null is accepted here. It clears both the cached stage and currentUserStageId.
            currentUserStageId = currentStage == null ? null : currentStage.getId();
            currentStage__resolvedKey = currentUserStageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserGrade getCurrentGrade() {
        Long __key = this.currentUserGradeId;
        if (currentGrade__resolvedKey == null || !currentGrade__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserGradeDao targetDao = daoSession.getUserGradeDao();
            UserGrade currentGradeNew = targetDao.load(__key);
            synchronized (this) {
                currentGrade = currentGradeNew;
            	currentGrade__resolvedKey = __key;
            }
        }
        return currentGrade;
    }

    public void setCurrentGrade(UserGrade currentGrade) {
        synchronized (this) {
            this.currentGrade = currentGrade;
            // Passing null clears both the cached grade and currentUserGradeId.
            currentUserGradeId = currentGrade == null ? null : currentGrade.getId();
            currentGrade__resolvedKey = currentUserGradeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Curriculum getCurrentCurriculum() {
        Long __key = this.currentCurriculumId;
        if (currentCurriculum__resolvedKey == null || !currentCurriculum__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurriculumDao targetDao = daoSession.getCurriculumDao();
            Curriculum currentCurriculumNew = targetDao.load(__key);
            synchronized (this) {
                currentCurriculum = currentCurriculumNew;
            	currentCurriculum__resolvedKey = __key;
            }
        }
        return currentCurriculum;
    }

    public void setCurrentCurriculum(Curriculum currentCurriculum) {
        synchronized (this) {
            this.currentCurriculum = currentCurriculum;
            // The key comes from Curriculum.getLocalId(), which is the Long value that
            // getCurrentCurriculum later passes to CurriculumDao.load.
            currentCurriculumId = currentCurriculum == null ? null : currentCurriculum.getLocalId();
            currentCurriculum__resolvedKey = currentCurriculumId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Stage getNextEligibleStage() {
        String __key = this.nextEligibleStageId;
        // While no key is recorded, this loads the Stage for nextEligibleStageId through StageDao
        // and caches it with that String key.
        if (nextEligibleStage__resolvedKey == null || nextEligibleStage__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StageDao targetDao = daoSession.getStageDao();
            Stage nextEligibleStageNew = targetDao.load(__key);
            synchronized (this) {
                nextEligibleStage = nextEligibleStageNew;
            	nextEligibleStage__resolvedKey = __key;
            }
        }
        return nextEligibleStage;
    }

    public void setNextEligibleStage(Stage nextEligibleStage) {
        synchronized (this) {
            this.nextEligibleStage = nextEligibleStage;
            // Stores the Stage's String id, so nextEligibleStageId and the resolved key point at
            // the same value.
            nextEligibleStageId = nextEligibleStage == null ? null : nextEligibleStage.getId();
            nextEligibleStage__resolvedKey = nextEligibleStageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Grade getNextEligibleGrade() {
        String __key = this.nextEligibleGradeId;
        // Follows the same load-and-cache flow as getNextEligibleStage, using GradeDao and
        // nextEligibleGradeId.
        if (nextEligibleGrade__resolvedKey == null || nextEligibleGrade__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GradeDao targetDao = daoSession.getGradeDao();
            Grade nextEligibleGradeNew = targetDao.load(__key);
            synchronized (this) {
                nextEligibleGrade = nextEligibleGradeNew;
            	nextEligibleGrade__resolvedKey = __key;
            }
        }
        return nextEligibleGrade;
    }

    public void setNextEligibleGrade(Grade nextEligibleGrade) {
        synchronized (this) {
            this.nextEligibleGrade = nextEligibleGrade;
            // Passing null clears both the cached grade and nextEligibleGradeId.
            nextEligibleGradeId = nextEligibleGrade == null ? null : nextEligibleGrade.getId();
            nextEligibleGrade__resolvedKey = nextEligibleGradeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Level getNextEligibleLevel() {
        String __key = this.nextEligibleLevelId;
        // Follows the same load-and-cache flow, using LevelDao and nextEligibleLevelId.
        if (nextEligibleLevel__resolvedKey == null || nextEligibleLevel__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LevelDao targetDao = daoSession.getLevelDao();
            Level nextEligibleLevelNew = targetDao.load(__key);
            synchronized (this) {
                nextEligibleLevel = nextEligibleLevelNew;
            	nextEligibleLevel__resolvedKey = __key;
            }
        }
        return nextEligibleLevel;
    }

    public void setNextEligibleLevel(Level nextEligibleLevel) {
        synchronized (this) {
            this.nextEligibleLevel = nextEligibleLevel;
            // Passing null clears both the cached level and nextEligibleLevelId.
            nextEligibleLevelId = nextEligibleLevel == null ? null : nextEligibleLevel.getId();
            nextEligibleLevel__resolvedKey = nextEligibleLevelId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession has received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this entity's record through its own DAO. The cached relation objects held in
        // this instance are left untouched.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Re-reads this entity's columns from the database through its own DAO.
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values, including any ids changed by the setters, back through
        // this entity's DAO.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The relation getters use daoSession, while delete, refresh and update use myDao. A null
        // argument clears both and detaches the entity.
        this.daoSession = daoSession;
        // Passing null sets myDao to null instead of calling a method on a null session.
        myDao = daoSession != null ? daoSession.getUserProgressDao() : null;
    }

}
