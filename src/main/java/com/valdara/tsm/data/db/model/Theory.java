package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "THEORY".
 */
public class Theory implements Exercise {

    private String id;
    private String name;
    private String subTitle;
    private String videoUrl;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TheoryDao myDao;

    private List<TheoryQuestionMapping> theoryQuestionMappings;

    public Theory() {
    }

    public Theory(String id, String name, String subTitle, String videoUrl) {
        this.id = id;
        this.name = name;
        this.subTitle = subTitle;
        this.videoUrl = videoUrl;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTheoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TheoryQuestionMapping> getTheoryQuestionMappings() {
        if (theoryQuestionMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TheoryQuestionMappingDao targetDao = daoSession.getTheoryQuestionMappingDao();
            List<TheoryQuestionMapping> theoryQuestionMappingsNew = targetDao._queryTheory_TheoryQuestionMappings(id);
            synchronized (this) {
                if(theoryQuestionMappings == null) {
                    theoryQuestionMappings = theoryQuestionMappingsNew;
                }
            }
        }
        return theoryQuestionMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTheoryQuestionMappings() {
        theoryQuestionMappings = null;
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
