/*
 * Holds one user's progress on a sight-reading group as a greenDAO entity: completion, two attempt
 * flags, a score and an average practice score. UserSightReadingGroupDao reads and writes its row
 * and calls __setDaoSession when it attaches a loaded or inserted entity. Every relation getter
 * and the delete, refresh and update shortcuts need that session and throw DaoException without
 * it. The to-one links to SightReadingGroup and UserLesson are loaded on demand and cached against
 * the foreign key they were resolved for. The to-many lists of UserSightReading rows come from DAO
 * queries filtered by this entity's id.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Exposed to callers through UserExercise: getLessonExercise returns the resolved
 * SightReadingGroup, and getHasAttempted combines the two attempt flags.
 */
public class UserSightReadingGroup implements UserExercise {

    /**
     * Primary key, null until the row is inserted; after the insert the DAO writes the SQLite row
     * id back here.
     */
    private Long id;
    private Long sightReadingGroupId;
    private boolean isCompleted;
    private Long userLessonId;
    private int score;
    private int avgPracticeScore;
    /**
     * teachingAttempted and assignmentAttempted are stored separately, and getHasAttempted reports
     * true if either one is set.
     */
    private boolean teachingAttempted;
    private boolean assignmentAttempted;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserSightReadingGroupDao myDao;

    private SightReadingGroup sightReadingGroup;
    /**
     * The foreign key that the cached sightReadingGroup was loaded for; when it differs from
     * sightReadingGroupId, the next get reloads. Transient fields are skipped by Java
     * serialization.
     */
    private transient Long resolvedSightReadingGroupId;
    private UserLesson userLesson;
    private transient Long resolvedUserLessonId;
    /**
     * Cached to-many list; null means it has not been loaded yet or was reset.
     */
    private List<UserSightReading> userSightReadings;

    /** Used for UserSightReadingTest resolved relations */
    private Query<UserSightReading> userSightReadingQuery;

    public UserSightReadingGroup() {
    }

    /**
     * The argument order matches the column order 0 to 7 that readEntity in the DAO passes, not
     * the order of the field declarations.
     */
    public UserSightReadingGroup(Long id, Long sightReadingGroupId, boolean isCompleted, Long userLessonId, boolean teachingAttempted, boolean assignmentAttempted, int score, int avgPracticeScore) {
        this.id = id;
        this.sightReadingGroupId = sightReadingGroupId;
        this.isCompleted = isCompleted;
        this.userLessonId = userLessonId;
        this.teachingAttempted = teachingAttempted;
        this.assignmentAttempted = assignmentAttempted;
        this.score = score;
        this.avgPracticeScore = avgPracticeScore;
    }

