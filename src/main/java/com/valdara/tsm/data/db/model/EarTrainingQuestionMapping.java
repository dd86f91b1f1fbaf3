package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EAR_TRAINING_QUESTION_MAPPING".
 */
public class EarTrainingQuestionMapping {

    private Long id;
    private String earTrainingId;
    private String questionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EarTrainingQuestionMappingDao myDao;

    private EarTrainingQuestion earTrainingQuestion;
    private transient String earTrainingQuestion__resolvedKey;

    public EarTrainingQuestionMapping() {
    }

    public EarTrainingQuestionMapping(Long id, String earTrainingId, String questionId) {
        this.id = id;
        this.earTrainingId = earTrainingId;
        this.questionId = questionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEarTrainingQuestionMappingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEarTrainingId() {
        return earTrainingId;
    }

    public void setEarTrainingId(String earTrainingId) {
        this.earTrainingId = earTrainingId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /** To-one relationship, resolved on first access. */
    public EarTrainingQuestion getEarTrainingQuestion() {
        String __key = this.questionId;
        if (earTrainingQuestion__resolvedKey == null || earTrainingQuestion__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EarTrainingQuestionDao targetDao = daoSession.getEarTrainingQuestionDao();
            EarTrainingQuestion earTrainingQuestionNew = targetDao.load(__key);
            synchronized (this) {
                earTrainingQuestion = earTrainingQuestionNew;
            	earTrainingQuestion__resolvedKey = __key;
            }
        }
        return earTrainingQuestion;
    }

    public void setEarTrainingQuestion(EarTrainingQuestion earTrainingQuestion) {
        synchronized (this) {
            this.earTrainingQuestion = earTrainingQuestion;
            questionId = earTrainingQuestion == null ? null : earTrainingQuestion.getId();
            earTrainingQuestion__resolvedKey = questionId;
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
