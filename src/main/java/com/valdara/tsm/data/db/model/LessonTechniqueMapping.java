/*
 * Holds one row of LESSON_TECHNIQUE_MAPPING: a lesson id, a technique id, an order, three flags
 * and a threshold. As a LessonExercise it exposes the linked Technique as its exercise. The DAO
 * fills the fields through the constructor or setters and then calls __setDaoSession. That session
 * lets getTechnique load the technique lazily and lets delete, update and refresh pass the work to
 * the mapping DAO. Without a session, those calls throw DaoException.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "LESSON_TECHNIQUE_MAPPING".
 */
public class LessonTechniqueMapping implements LessonExercise {

    /**
     * null until the row is inserted, when the DAO writes the generated rowid here.
     */
    private Long id;
    private String lessonId;
    /**
     * getTechnique loads by this key, and setTechnique keeps it in step with the object.
     */
    private String techniqueId;
    private int order;
    private boolean isAvailable;
    private boolean isMandatory;
    private boolean canBeScored;
    private int threshold;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LessonTechniqueMappingDao myDao;

    /**
     * Cached Technique; the transient resolvedKey records which techniqueId it was loaded for, so
     * a changed id triggers a reload.
     */
    private Technique technique;
    private transient String technique__resolvedKey;

    public LessonTechniqueMapping() {
    }

    /**
     * Parameters follow the table's column order, which the DAO's readEntity relies on.
     */
    public LessonTechniqueMapping(Long id, String lessonId, String techniqueId, int order, boolean isAvailable, boolean isMandatory, boolean canBeScored, int threshold) {
        this.id = id;
        this.lessonId = lessonId;
        this.techniqueId = techniqueId;
        this.order = order;
        this.isAvailable = isAvailable;
        this.isMandatory = isMandatory;
        this.canBeScored = canBeScored;
        this.threshold = threshold;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getLessonTechniqueMappingDao() : null;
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

    public String getTechniqueId() {
        return techniqueId;
    }

    public void setTechniqueId(String techniqueId) {
        this.techniqueId = techniqueId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    @Override
    public boolean getCanBeScored() {
        return canBeScored;
    }

    public void setCanBeScored(boolean canBeScored) {
        this.canBeScored = canBeScored;
    }

    @Override
    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** To-one relationship, resolved on first access. */
    public Technique getTechnique() {
        String __key = this.techniqueId;
        // Loads when nothing has been resolved yet or the key differs. A null techniqueId leaves
        // resolvedKey null, so every call loads again. The load runs outside the lock, and only
        // the two assignments are synchronized so that they change together.
        if (technique__resolvedKey == null || technique__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TechniqueDao targetDao = daoSession.getTechniqueDao();
            Technique techniqueNew = targetDao.load(__key);
            synchronized (this) {
                technique = techniqueNew;
            	technique__resolvedKey = __key;
            }
        }
        return technique;
    }

    public void setTechnique(Technique technique) {
        synchronized (this) {
            this.technique = technique;
            // Setting the object also rewrites techniqueId from it and marks it resolved, so the
            // next getTechnique returns it without a query. Passing null clears techniqueId.
            techniqueId = technique == null ? null : technique.getId();
            technique__resolvedKey = techniqueId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an entity attached through __setDaoSession, since it checks myDao rather than the
        // session.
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

    @Override
    public Exercise getExercise() {
        // Resolves through getTechnique, so a detached entity throws DaoException here too.
        return getTechnique();
    }
}
