/*
 * Holds one LEVEL row as a plain object and, once a DaoSession is attached, resolves its related
 * records on demand. Three to-one links, a Grade and two SongScoringInfo records, are loaded
 * lazily by their foreign-key value and cached together with the key they were loaded for, so
 * changing the key field to another value causes a reload on the next get. Two to-many lists are
 * queried by this level's id on first access and kept until their reset method clears them.
 * delete, update, refresh and getCurriculum delegate to DAOs and throw DaoException while no
 * session is attached.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "LEVEL".
 */
public class Level {

    /**
     * Primary key, a String supplied by the caller; LevelDao never generates it.
     */
    private String id;
    private String name;
    private String displayName;
    private String description;
    /**
     * Sort position: LevelDao lists a grade's levels by this value ascending.
     */
    private int order;
    /**
     * Foreign key matched against GRADE.ID by getGrade and by the deep join.
     */
    private String gradeId;
    private int subscriptionPurchaseType;
    private int academicProgressionSteps;
    private int hobbyProgressionSteps;
    private int guestProgressionSteps;
    /**
     * This and the next field are foreign keys matched against SONG_SCORING_INFO._id in the deep
     * join; either may be null.
     */
    private Long popularSongScoringInfoId;
    private Long requiredSongScoringInfoId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LevelDao myDao;

    private Grade grade;
    /**
     * Key the cached grade was loaded for; null means not resolved yet, and transient keeps it out
     * of Java serialization.
     */
    private transient String grade__resolvedKey;

    private SongScoringInfo popularSongScoringInfo;
    /**
     * Key the cached popular scoring record was loaded for; null means not resolved yet.
     */
    private transient Long popularSongScoringInfo__resolvedKey;

    private SongScoringInfo requiredSongScoringInfo;
    private transient Long requiredSongScoringInfo__resolvedKey;

    /**
     * Both lists are null until first get and after reset, then hold the result of the first
     * query.
     */
    private List<Lesson> lessons;
    private List<LevelRequiredSongMapping> requiredSongMappings;

    public Level() {
    }

