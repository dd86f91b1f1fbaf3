/*
 * Holds one user's progress record for a theory exercise and exposes it through the UserExercise
 * interface. Plain getters and setters cover the stored ids, flags and score, while the
 * relationship getters load related rows on demand through the DaoSession given by
 * __setDaoSession. Each to-one relation caches the loaded object together with the foreign id it
 * was loaded for, and reloads when that id changes. Each to-many list is loaded once by this
 * entity's id and kept until reset. Any relationship getter, delete, refresh or update on an
 * entity with no session throws DaoException.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class UserTheory implements UserExercise{

    private Long id;
    private Long lessonTheoryMappingId;
    private Long highestScoreId;
    private boolean hasAttempted;
    private boolean isCompleted;
    /**
     * A plain int score stored on this row, separate from the Score row that highestScoreId refers
     * to.
     */
    private int score;
    private Long userLessonId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserTheoryDao myDao;

    private LessonTheoryMapping lessonTheoryMapping;
    /**
     * Holds the foreign id that lessonTheoryMapping was loaded for. The getter compares it with
     * the current lessonTheoryMappingId to decide whether the cached object is stale.
     */
    private transient Long lessonTheoryMapping__resolvedKey;

    private Score highestScore;
    private transient Long highestScore__resolvedKey;

    private UserLesson userLesson;
    private transient Long userLesson__resolvedKey;

    /**
     * Null until their getters first load them, and again after a reset; they are not reloaded
     * when id changes.
     */
    private List<UserTheoryQuestionMapping> userTheoryQuestionMappings;
    private List<UserTheoryAttempt> userTheoryAttempts;


    public UserTheory() {
    }
    public UserTheory(Long id, Long lessonTheoryMappingId, Long highestScoreId, boolean hasAttempted, boolean isCompleted, int score, Long userLessonId) {
        this.id = id;
        this.lessonTheoryMappingId = lessonTheoryMappingId;
        this.highestScoreId = highestScoreId;
        this.hasAttempted = hasAttempted;
        this.isCompleted = isCompleted;
        this.score = score;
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

    /**
     * Changing only the id leaves the cached highestScore in place, but the next getHighestScore
     * sees that it no longer matches highestScore__resolvedKey and reloads. For example, after
     * resolving id 5, setting 7 makes the next call load Score 7.
     */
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

    /** To-one relationship, resolved on first access. */
    @Override
    public Score getHighestScore() {
        Long __key = this.highestScoreId;
        // Reloads when nothing has been resolved yet or when the id differs from the one last
        // resolved. A null id leaves the resolved key null, so every call with a null id runs the
        // load again. The load runs outside the lock; only the swap of object and key is
        // synchronized, so the two always change together.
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
            // Takes the id from the given Score and marks it as resolved, so the getter returns
            // this object without a query. Passing null clears the foreign id.
            highestScoreId = highestScore == null ? null : highestScore.getId();
            highestScore__resolvedKey = highestScoreId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getLessonTheoryMappingId() {
        return lessonTheoryMappingId;
    }

    public void setLessonTheoryMappingId(Long lessonTheoryMappingId) {
        this.lessonTheoryMappingId = lessonTheoryMappingId;
    }

    @Override
    public LessonExercise getLessonExercise() {
        // Satisfies UserExercise through the to-one theory mapping, so it shares that getter's
        // session requirement and reload rule.
        return getLessonTheoryMapping();
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserTheoryQuestionMapping> getUserTheoryQuestionMappings() {
        // Queries by this entity's id only while the list is null. The second check under the lock
        // keeps the first stored list if two threads load at once, and since the field is read
        // after the lock, concurrent first calls all return that same list.
        if (userTheoryQuestionMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTheoryQuestionMappingDao targetDao = daoSession.getUserTheoryQuestionMappingDao();
            List<UserTheoryQuestionMapping> userTheoryQuestionMappingsNew = targetDao._queryUserTheory_UserTheoryQuestionMappings(id);
            synchronized (this) {
                if(userTheoryQuestionMappings == null) {
                    userTheoryQuestionMappings = userTheoryQuestionMappingsNew;
                }
            }
        }
        return userTheoryQuestionMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserTheoryQuestionMappings() {
        userTheoryQuestionMappings = null;
    }

    @Override
    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    /** To-one relationship, resolved on first access. */
    public LessonTheoryMapping getLessonTheoryMapping() {
        Long __key = this.lessonTheoryMappingId;
        if (lessonTheoryMapping__resolvedKey == null || !lessonTheoryMapping__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonTheoryMappingDao targetDao = daoSession.getLessonTheoryMappingDao();
            LessonTheoryMapping lessonTheoryMappingNew = targetDao.load(__key);
            synchronized (this) {
                lessonTheoryMapping = lessonTheoryMappingNew;
            	lessonTheoryMapping__resolvedKey = __key;
            }
        }
        return lessonTheoryMapping;
    }

    public void setLessonTheoryMapping(LessonTheoryMapping lessonTheoryMapping) {
        synchronized (this) {
            this.lessonTheoryMapping = lessonTheoryMapping;
            lessonTheoryMappingId = lessonTheoryMapping == null ? null : lessonTheoryMapping.getId();
            lessonTheoryMapping__resolvedKey = lessonTheoryMappingId;
        }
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
    public UserLesson getUserLesson() {
        Long __key = this.userLessonId;
        // Same stale-key check as getHighestScore, keyed on userLessonId, so calling
        // setUserLessonId alone makes the next call reload.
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
            userLessonId = userLesson == null ? null : userLesson.getId();
            userLesson__resolvedKey = userLessonId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserTheoryAttempt> getUserTheoryAttempts() {
        // Same load-once pattern as getUserTheoryQuestionMappings, keyed by the id at the time of
        // first access; resetUserTheoryAttempts forces a fresh query.
        if (userTheoryAttempts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTheoryAttemptDao targetDao = daoSession.getUserTheoryAttemptDao();
            List<UserTheoryAttempt> userTheoryAttemptsNew = targetDao._queryUserTheory_UserTheoryAttempts(id);
            synchronized (this) {
                if(userTheoryAttempts == null) {
                    userTheoryAttempts = userTheoryAttemptsNew;
                }
            }
        }
        return userTheoryAttempts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserTheoryAttempts() {
        userTheoryAttempts = null;
    }

    /** Exercise type code of a theory exercise. */
    @Override
    public int getType() {
        return 2;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The session also supplies this entity's DAO. Passing null detaches the entity, so the
        // relationship getters and delete, refresh and update throw DaoException again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserTheoryDao() : null;
    }

}
