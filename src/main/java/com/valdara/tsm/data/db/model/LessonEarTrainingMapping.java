/*
 * Represents one row that links a lesson to an ear-training exercise, with its position,
 * availability, mandatory and scoring flags and a threshold. It implements LessonExercise by
 * exposing those values and returning the linked ear training from getExercise. The two to-one
 * relations are loaded lazily through the DaoSession that the DAO injects via __setDaoSession. The
 * relation setters keep the foreign-key string, the cached object and the resolved key consistent.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "LESSON_EAR_TRAINING_MAPPING".
 */
public class LessonEarTrainingMapping implements LessonExercise {

    /**
     * Uses a Long key, unlike the string keys of Lesson and Grade.
     */
    private Long id;
    private String lessonId;
    private String earTrainingId;
    private int order;
    private boolean isAvailable;
    private boolean isMandatory;
    private boolean canBeScored;
    private int threshold;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LessonEarTrainingMappingDao myDao;

    private EarTraining earTraining;
    /**
     * Records the key that the cached earTraining was loaded for, so the getter can tell when
     * earTrainingId has changed.
     */
    private transient String earTraining__resolvedKey;

    private Lesson lesson;
    private transient String lesson__resolvedKey;

    public LessonEarTrainingMapping() {
    }

    public LessonEarTrainingMapping(Long id, String lessonId, String earTrainingId, int order, boolean isAvailable, boolean isMandatory, boolean canBeScored, int threshold) {
        this.id = id;
        this.lessonId = lessonId;
        this.earTrainingId = earTrainingId;
        this.order = order;
        this.isAvailable = isAvailable;
        this.isMandatory = isMandatory;
        this.canBeScored = canBeScored;
        this.threshold = threshold;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With no session, myDao stays null and delete, update and refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getLessonEarTrainingMappingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getEarTrainingId() {
        return earTrainingId;
    }

    public void setEarTrainingId(String earTrainingId) {
        this.earTrainingId = earTrainingId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    @Override
    public boolean getCanBeScored() {
        return canBeScored;
    }

    public void setCanBeScored(boolean canBeScored) {
        this.canBeScored = canBeScored;
    }

    @Override
    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** To-one relationship, resolved on first access. */
    public EarTraining getEarTraining() {
        String __key = this.earTrainingId;
        // Loads when no key has been resolved yet or the resolved key is not the current
        // earTrainingId; otherwise it returns the cached object without a query.
        if (earTraining__resolvedKey == null || earTraining__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EarTrainingDao targetDao = daoSession.getEarTrainingDao();
            // The load runs outside the lock; only the pair of assignments below is synchronized,
            // so they stay consistent with each other.
            EarTraining earTrainingNew = targetDao.load(__key);
            synchronized (this) {
                earTraining = earTrainingNew;
            	earTraining__resolvedKey = __key;
            }
        }
        return earTraining;
    }

    public void setEarTraining(EarTraining earTraining) {
        synchronized (this) {
            this.earTraining = earTraining;
            // Copies the object's id into the foreign key and marks it resolved, so the next
            // getEarTraining returns this object without loading.
            earTrainingId = earTraining == null ? null : earTraining.getId();
            earTraining__resolvedKey = earTrainingId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Lesson getLesson() {
        String __key = this.lessonId;
        // Same lazy scheme as getEarTraining, keyed on lessonId and loaded through LessonDao.
        if (lesson__resolvedKey == null || lesson__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonDao targetDao = daoSession.getLessonDao();
            Lesson lessonNew = targetDao.load(__key);
            synchronized (this) {
                lesson = lessonNew;
            	lesson__resolvedKey = __key;
            }
        }
        return lesson;
    }

    public void setLesson(Lesson lesson) {
        synchronized (this) {
            this.lesson = lesson;
            // A null lesson clears lessonId as well.
            lessonId = lesson == null ? null : lesson.getId();
            lesson__resolvedKey = lessonId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached entity; a Lesson built with new and never loaded or inserted
        // through the DAO has no myDao.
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

    @Override
    public Exercise getExercise() {
        // Delegates to the lazy getter, so it may query the database and throws DaoException when
        // the entity is detached.
        return getEarTraining();
    }
}