    /**
     * Sets column values only; the session and relation caches stay unset until a DAO attaches the
     * entity.
     */
    public Level(String id, String name, String displayName, String description, int order, String gradeId, int subscriptionPurchaseType, int academicProgressionSteps, int hobbyProgressionSteps, int guestProgressionSteps, Long popularSongScoringInfoId, Long requiredSongScoringInfoId) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.order = order;
        this.gradeId = gradeId;
        this.subscriptionPurchaseType = subscriptionPurchaseType;
        this.academicProgressionSteps = academicProgressionSteps;
        this.hobbyProgressionSteps = hobbyProgressionSteps;
        this.guestProgressionSteps = guestProgressionSteps;
        this.popularSongScoringInfoId = popularSongScoringInfoId;
        this.requiredSongScoringInfoId = requiredSongScoringInfoId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches: both the session and the active DAO become null, and the guarded
        // methods then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLevelDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getSubscriptionPurchaseType() {
        return subscriptionPurchaseType;
    }

    public void setSubscriptionPurchaseType(int subscriptionPurchaseType) {
        this.subscriptionPurchaseType = subscriptionPurchaseType;
    }

    public int getAcademicProgressionSteps() {
        return academicProgressionSteps;
    }

    public void setAcademicProgressionSteps(int academicProgressionSteps) {
        this.academicProgressionSteps = academicProgressionSteps;
    }

    public int getHobbyProgressionSteps() {
        return hobbyProgressionSteps;
    }

    public void setHobbyProgressionSteps(int hobbyProgressionSteps) {
        this.hobbyProgressionSteps = hobbyProgressionSteps;
    }

    public int getGuestProgressionSteps() {
        return guestProgressionSteps;
    }

    public void setGuestProgressionSteps(int guestProgressionSteps) {
        this.guestProgressionSteps = guestProgressionSteps;
    }

    public Long getPopularSongScoringInfoId() {
        return popularSongScoringInfoId;
    }

    public void setPopularSongScoringInfoId(Long popularSongScoringInfoId) {
        this.popularSongScoringInfoId = popularSongScoringInfoId;
    }

    public Long getRequiredSongScoringInfoId() {
        return requiredSongScoringInfoId;
    }

    public void setRequiredSongScoringInfoId(Long requiredSongScoringInfoId) {
        this.requiredSongScoringInfoId = requiredSongScoringInfoId;
    }

    /** To-one relationship, resolved on first access. */
    public Grade getGrade() {
        // The key is read once so the check, the load and the cache all use the same value.
        String __key = this.gradeId;
        // Reloads when nothing is resolved yet or when gradeId is no longer the same String
        // object, a reference comparison rather than equals; while gradeId is null the resolved
        // key stays null, so every call goes to the DAO.
        if (grade__resolvedKey == null || grade__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GradeDao targetDao = daoSession.getGradeDao();
            // The load runs outside the lock, so two threads may both query; the later assignment
            // wins.
            Grade gradeNew = targetDao.load(__key);
            // The object and its key are written together under the lock so they stay paired.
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
            // Example: setGrade(g) with g.getId() "G2" sets gradeId and the resolved key to "G2",
            // so the next getGrade returns g without a query; setGrade(null) clears both, and the
            // next get queries again.
            gradeId = grade == null ? null : grade.getId();
            grade__resolvedKey = gradeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SongScoringInfo getPopularSongScoringInfo() {
        Long __key = this.popularSongScoringInfoId;
        // The Long key is compared with equals, so an equal value in a different Long object does
        // not force a reload; a null id leaves the resolved key null and reloads each call.
        if (popularSongScoringInfo__resolvedKey == null || !popularSongScoringInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongScoringInfoDao targetDao = daoSession.getSongScoringInfoDao();
            SongScoringInfo popularSongScoringInfoNew = targetDao.load(__key);
            synchronized (this) {
                popularSongScoringInfo = popularSongScoringInfoNew;
            	popularSongScoringInfo__resolvedKey = __key;
            }
        }
        return popularSongScoringInfo;
    }

    public void setPopularSongScoringInfo(SongScoringInfo popularSongScoringInfo) {
        synchronized (this) {
            this.popularSongScoringInfo = popularSongScoringInfo;
            // Keeps the foreign key in step with the object and marks it resolved, so the next
            // getter call skips the query.
            popularSongScoringInfoId = popularSongScoringInfo == null ? null : popularSongScoringInfo.getId();
            popularSongScoringInfo__resolvedKey = popularSongScoringInfoId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SongScoringInfo getRequiredSongScoringInfo() {
        Long __key = this.requiredSongScoringInfoId;
        // Same rule as the popular record, tracked with its own resolved key and cache field.
        if (requiredSongScoringInfo__resolvedKey == null || !requiredSongScoringInfo__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongScoringInfoDao targetDao = daoSession.getSongScoringInfoDao();
            SongScoringInfo requiredSongScoringInfoNew = targetDao.load(__key);
            synchronized (this) {
                requiredSongScoringInfo = requiredSongScoringInfoNew;
            	requiredSongScoringInfo__resolvedKey = __key;
            }
        }
        return requiredSongScoringInfo;
    }

    public void setRequiredSongScoringInfo(SongScoringInfo requiredSongScoringInfo) {
        synchronized (this) {
            this.requiredSongScoringInfo = requiredSongScoringInfo;
            // Setting null clears requiredSongScoringInfoId as well, and the resolved key with it.
            requiredSongScoringInfoId = requiredSongScoringInfo == null ? null : requiredSongScoringInfo.getId();
            requiredSongScoringInfo__resolvedKey = requiredSongScoringInfoId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Lesson> getLessons() {
        // The outer check lets the common cached path skip the lock.
        if (lessons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LessonDao targetDao = daoSession.getLessonDao();
            // Queried through LessonDao by this level's id; a null id is passed through unchanged.
            List<Lesson> lessonsNew = targetDao._queryLevel_Lessons(id);
            synchronized (this) {
                // Re-checked inside the lock: if another thread stored a list meanwhile, that list
                // is kept and this result dropped, so one entity hands out one list instance.
                if(lessons == null) {
                    lessons = lessonsNew;
                }
            }
        }
        return lessons;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLessons() {
        // The next getLessons runs a fresh query.
        lessons = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LevelRequiredSongMapping> getRequiredSongMappings() {
        if (requiredSongMappings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LevelRequiredSongMappingDao targetDao = daoSession.getLevelRequiredSongMappingDao();
            // Queried through LevelRequiredSongMappingDao by this level's id.
            List<LevelRequiredSongMapping> requiredSongMappingsNew = targetDao._queryLevel_RequiredSongMappings(id);
            synchronized (this) {
                // Same double check as getLessons: the first list stored wins.
                if(requiredSongMappings == null) {
                    requiredSongMappings = requiredSongMappingsNew;
                }
            }
        }
        return requiredSongMappings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRequiredSongMappings() {
        // The next getRequiredSongMappings runs a fresh query.
        requiredSongMappings = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession with a non-null session.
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

    /** The user's curriculum for this level, or null. */
    public Curriculum getCurriculum() {
        // Checks daoSession rather than myDao, though __setDaoSession sets both together.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Not cached: each call queries the curriculum table for rows whose LevelId equals this id
        // and expects at most one.
        return daoSession.getCurriculumDao().queryBuilder()
                .where(CurriculumDao.Properties.LevelId.eq(id))
                .unique();
    }
}
