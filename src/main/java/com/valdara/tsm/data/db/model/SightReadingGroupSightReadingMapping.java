/*
 * Holds one row of the SIGHT_READING_GROUP_SIGHT_READING_MAPPING table, linking a sight-reading
 * group (by numeric id) to a sight reading (by string id) with a type, a position and an
 * availability flag. The DAO builds or refills instances from cursor rows and attaches them
 * through __setDaoSession. Once attached, an instance can lazily load its two related entities and
 * delete, update or refresh itself. Each to-one getter caches the loaded entity together with the
 * key it was loaded for, and reloads when the foreign-key field no longer matches. The matching
 * setters change the object, the foreign key and the cached key together under the object lock.
 * Methods that need the session throw DaoException while the entity is detached.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SIGHT_READING_GROUP_SIGHT_READING_MAPPING".
 */
public class SightReadingGroupSightReadingMapping {

    /**
     * Primary key; null until the row is inserted, after which the DAO writes the SQLite row id
     * back here.
     */
    private Long id;
    /**
     * Foreign key compared with the group table's _id column in the deep join; may be null, in
     * which case the column is left NULL.
     */
    private Long sightReadingGroupId;
    /**
     * Foreign key compared with the sight reading table's text ID column in the deep join.
     */
    private String sightReadingId;
    private int type;
    /**
     * Position within a group; the DAO's per-group query sorts mappings by this column in
     * ascending order.
     */
    private int order;
    /**
     * Persisted as 1 or 0 in the IS_AVAILABLE column.
     */
    private boolean isAvailable;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SightReadingGroupSightReadingMappingDao myDao;

    private SightReading sightReading;
    /**
     * Key that the cached sightReading was loaded for; null means no load has been recorded yet.
     */
    private transient String sightReading__resolvedKey;

    private SightReadingGroup sightReadingGroup;
    /**
     * Key that the cached sightReadingGroup was loaded for; null means no load has been recorded
     * yet.
     */
    private transient Long sightReadingGroup__resolvedKey;

    public SightReadingGroupSightReadingMapping() {
    }

    public SightReadingGroupSightReadingMapping(Long id, Long sightReadingGroupId, String sightReadingId, int type, int order, boolean isAvailable) {
        this.id = id;
        this.sightReadingGroupId = sightReadingGroupId;
        this.sightReadingId = sightReadingId;
        this.type = type;
        this.order = order;
        this.isAvailable = isAvailable;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, so delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getSightReadingGroupSightReadingMappingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSightReadingGroupId() {
        return sightReadingGroupId;
    }

    public void setSightReadingGroupId(Long sightReadingGroupId) {
        this.sightReadingGroupId = sightReadingGroupId;
    }

    public String getSightReadingId() {
        return sightReadingId;
    }

    public void setSightReadingId(String sightReadingId) {
        this.sightReadingId = sightReadingId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    /** To-one relationship, resolved on first access. */
    public SightReading getSightReading() {
        // The key is read once, so the key passed to load and the key recorded afterwards are the
        // same value even if the field changes meanwhile.
        String __key = this.sightReadingId;
        // Loads again when no key has been recorded, or when the recorded key is not the same
        // String reference as the current one (the check uses reference comparison, not equals).
        if (sightReading__resolvedKey == null || sightReading__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SightReadingDao targetDao = daoSession.getSightReadingDao();
            // load may return null when no row has this id; that null is cached with its key. A
            // null key leaves the recorded key null, so every call loads again.
            SightReading sightReadingNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired assignment is synchronized, so the
            // cached entity and its key are always set together.
            synchronized (this) {
                sightReading = sightReadingNew;
            	sightReading__resolvedKey = __key;
            }
        }
        return sightReading;
    }

    public void setSightReading(SightReading sightReading) {
        synchronized (this) {
            this.sightReading = sightReading;
            // Clearing the relation with null also clears the foreign key; otherwise the key is
            // taken from the given entity.
            sightReadingId = sightReading == null ? null : sightReading.getId();
            // Recording the new key as resolved lets the next getSightReading return this object
            // without a database load.
            sightReading__resolvedKey = sightReadingId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SightReadingGroup getSightReadingGroup() {
        Long __key = this.sightReadingGroupId;
        // Long keys are compared with equals, so a numerically equal key reuses the cached group.
        if (sightReadingGroup__resolvedKey == null || !sightReadingGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SightReadingGroupDao targetDao = daoSession.getSightReadingGroupDao();
            SightReadingGroup sightReadingGroupNew = targetDao.load(__key);
            synchronized (this) {
                sightReadingGroup = sightReadingGroupNew;
            	sightReadingGroup__resolvedKey = __key;
            }
        }
        return sightReadingGroup;
    }

    public void setSightReadingGroup(SightReadingGroup sightReadingGroup) {
        synchronized (this) {
            this.sightReadingGroup = sightReadingGroup;
            // The group's getLocalId value serves as the foreign key stored in this row.
            sightReadingGroupId = sightReadingGroup == null ? null : sightReadingGroup.getLocalId();
            sightReadingGroup__resolvedKey = sightReadingGroupId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set through __setDaoSession, so entities that were never attached fail
        // here.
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
