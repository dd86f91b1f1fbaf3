/*
 * Holds one user's record for a technique exercise: foreign keys to its best score, its
 * lesson-technique mapping and its owning user lesson, plus attempted and completed flags. It is
 * exposed through UserExercise with getType returning TYPE. Each to-one relation keeps a raw key,
 * a cached object and the key that object was resolved for; getters reload through the DaoSession
 * when the key has changed, and setters change object, key and resolved key together. A session
 * must have been set with __setDaoSession before any relation getter, delete, refresh or update
 * runs, otherwise they throw DaoException.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

public class UserTechnique implements UserExercise{
    public final static int TYPE=1;

    private Long id;
    private Long highestScoreId;
    private boolean hasAttempted;
    private Long lessonTechniqueMappingId;
    private boolean isCompleted;
    private Long userLessonId;
    /**
     * Records which userLessonId the cached userLesson belongs to; null means nothing has been
     * resolved yet. The resolved-key fields are transient, like the session.
     */
    private transient Long userLesson__resolvedKey;


    private transient Long highestScore__resolvedKey;
    private transient Long lessonTechniqueMapping__resolvedKey;


    /**
     * Null until __setDaoSession is called with a session; transient, so it is not carried by Java
     * serialization.
     */
    private transient DaoSession daoSession;
    private Score highestScore;
    private LessonTechniqueMapping lessonTechniqueMapping;
    private UserLesson userLesson;

    private transient UserTechniqueDao myDao;

    public UserTechnique() {
    }

    /**
     * Sets only the stored columns; the relation objects stay unresolved and are loaded on first
     * access.
     */
    public UserTechnique(Long id, Long highestScoreId, boolean hasAttempted, Long lessonTechniqueMappingId, boolean isCompleted, Long userLessonId) {
        this.id = id;
        this.highestScoreId = highestScoreId;
        this.hasAttempted = hasAttempted;
        this.lessonTechniqueMappingId = lessonTechniqueMappingId;
        this.isCompleted = isCompleted;
        this.userLessonId = userLessonId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHighestScoreId() {
        return highestScoreId;
    }

    public void setHighestScoreId(Long highestScoreId) {
        this.highestScoreId = highestScoreId;
    }

    @Override
    public boolean getHasAttempted() {
        return hasAttempted;
    }

    public void setHasAttempted(boolean hasAttempted) {
        this.hasAttempted = hasAttempted;
    }

    public Long getLessonTechniqueMappingId() {
        return lessonTechniqueMappingId;
    }

    public void setLessonTechniqueMappingId(Long lessonTechniqueMappingId) {
        this.lessonTechniqueMappingId = lessonTechniqueMappingId;
    }

    @Override
    public LessonExercise getLessonExercise(){
        // Delegates to the lazy mapping getter, so it throws DaoException when no session is
        // attached and the mapping is not already resolved.
        return this.getLessonTechniqueMapping();
    }

    @Override
    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    /** To-one relationship, resolved on first access. */
    @Override
    public Score getHighestScore() {
        Long __key = this.highestScoreId;
        // If highestScoreId was 5 and resolved, the cached score is returned; after
        // setHighestScoreId(7) the keys differ and the score is reloaded. While the key is null
        // the resolved key also stays null, so every call goes through the session again.
        if (highestScore__resolvedKey == null || !highestScore__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock and only the assignment is synchronized, so two
            // threads may both load, but the cached object and its resolved key are always written
            // as a pair.
            Score highestScoreNew = daoSession.getScoreDao().load(__key);
            synchronized (this) {
                highestScore = highestScoreNew;
                highestScore__resolvedKey = __key;
            }
        }
        return highestScore;
    }

    public void setHighestScore(Score highestScore) {
        synchronized (this) {
            this.highestScore = highestScore;
            // Passing null clears the foreign key; setting the resolved key here means the next
            // getter returns this object without loading.
            highestScoreId = highestScore == null ? null : highestScore.getId();
            highestScore__resolvedKey = highestScoreId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LessonTechniqueMapping getLessonTechniqueMapping() {
        Long __key = this.lessonTechniqueMappingId;
        if (lessonTechniqueMapping__resolvedKey == null || !lessonTechniqueMapping__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonTechniqueMapping lessonTechniqueMappingNew = daoSession.getLessonTechniqueMappingDao().load(__key);
            synchronized (this) {
                lessonTechniqueMapping = lessonTechniqueMappingNew;
                lessonTechniqueMapping__resolvedKey = __key;
            }
        }
        return lessonTechniqueMapping;
    }

    public void setLessonTechniqueMapping(LessonTechniqueMapping lessonTechniqueMapping) {
        synchronized (this) {
            this.lessonTechniqueMapping = lessonTechniqueMapping;
            // Takes the key from the given mapping's current id, so a mapping that has no id yet
            // leaves lessonTechniqueMappingId null.
            lessonTechniqueMappingId = lessonTechniqueMapping == null ? null : lessonTechniqueMapping.getId();
            lessonTechniqueMapping__resolvedKey = lessonTechniqueMappingId;
        }
    }

    /** Convenient call for {@link UserTechniqueDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Runs on the DAO taken from the attached session in __setDaoSession.
        myDao.delete(this);
    }

    /** Convenient call for {@link UserTechniqueDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** Convenient call for {@link UserTechniqueDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    public Long getUserLessonId() {
        return userLessonId;
    }

    public void setUserLessonId(Long userLessonId) {
        this.userLessonId = userLessonId;
    }

    /** To-one relationship, resolved on first access. */
    public UserLesson getUserLesson() {
        Long __key = this.userLessonId;
        // Same lazy scheme as getHighestScore: a changed userLessonId forces a reload through the
        // session's UserLesson DAO.
        if (userLesson__resolvedKey == null || !userLesson__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserLesson userLessonNew = daoSession.getUserLessonDao().load(__key);
            synchronized (this) {
                userLesson = userLessonNew;
                userLesson__resolvedKey = __key;
            }
        }
        return userLesson;
    }

    public void setUserLesson(UserLesson userLesson) {
        synchronized (this) {
            this.userLesson = userLesson;
            userLessonId = userLesson == null ? null : userLesson.getId();
            userLesson__resolvedKey = userLessonId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: the DAO is cleared too, so delete, refresh and update
        // throw until a session is set again.
        myDao = daoSession != null ? daoSession.getUserTechniqueDao() : null;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
