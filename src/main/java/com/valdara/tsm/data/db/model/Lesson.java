package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "LESSON".
 */
public class Lesson {

    private String id;
    private String name;
    private int order;
    private String levelId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LessonDao myDao;

    private Level level;
    private transient String level__resolvedKey;

    private List<LessonTechniqueMapping> techniqueMappings;
    private List<LessonTheoryMapping> theoryMappings;
    private List<LessonEarTrainingMapping> earTrainingMappings;
    private List<SightReadingGroup> sightReadingGroupMappings;

    public Lesson() {
    }

    public Lesson(String id, String name, int order, String levelId) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.levelId = levelId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLessonDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    /** To-one relationship, resolved on first access. */
    public Level getLevel() {
        String __key = this.levelId;
        if (level__resolvedKey == null || level__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LevelDao targetDao = daoSession.getLevelDao();
            Level levelNew = targetDao.load(__key);
            synchronized (this) {
                level = levelNew;
            	level__resolvedKey = __key;
            }
        }
        return level;
    }

    public void setLevel(Level level) {
        synchronized (this) {
            this.level = level;
            levelId = level == null ? null : level.getId();
            level__resolvedKey = levelId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LessonTechniqueMapping> getTechniqueMappings() {
        if (techniqueMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonTechniqueMappingDao targetDao = daoSession.getLessonTechniqueMappingDao();
            List<LessonTechniqueMapping> techniqueMappingsNew = targetDao._queryLesson_TechniqueMappings(id);
            synchronized (this) {
                if(techniqueMappings == null) {
                    techniqueMappings = techniqueMappingsNew;
                }
            }
        }
        return techniqueMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTechniqueMappings() {
        techniqueMappings = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LessonTheoryMapping> getTheoryMappings() {
        if (theoryMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonTheoryMappingDao targetDao = daoSession.getLessonTheoryMappingDao();
            List<LessonTheoryMapping> theoryMappingsNew = targetDao._queryLesson_TheoryMappings(id);
            synchronized (this) {
                if(theoryMappings == null) {
                    theoryMappings = theoryMappingsNew;
                }
            }
        }
        return theoryMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTheoryMappings() {
        theoryMappings = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LessonEarTrainingMapping> getEarTrainingMappings() {
        if (earTrainingMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonEarTrainingMappingDao targetDao = daoSession.getLessonEarTrainingMappingDao();
            List<LessonEarTrainingMapping> earTrainingMappingsNew = targetDao._queryLesson_EarTrainingMappings(id);
            synchronized (this) {
                if(earTrainingMappings == null) {
                    earTrainingMappings = earTrainingMappingsNew;
                }
            }
        }
        return earTrainingMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEarTrainingMappings() {
        earTrainingMappings = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SightReadingGroup> getSightReadingGroupMappings() {
        if (sightReadingGroupMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SightReadingGroupDao targetDao = daoSession.getSightReadingGroupDao();
            List<SightReadingGroup> sightReadingGroupMappingsNew = targetDao._queryLesson_SightReadingGroupMappings(id);
            synchronized (this) {
                if(sightReadingGroupMappings == null) {
                    sightReadingGroupMappings = sightReadingGroupMappingsNew;
                }
            }
        }
        return sightReadingGroupMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSightReadingGroupMappings() {
        sightReadingGroupMappings = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
