/*
 * Holds one user grade row (a Long id, a String grade id, two completion flags and an optional
 * certificate id) and lazily resolves the Grade and Certificate those ids point to. The owning
 * UserGradeDao attaches a DaoSession through __setDaoSession. While it is missing, delete, update,
 * refresh, and any getter that has to load, throw DaoException. Each to-one getter caches the
 * loaded object with the key it was loaded for and reloads once the id field has changed. The
 * matching setters store the object, its id and that key together under the entity's lock.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_GRADE".
 */
public class UserGrade {

    private Long id;
    private String gradeId;
    private boolean isCompleted;
    private boolean isCertificateGenerated;
    /**
     * Stays null when the grade has no certificate.
     */
    private Long certificateId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserGradeDao myDao;

    private Grade grade;
    /**
     * The gradeId the cached grade was loaded for; null means nothing is resolved yet, so the next
     * getGrade queries GradeDao.
     */
    private transient String grade__resolvedKey;

    private Certificate certificate;
    /**
     * The certificateId the cached certificate was loaded for; while null, getCertificate always
     * loads again.
     */
    private transient Long certificate__resolvedKey;

    public UserGrade() {
    }

    public UserGrade(Long id, String gradeId, boolean isCompleted, boolean isCertificateGenerated, Long certificateId) {
        this.id = id;
        this.gradeId = gradeId;
        this.isCompleted = isCompleted;
        this.isCertificateGenerated = isCertificateGenerated;
        this.certificateId = certificateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so passing null detaches both the relation getters and
        // delete, update and refresh.
        myDao = daoSession != null ? daoSession.getUserGradeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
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

    /** To-one relationship, resolved on first access. */
    public Grade getGrade() {
        String __key = this.gradeId;
        // Reloads when nothing has been resolved yet or gradeId has been reassigned since the last
        // load.
        if (grade__resolvedKey == null || grade__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GradeDao targetDao = daoSession.getGradeDao();
            // The query runs outside the lock; only storing the result and its key is
            // synchronized.
            Grade gradeNew = targetDao.load(__key);
            synchronized (this) {
                grade = gradeNew;
            	grade__resolvedKey = __key;
            }
        }
        return grade;
    }

    public void setGrade(Grade grade) {
        synchronized (this) {
            this.grade = grade;
            gradeId = grade == null ? null : grade.getId();
            // Setting the resolved key to the new gradeId lets the next getGrade return this
            // object without a query. Passing null clears both the link and the id.
            grade__resolvedKey = gradeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Certificate getCertificate() {
        Long __key = this.certificateId;
        // Long keys are compared with equals. A null resolved key always forces a load, so a null
        // certificateId is looked up again on every call.
        if (certificate__resolvedKey == null || !certificate__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertificateDao targetDao = daoSession.getCertificateDao();
            // The load runs before taking the lock, and the result and its key are then stored
            // together.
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
            // The certificate's own id becomes the foreign key, and the cache key is set to match
            // so no query follows.
            certificateId = certificate == null ? null : certificate.getId();
            certificate__resolvedKey = certificateId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all go through myDao, so an entity never attached to a
        // session fails here before any database work.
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
