/*
 * Holds one USER_STAGE row: a stage key, an optional certificate key, user type, review text and
 * several status flags. After a DAO hands it a session through __setDaoSession, getCertificate and
 * getStage load their targets through that session's DAOs and cache each target together with the
 * key it was loaded for. The setters for those links update both the cached object and the key
 * field together. delete, update and refresh forward to the UserStageDao taken from the session,
 * so they, like the relation getters, throw DaoException until the entity is attached.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_STAGE".
 */
public class UserStage {

    /**
     * Null until the entity is inserted and the DAO copies back the row id.
     */
    private Long id;
    private int userType;
    private String stageId;
    private boolean isUnlocked;
    private boolean isPurchased;
    private boolean isTeacherPurchased;
    private boolean isCertificateGenerated;
    /**
     * May be null, meaning no certificate is linked.
     */
    private Long certificateId;
    private String stageReviewsInfo;
    private boolean isCompleted;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserStageDao myDao;

    /**
     * Cached certificate plus the key it was loaded for; a null resolved key means the next get
     * must query.
     */
    private Certificate certificate;
    private transient Long certificate__resolvedKey;

    /**
     * Cached stage plus the stageId it was loaded for.
     */
    private Stage stage;
    private transient String stage__resolvedKey;

    /**
     * Leaves userType at 0, every flag false and every reference null.
     */
    public UserStage() {
    }

    /**
     * Sets columns only; the resolved keys stay null, so the first relation get performs a load.
     */
    public UserStage(Long id, int userType, String stageId, boolean isUnlocked, boolean isPurchased, boolean isTeacherPurchased, boolean isCertificateGenerated, Long certificateId, String stageReviewsInfo, boolean isCompleted) {
        this.id = id;
        this.userType = userType;
        this.stageId = stageId;
        this.isUnlocked = isUnlocked;
        this.isPurchased = isPurchased;
        this.isTeacherPurchased = isTeacherPurchased;
        this.isCertificateGenerated = isCertificateGenerated;
        this.certificateId = certificateId;
        this.stageReviewsInfo = stageReviewsInfo;
        this.isCompleted = isCompleted;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and the active operations below
        // throw.
        myDao = daoSession != null ? daoSession.getUserStageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getStageId() {
        return stageId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public boolean getIsUnlocked() {
        return isUnlocked;
    }

    public void setIsUnlocked(boolean isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    public boolean getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public boolean getIsTeacherPurchased() {
        return isTeacherPurchased;
    }

    public void setIsTeacherPurchased(boolean isTeacherPurchased) {
        this.isTeacherPurchased = isTeacherPurchased;
    }

    public boolean getIsCertificateGenerated() {
        return isCertificateGenerated;
    }

    public void setIsCertificateGenerated(boolean isCertificateGenerated) {
        this.isCertificateGenerated = isCertificateGenerated;
    }

    public Long getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Long certificateId) {
        this.certificateId = certificateId;
    }

    public String getStageReviewsInfo() {
        return stageReviewsInfo;
    }

    public void setStageReviewsInfo(String stageReviewsInfo) {
        this.stageReviewsInfo = stageReviewsInfo;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    /** To-one relationship, resolved on first access. */
    public Certificate getCertificate() {
        // The key is read on every call, so changing certificateId through its setter makes the
        // next get reload; for example, resolved key 5 and certificateId 7 fail the equals check,
        // so certificate 7 is loaded.
        Long __key = this.certificateId;
        // When certificateId is null the resolved key is stored as null too, so every call queries
        // again.
        if (certificate__resolvedKey == null || !certificate__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertificateDao targetDao = daoSession.getCertificateDao();
            // The load runs outside the lock; only storing the result and its key is synchronized.
            Certificate certificateNew = targetDao.load(__key);
            synchronized (this) {
                certificate = certificateNew;
            	certificate__resolvedKey = __key;
            }
        }
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        synchronized (this) {
            this.certificate = certificate;
            // Clearing the certificate also clears the key column and marks null as the resolved
            // key.
            certificateId = certificate == null ? null : certificate.getId();
            certificate__resolvedKey = certificateId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Stage getStage() {
        String __key = this.stageId;
        if (stage__resolvedKey == null || stage__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StageDao targetDao = daoSession.getStageDao();
            // Loads the stage whose key is the current stageId.
            Stage stageNew = targetDao.load(__key);
            synchronized (this) {
                stage = stageNew;
            	stage__resolvedKey = __key;
            }
        }
        return stage;
    }

    public void setStage(Stage stage) {
        if (stage == null) {
            // stageId is treated as a required key, so a null stage is rejected before any field
            // changes.
            throw new DaoException("To-one property 'stageId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.stage = stage;
            // The key comes from the stage itself, keeping the link, the column value and the
            // resolved key in step.
            stageId = stage.getId();
            stage__resolvedKey = stageId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null if the entity was never attached or was given a null session.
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
