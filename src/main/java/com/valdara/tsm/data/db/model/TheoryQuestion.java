package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "THEORY_QUESTION".
 */
public class TheoryQuestion {

    private String id;
    private String text;
    private String imageUrl;
    private String sibiliusUrl;
    private int questionType;
    private int optionType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TheoryQuestionDao myDao;

    private List<TheoryOption> theoryOptions;

    public TheoryQuestion() {
    }

    public TheoryQuestion(String id, String text, String imageUrl, String sibiliusUrl, int questionType, int optionType) {
        this.id = id;
        this.text = text;
        this.imageUrl = imageUrl;
        this.sibiliusUrl = sibiliusUrl;
        this.questionType = questionType;
        this.optionType = optionType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTheoryQuestionDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSibiliusUrl() {
        return sibiliusUrl;
    }

    public void setSibiliusUrl(String sibiliusUrl) {
        this.sibiliusUrl = sibiliusUrl;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TheoryOption> getTheoryOptions() {
        if (theoryOptions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TheoryOptionDao targetDao = daoSession.getTheoryOptionDao();
            List<TheoryOption> theoryOptionsNew = targetDao._queryTheoryQuestion_TheoryOptions(id);
            synchronized (this) {
                if(theoryOptions == null) {
                    theoryOptions = theoryOptionsNew;
                }
            }
        }
        return theoryOptions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTheoryOptions() {
        theoryOptions = null;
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
