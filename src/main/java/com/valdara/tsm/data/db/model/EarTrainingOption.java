/*
 * Option row holding text and media URLs, plus a nullable answerId that links it to one
 * EarTrainingOptionAnswer. getTrainingOptionAnswer loads that answer through the DaoSession set by
 * __setDaoSession. It caches the answer together with the key it was loaded for and reloads when
 * answerId changes. setTrainingOptionAnswer sets the object, answerId and cached key in one step.
 * delete, update and refresh pass through to the option DAO and throw DaoException while no
 * session is set.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EAR_TRAINING_OPTION".
 */
public class EarTrainingOption {

    private String id;
    private String text;
    private String imageUrl;
    private String audioUrl;
    private String sibiliusUrl;
    /**
     * Nullable key of the linked answer, compared with trainingOptionAnswer__resolvedKey on each
     * read of the relation.
     */
    private Long answerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EarTrainingOptionDao myDao;

    private EarTrainingOptionAnswer trainingOptionAnswer;
    /**
     * Key the cached answer was loaded with; null until the first load or set.
     */
    private transient Long trainingOptionAnswer__resolvedKey;

    public EarTrainingOption() {
    }

    public EarTrainingOption(String id, String text, String imageUrl, String audioUrl, String sibiliusUrl, Long answerId) {
        this.id = id;
        this.text = text;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        this.sibiliusUrl = sibiliusUrl;
        this.answerId = answerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getEarTrainingOptionDao() : null;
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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSibiliusUrl() {
        return sibiliusUrl;
    }

    public void setSibiliusUrl(String sibiliusUrl) {
        this.sibiliusUrl = sibiliusUrl;
    }

    public Long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
    }

    /** To-one relationship, resolved on first access. */
    public EarTrainingOptionAnswer getTrainingOptionAnswer() {
        Long __key = this.answerId;
        // Example: after a load with answerId 5, calling setAnswerId(6) makes the cached key 5
        // differ, so the next call loads answer 6. While answerId is null the cached key stays
        // null and every call goes back to the DAO.
        if (trainingOptionAnswer__resolvedKey == null || !trainingOptionAnswer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EarTrainingOptionAnswerDao targetDao = daoSession.getEarTrainingOptionAnswerDao();
            // Loaded outside the lock; the answer and its key are then stored together under it.
            EarTrainingOptionAnswer trainingOptionAnswerNew = targetDao.load(__key);
            synchronized (this) {
                trainingOptionAnswer = trainingOptionAnswerNew;
            	trainingOptionAnswer__resolvedKey = __key;
            }
        }
        return trainingOptionAnswer;
    }

    public void setTrainingOptionAnswer(EarTrainingOptionAnswer trainingOptionAnswer) {
        synchronized (this) {
            this.trainingOptionAnswer = trainingOptionAnswer;
            // Takes answerId from the given answer's id, or null when none is given, and marks
            // that key as resolved so the next get returns this object without a query.
            answerId = trainingOptionAnswer == null ? null : trainingOptionAnswer.getId();
            trainingOptionAnswer__resolvedKey = answerId;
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
