package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "THEORY_QUESTION_MAPPING".
 */
public class TheoryQuestionMapping {

    private Long id;
    private String theoryId;
    private String questionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TheoryQuestionMappingDao myDao;

    private TheoryQuestion theoryQuestion;
    private transient String theoryQuestion__resolvedKey;

    public TheoryQuestionMapping() {
    }

    public TheoryQuestionMapping(Long id, String theoryId, String questionId) {
        this.id = id;
        this.theoryId = theoryId;
        this.questionId = questionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTheoryQuestionMappingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTheoryId() {
        return theoryId;
    }

    public void setTheoryId(String theoryId) {
        this.theoryId = theoryId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /** To-one relationship, resolved on first access. */
    public TheoryQuestion getTheoryQuestion() {
        String __key = this.questionId;
        if (theoryQuestion__resolvedKey == null || theoryQuestion__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TheoryQuestionDao targetDao = daoSession.getTheoryQuestionDao();
            TheoryQuestion theoryQuestionNew = targetDao.load(__key);
            synchronized (this) {
                theoryQuestion = theoryQuestionNew;
            	theoryQuestion__resolvedKey = __key;
            }
        }
        return theoryQuestion;
    }

    public void setTheoryQuestion(TheoryQuestion theoryQuestion) {
        synchronized (this) {
            this.theoryQuestion = theoryQuestion;
            questionId = theoryQuestion == null ? null : theoryQuestion.getId();
            theoryQuestion__resolvedKey = questionId;
        }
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
