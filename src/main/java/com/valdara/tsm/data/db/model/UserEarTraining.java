/*
 * Holds one row of the USER_EAR_TRAINING table, plus links to the rows its foreign-key fields
 * point at, loaded only when first asked for. Plain setters change only the in-memory fields;
 * nothing reaches the database until update, delete or refresh runs through the DAO that attached
 * the entity. Each to-one getter compares the current foreign key with the key it last resolved
 * and reloads only when they differ, so changing an id through its setter makes the next get fetch
 * the new target. The to-many list of question mappings is queried once by this entity's id and
 * kept until resetUserEarTrainingQuestionMappings clears it. Relation getters and the active
 * operations need the session that UserEarTrainingDao.attachEntity hands over through
 * __setDaoSession; without it they throw DaoException.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_EAR_TRAINING".
 */
public class UserEarTraining implements UserExercise {

    /**
     * getType returns this constant for every UserEarTraining.
     */
    public final static int TYPE = 3;

    /**
     * Primary key, null until the row is inserted, when the DAO writes the new row id back through
     * setId.
     */
    private Long id;
    /**
     * Foreign key that getLessonEarTrainingMapping loads by; setLessonEarTrainingMapping
     * overwrites it.
     */
    private Long lessonEarTrainingMappingId;
    private Long highestScoreId;
    /**
     * Persisted as 1 or 0 in a NOT NULL column.
     */
    private boolean hasAttempted;
    private boolean isCompleted;
    /**
     * Primitive, so a new entity starts at 0; the column is NOT NULL.
     */
    private int score;
    /**
     * Foreign key used by getUserLesson, and the column UserEarTrainingDao filters on when listing
     * a user lesson's ear trainings.
     */
    private Long userLessonId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserEarTrainingDao myDao;

    private LessonEarTrainingMapping lessonEarTrainingMapping;
    /**
     * Key that lessonEarTrainingMapping was last loaded or set for; null means unresolved, and a
     * mismatch with lessonEarTrainingMappingId forces a reload.
     */
    private transient Long lessonEarTrainingMapping__resolvedKey;

    private Score highestScore;
    private transient Long highestScore__resolvedKey;

    private UserLesson userLesson;
    private transient Long userLesson__resolvedKey;

    /**
     * Cached to-many result; null means not yet loaded or cleared by the reset method.
     */
    private List<UserEarTrainingQuestionMapping> userEarTrainingQuestionMappings;

    public UserEarTraining() {
    }

    /**
     * Arguments follow the column order in which UserEarTrainingDao.readEntity reads the cursor.
     */
    public UserEarTraining(Long id, Long lessonEarTrainingMappingId, Long highestScoreId, boolean hasAttempted, boolean isCompleted, int score, Long userLessonId) {
        this.id = id;
        this.lessonEarTrainingMappingId = lessonEarTrainingMappingId;
        this.highestScoreId = highestScoreId;
        this.hasAttempted = hasAttempted;
        this.isCompleted = isCompleted;
        this.score = score;
        this.userLessonId = userLessonId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches this entity's own DAO for delete, update and refresh; a null session leaves both
        // fields null, so the entity acts as detached.
        myDao = daoSession != null ? daoSession.getUserEarTrainingDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLessonEarTrainingMappingId() {
        return lessonEarTrainingMappingId;
    }

    public void setLessonEarTrainingMappingId(Long lessonEarTrainingMappingId) {
        this.lessonEarTrainingMappingId = lessonEarTrainingMappingId;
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

    @Override
    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Long getUserLessonId() {
        return userLessonId;
    }

    public void setUserLessonId(Long userLessonId) {
        this.userLessonId = userLessonId;
    }

    /** To-one relationship, resolved on first access. */
    public LessonEarTrainingMapping getLessonEarTrainingMapping() {
        Long __key = this.lessonEarTrainingMappingId;
        // Example: resolved key 5 with mapping id still 5 returns the cached object without a
        // query; after the id becomes 7 the keys differ and the target is reloaded. When the
        // foreign key is null the resolved key stays null, so every call re-enters this branch.
        if (lessonEarTrainingMapping__resolvedKey == null || !lessonEarTrainingMapping__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonEarTrainingMappingDao targetDao = daoSession.getLessonEarTrainingMappingDao();
            // The load runs outside the lock; only the two writes are synchronized, so the object
            // and the key it belongs to are stored together.
            LessonEarTrainingMapping lessonEarTrainingMappingNew = targetDao.load(__key);
            synchronized (this) {
                lessonEarTrainingMapping = lessonEarTrainingMappingNew;
            	lessonEarTrainingMapping__resolvedKey = __key;
            }
        }
        return lessonEarTrainingMapping;
    }

    public void setLessonEarTrainingMapping(LessonEarTrainingMapping lessonEarTrainingMapping) {
        synchronized (this) {
            this.lessonEarTrainingMapping = lessonEarTrainingMapping;
            // Setting the object also rewrites the foreign key and marks it resolved, so the next
            // get returns this object without a query. An unsaved target with a null id leaves
            // both keys null, so the next get goes back to the DAO instead of returning it.
            lessonEarTrainingMappingId = lessonEarTrainingMapping == null ? null : lessonEarTrainingMapping.getId();
            lessonEarTrainingMapping__resolvedKey = lessonEarTrainingMappingId;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Override
    public Score getHighestScore() {
        Long __key = this.highestScoreId;
        // Same key comparison as the mapping getter, keyed on highestScoreId.
        if (highestScore__resolvedKey == null || !highestScore__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScoreDao targetDao = daoSession.getScoreDao();
            Score highestScoreNew = targetDao.load(__key);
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
            // Keeps highestScoreId in step with the object; null clears it.
            highestScoreId = highestScore == null ? null : highestScore.getId();
            highestScore__resolvedKey = highestScoreId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserLesson getUserLesson() {
        Long __key = this.userLessonId;
        // Same key comparison, keyed on userLessonId.
        if (userLesson__resolvedKey == null || !userLesson__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserLessonDao targetDao = daoSession.getUserLessonDao();
            UserLesson userLessonNew = targetDao.load(__key);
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
            // Keeps userLessonId in step with the object; null clears it.
            userLessonId = userLesson == null ? null : userLesson.getId();
            userLesson__resolvedKey = userLessonId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserEarTrainingQuestionMapping> getUserEarTrainingQuestionMappings() {
        if (userEarTrainingQuestionMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEarTrainingQuestionMappingDao targetDao = daoSession.getUserEarTrainingQuestionMappingDao();
            // The query is keyed on this entity's id, so an entity that has not been inserted
            // queries with a null id.
            List<UserEarTrainingQuestionMapping> userEarTrainingQuestionMappingsNew = targetDao._queryUserEarTraining_UserEarTrainingQuestionMappings(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list while this one
                // queried, that list is kept and this result is dropped.
                if(userEarTrainingQuestionMappings == null) {
                    userEarTrainingQuestionMappings = userEarTrainingQuestionMappingsNew;
                }
            }
        }
        return userEarTrainingQuestionMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserEarTrainingQuestionMappings() {
        // Clears only the in-memory cache; the target rows are untouched.
        userEarTrainingQuestionMappings = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Delete, update and refresh all fail with DaoException on a detached entity before
        // reaching the database.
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
    public LessonExercise getLessonExercise() {
        // Goes through the lazy getter, so it may run a query and throws the same DaoException
        // when the entity is detached.
        return getLessonEarTrainingMapping();
    }

    @Override
    public int getType() {
        // Always TYPE, so callers holding only a UserExercise can tell this kind apart.
        return TYPE;
    }
}
