package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRADE".
 */
public class Grade {

    private String id;
    private String name;
    private String displayName;
    private String videoUrl;
    private int order;
    private String stageId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GradeDao myDao;

    private Stage stage;
    private transient String stage__resolvedKey;

    private List<Level> levels;
    private List<GradeConcept> gradeConcepts;

    public Grade() {
    }

    public Grade(String id, String name, String displayName, String videoUrl, int order, String stageId) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.videoUrl = videoUrl;
        this.order = order;
        this.stageId = stageId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGradeDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    /** To-one relationship, resolved on first access. */
    public Stage getStage() {
        String __key = this.stageId;
        if (stage__resolvedKey == null || stage__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StageDao targetDao = daoSession.getStageDao();
            Stage stageNew = targetDao.load(__key);
            synchronized (this) {
                stage = stageNew;
            	stage__resolvedKey = __key;
            }
        }
        return stage;
    }

    public void setStage(Stage stage) {
        synchronized (this) {
            this.stage = stage;
            stageId = stage == null ? null : stage.getId();
            stage__resolvedKey = stageId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Level> getLevels() {
        if (levels == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LevelDao targetDao = daoSession.getLevelDao();
            List<Level> levelsNew = targetDao._queryGrade_Levels(id);
            synchronized (this) {
                if(levels == null) {
                    levels = levelsNew;
                }
            }
        }
        return levels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLevels() {
        levels = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GradeConcept> getGradeConcepts() {
        if (gradeConcepts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GradeConceptDao targetDao = daoSession.getGradeConceptDao();
            List<GradeConcept> gradeConceptsNew = targetDao._queryGrade_GradeConcepts(id);
            synchronized (this) {
                if(gradeConcepts == null) {
                    gradeConcepts = gradeConceptsNew;
                }
            }
        }
        return gradeConcepts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGradeConcepts() {
        gradeConcepts = null;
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

    /** The user's row for this grade, or null. */
    public UserGrade getUserGrade() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getUserGradeDao().queryBuilder()
                .where(UserGradeDao.Properties.GradeId.eq(id))
                .unique();
    }
}
