/*
 * Holds one user sight-reading row: its key, three foreign keys and three progress flags, plus
 * lazily resolved objects for the group mapping, the owning user group and the highest score. Each
 * to-one relation pairs a key field, a cached object and a resolved-key field. The getter reloads
 * through the session's target DAO only when the resolved key is null or differs from the current
 * key. The setter writes the object, the key and the resolved key together. The session and own
 * DAO come from __setDaoSession; without them any needed relation load, and any delete, update or
 * refresh call, throws DaoException.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_SIGHT_READING".
 */
public class UserSightReading {

    private Long id;
    /**
     * Foreign key to the owning UserSightReadingGroup. Changing it directly makes the next
     * getUserSightReadingGroup reload, while setUserSightReadingGroup keeps it in step with the
     * object.
     */
    private Long userSightReadingGroupId;
    /**
     * Foreign key to a SightReadingGroupSightReadingMapping row, which getGroupSightReadingMapping
     * resolves.
     */
    private Long sightReadingGroupSightReadingId;
    /**
     * These primitive flags default to false in the no-argument constructor and are stored as 0 or
     * 1 in NOT NULL columns.
     */
    private boolean hasAttempted;
    private boolean isCompleted;
    private boolean hasSynced;
    /**
     * Foreign key to a Score row; it may be null.
     */
    private Long highestScoreId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserSightReadingDao myDao;

    private SightReadingGroupSightReadingMapping groupSightReadingMapping;
    /**
     * The key the cached groupSightReadingMapping was loaded for; null means nothing has been
     * resolved yet.
     */
    private transient Long groupSightReadingMapping__resolvedKey;

    private UserSightReadingGroup userSightReadingGroup;
    private transient Long userSightReadingGroup__resolvedKey;

    private Score highestScore;
    private transient Long highestScore__resolvedKey;

    public UserSightReading() {
    }

    public UserSightReading(Long id, Long userSightReadingGroupId, Long sightReadingGroupSightReadingId, boolean hasAttempted, boolean isCompleted, boolean hasSynced, Long highestScoreId) {
        this.id = id;
        this.userSightReadingGroupId = userSightReadingGroupId;
        this.sightReadingGroupSightReadingId = sightReadingGroupSightReadingId;
        this.hasAttempted = hasAttempted;
        this.isCompleted = isCompleted;
        this.hasSynced = hasSynced;
        this.highestScoreId = highestScoreId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO as well, so the active operations below then throw.
        myDao = daoSession != null ? daoSession.getUserSightReadingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserSightReadingGroupId() {
        return userSightReadingGroupId;
    }

    public void setUserSightReadingGroupId(Long userSightReadingGroupId) {
        this.userSightReadingGroupId = userSightReadingGroupId;
    }

    public Long getSightReadingGroupSightReadingId() {
        return sightReadingGroupSightReadingId;
    }

    public void setSightReadingGroupSightReadingId(Long sightReadingGroupSightReadingId) {
        this.sightReadingGroupSightReadingId = sightReadingGroupSightReadingId;
    }

    public boolean getHasAttempted() {
        return hasAttempted;
    }

    public void setHasAttempted(boolean hasAttempted) {
        this.hasAttempted = hasAttempted;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        this.hasSynced = hasSynced;
    }

    public Long getHighestScoreId() {
        return highestScoreId;
    }

    public void setHighestScoreId(Long highestScoreId) {
        this.highestScoreId = highestScoreId;
    }

    /** To-one relationship, resolved on first access. */
    public SightReadingGroupSightReadingMapping getGroupSightReadingMapping() {
        Long __key = this.sightReadingGroupSightReadingId;
        // The keys are compared with equals, so a different Long object holding the same value
        // does not trigger a reload. A null current key leaves the resolved key null, so every
        // call repeats the load.
        if (groupSightReadingMapping__resolvedKey == null || !groupSightReadingMapping__resolvedKey.equals(__key)) {
            // A detached entity throws only when a load is needed; an object already cached is
            // returned even without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SightReadingGroupSightReadingMappingDao targetDao = daoSession.getSightReadingGroupSightReadingMappingDao();
            // The load runs outside the lock and only the two field writes are synchronized.
            // Concurrent callers may each load, but the object and its key are always stored as a
            // pair.
            SightReadingGroupSightReadingMapping groupSightReadingMappingNew = targetDao.load(__key);
            synchronized (this) {
                groupSightReadingMapping = groupSightReadingMappingNew;
            	groupSightReadingMapping__resolvedKey = __key;
            }
        }
        return groupSightReadingMapping;
    }

    public void setGroupSightReadingMapping(SightReadingGroupSightReadingMapping groupSightReadingMapping) {
        // Writing the key and the resolved key together means the next getter finds them equal and
        // returns this object without a load. Passing null clears the key as well.
        synchronized (this) {
            this.groupSightReadingMapping = groupSightReadingMapping;
            sightReadingGroupSightReadingId = groupSightReadingMapping == null ? null : groupSightReadingMapping.getId();
            groupSightReadingMapping__resolvedKey = sightReadingGroupSightReadingId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserSightReadingGroup getUserSightReadingGroup() {
        Long __key = this.userSightReadingGroupId;
        if (userSightReadingGroup__resolvedKey == null || !userSightReadingGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserSightReadingGroupDao targetDao = daoSession.getUserSightReadingGroupDao();
            UserSightReadingGroup userSightReadingGroupNew = targetDao.load(__key);
            synchronized (this) {
                userSightReadingGroup = userSightReadingGroupNew;
            	userSightReadingGroup__resolvedKey = __key;
            }
        }
        return userSightReadingGroup;
    }

    public void setUserSightReadingGroup(UserSightReadingGroup userSightReadingGroup) {
        synchronized (this) {
            this.userSightReadingGroup = userSightReadingGroup;
            userSightReadingGroupId = userSightReadingGroup == null ? null : userSightReadingGroup.getId();
            userSightReadingGroup__resolvedKey = userSightReadingGroupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Score getHighestScore() {
        Long __key = this.highestScoreId;
        // Same caching as the other relations. For example, after setHighestScoreId(5) with a
        // score cached for 4, the keys differ and the next call loads score 5.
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
            // This overwrites highestScoreId with the given Score's id, so setting a Score and a
            // different id afterwards makes the next getter load by the newer id.
            highestScoreId = highestScore == null ? null : highestScore.getId();
            highestScore__resolvedKey = highestScoreId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity its DAO has never attached has
        // none.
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
