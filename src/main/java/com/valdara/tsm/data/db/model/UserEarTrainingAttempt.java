package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_EAR_TRAINING_ATTEMPT".
 */
public class UserEarTrainingAttempt {

    private Long id;
    private Long userEarTrainingId;
    private boolean hasSynced;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserEarTrainingAttemptDao myDao;

    private List<UserEarTrainingQuestionAttempt> attempts;

    public UserEarTrainingAttempt() {
    }

    public UserEarTrainingAttempt(Long id, Long userEarTrainingId, boolean hasSynced) {
        this.id = id;
        this.userEarTrainingId = userEarTrainingId;
        this.hasSynced = hasSynced;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserEarTrainingAttemptDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserEarTrainingId() {
        return userEarTrainingId;
    }

    public void setUserEarTrainingId(Long userEarTrainingId) {
        this.userEarTrainingId = userEarTrainingId;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        this.hasSynced = hasSynced;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserEarTrainingQuestionAttempt> getAttempts() {
        if (attempts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEarTrainingQuestionAttemptDao targetDao = daoSession.getUserEarTrainingQuestionAttemptDao();
            List<UserEarTrainingQuestionAttempt> attemptsNew = targetDao._queryUserEarTrainingAttempt_Attempts(id);
            synchronized (this) {
                if(attempts == null) {
                    attempts = attemptsNew;
                }
            }
        }
        return attempts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAttempts() {
        attempts = null;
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
