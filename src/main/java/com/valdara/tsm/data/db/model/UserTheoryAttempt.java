package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_THEORY_ATTEMPT".
 */
public class UserTheoryAttempt {

    private Long id;
    private Long userTheoryId;
    private boolean hasSynced;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserTheoryAttemptDao myDao;

    private List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttempts;

    public UserTheoryAttempt() {
    }

    public UserTheoryAttempt(Long id, Long userTheoryId, boolean hasSynced) {
        this.id = id;
        this.userTheoryId = userTheoryId;
        this.hasSynced = hasSynced;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserTheoryAttemptDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserTheoryId() {
        return userTheoryId;
    }

    public void setUserTheoryId(Long userTheoryId) {
        this.userTheoryId = userTheoryId;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        this.hasSynced = hasSynced;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserTheoryQuestionsAttempt> getUserTheoryQuestionsAttempts() {
        if (userTheoryQuestionsAttempts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTheoryQuestionsAttemptDao targetDao = daoSession.getUserTheoryQuestionsAttemptDao();
            List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttemptsNew = targetDao._queryUserTheoryAttempt_UserTheoryQuestionsAttempts(id);
            synchronized (this) {
                if(userTheoryQuestionsAttempts == null) {
                    userTheoryQuestionsAttempts = userTheoryQuestionsAttemptsNew;
                }
            }
        }
        return userTheoryQuestionsAttempts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserTheoryQuestionsAttempts() {
        userTheoryQuestionsAttempts = null;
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