    /** called by internal mechanisms, do not call yourself. */
    @SuppressWarnings("unused")
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, so the active-entity methods below throw rather than
        // reach a DAO.
        myDao = daoSession != null ? daoSession.getUserSightReadingGroupDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    @SuppressWarnings("unused")
    public void delete() {
        // myDao is assigned only in __setDaoSession, so an entity built with new stays detached
        // until the DAO inserts or loads it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    @SuppressWarnings("unused")
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @SuppressWarnings("unused")
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getSightReadingGroupId() {
        return sightReadingGroupId;
    }

    public void setSightReadingGroupId(Long sightReadingGroupId) {
        this.sightReadingGroupId = sightReadingGroupId;
    }

    /** To-one relationship, resolved on first access. */
    @SuppressWarnings("unused")
    public SightReadingGroup getSightReadingGroup() {
        Long __key = this.sightReadingGroupId;
        // Reloads when nothing has been resolved yet or the key has changed since. For example,
        // after a resolve for key 3, setSightReadingGroupId(7) makes the next call load id 7. A
        // null key leaves the resolved id null, so each call goes back to the DAO.
        if (resolvedSightReadingGroupId == null || !resolvedSightReadingGroupId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SightReadingGroupDao targetDao = daoSession.getSightReadingGroupDao();
            // The load runs outside the lock, and both cache fields are then assigned together
            // under it.
            SightReadingGroup sightReadingGroupNew = targetDao.load(__key);
            synchronized (this) {
                sightReadingGroup = sightReadingGroupNew;
            	resolvedSightReadingGroupId = __key;
            }
        }
        return sightReadingGroup;
    }

    /** called by internal mechanisms, do not call yourself. */
    @SuppressWarnings("unused")
    public void setSightReadingGroup(SightReadingGroup sightReadingGroup) {
        synchronized (this) {
            this.sightReadingGroup = sightReadingGroup;
            // Keeps the foreign key and the resolved marker in step with the given object, so a
            // following get returns it without a query; passing null clears both.
            sightReadingGroupId = sightReadingGroup == null ? null : sightReadingGroup.getLocalId();
            resolvedSightReadingGroupId = sightReadingGroupId;
        }
    }

    @Override
    public boolean getIsCompleted() {
        return isCompleted;
    }

    @Override
    public boolean getHasAttempted() {
        return teachingAttempted || assignmentAttempted;
    }

    @Override
    public LessonExercise getLessonExercise() {
        return getSightReadingGroup();
    }

    @Override
    public Score getHighestScore() {
        return null;
    }

    @Override
    public int getType() {
        return 5;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not
     * persisted. */
    public List<UserSightReading> getUserSightReadings() {
        if (userSightReadings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserSightReadingDao targetDao = daoSession.getUserSightReadingDao();
            // Filters by this entity's id, so the entity must already have been inserted for the
            // list to hold its rows.
            List<UserSightReading> userSightReadingsNew = targetDao._queryUserSightReadingGroup_UserSightReadings(id);
            synchronized (this) {
                // Rechecked under the lock: if another thread filled the list meanwhile, that list
                // is kept and this query result is dropped.
                if (userSightReadings == null) {
                    userSightReadings = userSightReadingsNew;
                }
            }
        }
        return userSightReadings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserSightReadings() {
        // Only clears the cache; the next getUserSightReadings runs a new query.
        userSightReadings = null;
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

    /**
     * Resolves to-many relationship: get all {@link UserSightReading}s that are tests
     * from SightReadingGroupSightReadingMappings having mapping with sight reading test
     */
    public List<UserSightReading> getUserSightReadingTests() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // lazily prepare the query
        prepareSightReadingQuery();

        // Runs the query with the mapping type it was built with, 1.
        return userSightReadingQuery.forCurrentThread().list();
    }

    /**
     * Resolves to-many relationship: get all {@link UserSightReading}s that are practices
     * from SightReadingGroupSightReadingMappings having mapping with sight reading practice
     */
    public List<UserSightReading> getUserSightReadingPractices() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // lazily prepare the query
        prepareSightReadingQuery();

        // parameter 1 is the mapping type; 0 selects practices instead of tests
        Query<UserSightReading> query = userSightReadingQuery.forCurrentThread();
        // Parameter 0, the group id, keeps the value bound when the query was built.
        query.setParameter(1, 0);

        return query.list();
    }

    private void prepareSightReadingQuery() {
        // The query is built once per entity and then reused, and the id is bound into it at build
        // time, so id must be set before the first test or practice lookup.
        if(userSightReadingQuery != null) {
            return;
        }

        QueryBuilder<UserSightReading> qb = daoSession.getUserSightReadingDao().queryBuilder();

        qb.where(UserSightReadingDao.Properties.UserSightReadingGroupId.eq(id));

        // Joins each UserSightReading to the mapping row it references and keeps rows whose
        // mapping Type equals the value bound here, 1; this value becomes parameter 1 of the built
        // query.
        qb.join(UserSightReadingDao.Properties.SightReadingGroupSightReadingId,
                SightReadingGroupSightReadingMapping.class)
                .where(SightReadingGroupSightReadingMappingDao.Properties.Type
                        .eq(1));

        userSightReadingQuery = qb.build();
    }

    public Long getUserLessonId() {
        return userLessonId;
    }

    public void setUserLessonId(Long userLessonId) {
        this.userLessonId = userLessonId;
    }

    public UserLesson getUserLesson() {
        Long __key = this.userLessonId;
        // Follows the same caching rule as getSightReadingGroup, keyed on userLessonId.
        if (resolvedUserLessonId == null || !resolvedUserLessonId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserLessonDao targetDao = daoSession.getUserLessonDao();
            UserLesson userLessonNew = targetDao.load(__key);
            synchronized (this) {
                userLesson = userLessonNew;
            	resolvedUserLessonId = __key;
            }
        }
        return userLesson;
    }

    public void setUserLesson(UserLesson userLesson) {
        synchronized (this) {
            this.userLesson = userLesson;
            // The key comes from the lesson's getId, whereas setSightReadingGroup uses getLocalId.
            userLessonId = userLesson == null ? null : userLesson.getId();
            resolvedUserLessonId = userLessonId;
        }
    }

    public int getAvgPracticeScore() {
        return avgPracticeScore;
    }

    public void setAvgPracticeScore(int avgPracticeScore) {
        this.avgPracticeScore = avgPracticeScore;
    }

    public boolean getTeachingAttempted() {
        return teachingAttempted;
    }

    public void setTeachingAttempted(boolean teachingAttempted) {
        this.teachingAttempted = teachingAttempted;
    }

    public boolean getAssignmentAttempted() {
        return assignmentAttempted;
    }

    public void setAssignmentAttempted(boolean assignmentAttempted) {
        this.assignmentAttempted = assignmentAttempted;
    }

}
