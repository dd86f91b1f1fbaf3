package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_LESSON".
 */
public class UserLesson {

    private Long id;
    private String lessonId;
    private Long curriculumId;
    private boolean isCompleted;
    private boolean isCertificateGenerated;
    private Long certificateId;
    private int score;
    private Long completionTimeStamp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserLessonDao myDao;

    private Lesson lesson;
    private transient String lesson__resolvedKey;

    private Curriculum curriculum;
    private transient Long curriculum__resolvedKey;

    private Certificate certificate;
    private transient Long certificate__resolvedKey;

    private List<UserTechnique> userTechniques;
    private List<UserTheory> userTheories;
    private List<UserEarTraining> userEarTrainings;
    private List<UserSightReadingGroup> userSightReadingGroups;

    public UserLesson() {
    }

    public UserLesson(Long id, String lessonId, Long curriculumId, boolean isCompleted, boolean isCertificateGenerated, Long certificateId, int score, Long completionTimeStamp) {
        this.id = id;
        this.lessonId = lessonId;
        this.curriculumId = curriculumId;
        this.isCompleted = isCompleted;
        this.isCertificateGenerated = isCertificateGenerated;
        this.certificateId = certificateId;
        this.score = score;
        this.completionTimeStamp = completionTimeStamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserLessonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public Long getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(Long curriculumId) {
        this.curriculumId = curriculumId;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Long getCompletionTimeStamp() {
        return completionTimeStamp;
    }

    public void setCompletionTimeStamp(Long completionTimeStamp) {
        this.completionTimeStamp = completionTimeStamp;
    }

    /** To-one relationship, resolved on first access. */
    public Lesson getLesson() {
        String __key = this.lessonId;
        if (lesson__resolvedKey == null || lesson__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonDao targetDao = daoSession.getLessonDao();
            Lesson lessonNew = targetDao.load(__key);
            synchronized (this) {
                lesson = lessonNew;
            	lesson__resolvedKey = __key;
            }
        }
        return lesson;
    }

    public void setLesson(Lesson lesson) {
        synchronized (this) {
            this.lesson = lesson;
            lessonId = lesson == null ? null : lesson.getId();
            lesson__resolvedKey = lessonId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Curriculum getCurriculum() {
        Long __key = this.curriculumId;
        if (curriculum__resolvedKey == null || !curriculum__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurriculumDao targetDao = daoSession.getCurriculumDao();
            Curriculum curriculumNew = targetDao.load(__key);
            synchronized (this) {
                curriculum = curriculumNew;
            	curriculum__resolvedKey = __key;
            }
        }
        return curriculum;
    }

    public void setCurriculum(Curriculum curriculum) {
        synchronized (this) {
            this.curriculum = curriculum;
            curriculumId = curriculum == null ? null : curriculum.getLocalId();
            curriculum__resolvedKey = curriculumId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Certificate getCertificate() {
        Long __key = this.certificateId;
        if (certificate__resolvedKey == null || !certificate__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertificateDao targetDao = daoSession.getCertificateDao();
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
            certificateId = certificate == null ? null : certificate.getId();
            certificate__resolvedKey = certificateId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserTechnique> getUserTechniques() {
        if (userTechniques == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTechniqueDao targetDao = daoSession.getUserTechniqueDao();
            List<UserTechnique> userTechniquesNew = targetDao._queryUserLesson_UserTechniques(id);
            synchronized (this) {
                if(userTechniques == null) {
                    userTechniques = userTechniquesNew;
                }
            }
        }
        return userTechniques;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserTechniques() {
        userTechniques = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserTheory> getUserTheories() {
        if (userTheories == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTheoryDao targetDao = daoSession.getUserTheoryDao();
            List<UserTheory> userTheoriesNew = targetDao._queryUserLesson_UserTheories(id);
            synchronized (this) {
                if(userTheories == null) {
                    userTheories = userTheoriesNew;
                }
            }
        }
        return userTheories;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserTheories() {
        userTheories = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserEarTraining> getUserEarTrainings() {
        if (userEarTrainings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserEarTrainingDao targetDao = daoSession.getUserEarTrainingDao();
            List<UserEarTraining> userEarTrainingsNew = targetDao._queryUserLesson_UserEarTrainings(id);
            synchronized (this) {
                if(userEarTrainings == null) {
                    userEarTrainings = userEarTrainingsNew;
                }
            }
        }
        return userEarTrainings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserEarTrainings() {
        userEarTrainings = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserSightReadingGroup> getUserSightReadingGroups() {
        if (userSightReadingGroups == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserSightReadingGroupDao targetDao = daoSession.getUserSightReadingGroupDao();
            List<UserSightReadingGroup> userSightReadingGroupsNew = targetDao._queryUserLesson_UserSightReadingGroups(id);
            synchronized (this) {
                if(userSightReadingGroups == null) {
                    userSightReadingGroups = userSightReadingGroupsNew;
                }
            }
        }
        return userSightReadingGroups;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserSightReadingGroups() {
        userSightReadingGroups = null;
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
