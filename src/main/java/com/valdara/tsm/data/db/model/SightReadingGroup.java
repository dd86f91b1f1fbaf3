package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SIGHT_READING_GROUP".
 */
public class SightReadingGroup implements LessonExercise {

    private Long localId;
    private String id;
    private String lessonId;
    private String displayName;
    private String subTitle;
    private int order;
    private boolean isMandatory;
    private boolean canBeScored;
    private int threshold;
    private boolean isTeachingMandatory;
    private boolean isTeachingScoreable;
    private int teachingThreshold;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SightReadingGroupDao myDao;

    private List<SightReadingGroupSightReadingMapping> groupSightReadingMappings;

    public SightReadingGroup() {
    }

    public SightReadingGroup(Long localId, String id, String lessonId, String displayName, String subTitle, int order, boolean isMandatory, boolean canBeScored, int threshold, boolean isTeachingMandatory, boolean isTeachingScoreable, int teachingThreshold) {
        this.localId = localId;
        this.id = id;
        this.lessonId = lessonId;
        this.displayName = displayName;
        this.subTitle = subTitle;
        this.order = order;
        this.isMandatory = isMandatory;
        this.canBeScored = canBeScored;
        this.threshold = threshold;
        this.isTeachingMandatory = isTeachingMandatory;
        this.isTeachingScoreable = isTeachingScoreable;
        this.teachingThreshold = teachingThreshold;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSightReadingGroupDao() : null;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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

    public boolean getIsTeachingMandatory() {
        return isTeachingMandatory;
    }

    public void setIsTeachingMandatory(boolean isTeachingMandatory) {
        this.isTeachingMandatory = isTeachingMandatory;
    }

    public boolean getIsTeachingScoreable() {
        return isTeachingScoreable;
    }

    public void setIsTeachingScoreable(boolean isTeachingScoreable) {
        this.isTeachingScoreable = isTeachingScoreable;
    }

    public int getTeachingThreshold() {
        return teachingThreshold;
    }

    public void setTeachingThreshold(int teachingThreshold) {
        this.teachingThreshold = teachingThreshold;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SightReadingGroupSightReadingMapping> getGroupSightReadingMappings() {
        if (groupSightReadingMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SightReadingGroupSightReadingMappingDao targetDao = daoSession.getSightReadingGroupSightReadingMappingDao();
            List<SightReadingGroupSightReadingMapping> groupSightReadingMappingsNew = targetDao._querySightReadingGroup_GroupSightReadingMappings(localId);
            synchronized (this) {
                if(groupSightReadingMappings == null) {
                    groupSightReadingMappings = groupSightReadingMappingsNew;
                }
            }
        }
        return groupSightReadingMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupSightReadingMappings() {
        groupSightReadingMappings = null;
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

    /**
     * A group stands for several sight readings, so it has no single exercise: callers read the
     * group itself (exercise type 5).
     */
    @Override
    public Exercise getExercise() {
        return null;
    }
}
