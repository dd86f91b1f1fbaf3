package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EAR_TRAINING_QUESTION".
 */
public class EarTrainingQuestion {

    private String id;
    private String text;
    private String audioUrl;
    private int optionType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EarTrainingQuestionDao myDao;

    private List<EarTrainingQuestionOptionMapping> trainingQuestionOptionMappings;

    public EarTrainingQuestion() {
    }

    public EarTrainingQuestion(String id, String text, String audioUrl, int optionType) {
        this.id = id;
        this.text = text;
        this.audioUrl = audioUrl;
        this.optionType = optionType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEarTrainingQuestionDao() : null;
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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EarTrainingQuestionOptionMapping> getTrainingQuestionOptionMappings() {
        if (trainingQuestionOptionMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EarTrainingQuestionOptionMappingDao targetDao = daoSession.getEarTrainingQuestionOptionMappingDao();
            List<EarTrainingQuestionOptionMapping> trainingQuestionOptionMappingsNew = targetDao._queryEarTrainingQuestion_TrainingQuestionOptionMappings(id);
            synchronized (this) {
                if(trainingQuestionOptionMappings == null) {
                    trainingQuestionOptionMappings = trainingQuestionOptionMappingsNew;
                }
            }
        }
        return trainingQuestionOptionMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTrainingQuestionOptionMappings() {
        trainingQuestionOptionMappings = null;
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
