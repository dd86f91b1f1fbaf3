/*
 * Holds one row that links a question id to an option id, with a flag for whether that option is
 * the answer, and lazily loads the linked EarTrainingOption through the session. The DAO's
 * attachEntity hands in the session through __setDaoSession. That must happen before
 * getTrainingOption, delete, update or refresh, because each throws DaoException while no session
 * or DAO is set. setTrainingOption keeps optionId and the cached trainingOption in step, and the
 * cached option is reused only while its resolved key still matches optionId.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EAR_TRAINING_QUESTION_OPTION_MAPPING".
 */
public class EarTrainingQuestionOptionMapping {

    /**
     * Null until the DAO inserts the row and writes the generated row id back here.
     */
    private Long id;
    private String questionId;
    private String optionId;
    private boolean isAnswer;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EarTrainingQuestionOptionMappingDao myDao;

    /**
     * Cached option, paired with the optionId it was loaded for in the next field; together they
     * tell getTrainingOption whether the cache is still current.
     */
    private EarTrainingOption trainingOption;
    private transient String trainingOption__resolvedKey;

    public EarTrainingQuestionOptionMapping() {
    }

    public EarTrainingQuestionOptionMapping(Long id, String questionId, String optionId, boolean isAnswer) {
        this.id = id;
        this.questionId = questionId;
        this.optionId = optionId;
        this.isAnswer = isAnswer;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which puts the entity back into the detached state
        // that the active methods check for.
        myDao = daoSession != null ? daoSession.getEarTrainingQuestionOptionMappingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public boolean getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    /** To-one relationship, resolved on first access. */
    public EarTrainingOption getTrainingOption() {
        String __key = this.optionId;
        // This compares references, not string contents. A key stored by setTrainingOption or by a
        // prior load is the same object and skips the load, while a new optionId from setOptionId
        // triggers a reload.
        if (trainingOption__resolvedKey == null || trainingOption__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EarTrainingOptionDao targetDao = daoSession.getEarTrainingOptionDao();
            // A key with no matching row gives a null option, which is cached like any other
            // result.
            EarTrainingOption trainingOptionNew = targetDao.load(__key);
            synchronized (this) {
                trainingOption = trainingOptionNew;
            	trainingOption__resolvedKey = __key;
            }
        }
        return trainingOption;
    }

    public void setTrainingOption(EarTrainingOption trainingOption) {
        synchronized (this) {
            this.trainingOption = trainingOption;
            // Setting the option also rewrites the foreign key, so a later update() stores the new
            // link; passing null clears both.
            optionId = trainingOption == null ? null : trainingOption.getId();
            trainingOption__resolvedKey = optionId;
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
