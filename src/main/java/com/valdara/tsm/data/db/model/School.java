package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SCHOOL".
 */
public class School {

    private String id;
    private String name;
    private String displayName;
    private boolean isAvailable;
    private int order;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SchoolDao myDao;

    private List<Stage> stages;

    public School() {
    }

    public School(String id, String name, String displayName, boolean isAvailable, int order) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.isAvailable = isAvailable;
        this.order = order;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSchoolDao() : null;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Stage> getStages() {
        if (stages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StageDao targetDao = daoSession.getStageDao();
            List<Stage> stagesNew = targetDao._querySchool_Stages(id);
            synchronized (this) {
                if(stages == null) {
                    stages = stagesNew;
                }
            }
        }
        return stages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStages() {
        stages = null;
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

    /** The user's row for this school, or null. */
    public UserSchool getUserSchool() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getUserSchoolDao().queryBuilder()
                .where(UserSchoolDao.Properties.SchoolId.eq(id))
                .unique();
    }
}
