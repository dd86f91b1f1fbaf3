/*
 * Curriculum row with progress counters and flags, linked to one Certificate through
 * certificateId, to one Level through levelId, and to many UserLesson and UserSong rows through
 * localId. The relation getters load their targets through the DaoSession handed in by
 * __setDaoSession and cache them. A to-one target is reloaded when its key field no longer matches
 * the key it was loaded with, and the relation setters update the key field and the cached key
 * together. getCoreSongs and getPopSongs build fixed-size song slot arrays from the level's
 * scoring info and the stored songs. delete, update and refresh pass through to the curriculum
 * DAO, and all of these throw DaoException until a session is set.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CURRICULUM".
 */
public class Curriculum {

    /**
     * Local key used to look up this curriculum's user lessons and user songs.
     */
    private Long localId;
    private String id;
    private String levelId;
    private boolean isCertificateGenerated;
    private boolean hasSynced;
    /**
     * Nullable link to a Certificate; getCertificate compares it with certificate__resolvedKey to
     * decide whether to reload.
     */
    private Long certificateId;
    private int progressionStepsRequired;
    private int progressionStepsCompleted;
    private int totalCertificateGenerationStepsRequired;
    private boolean isCompleted;
    private boolean hasAdvanced;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CurriculumDao myDao;

    private Certificate certificate;
    /**
     * Key the cached certificate was loaded with; null means nothing has been resolved yet.
     */
    private transient Long certificate__resolvedKey;

    private Level level;
    private transient String level__resolvedKey;

    /**
     * Stays null until the first read, and again after resetUserLessons, so the next read queries
     * the DAO.
     */
    private List<UserLesson> userLessons;

    public Curriculum() {
    }

    public Curriculum(Long localId, String id, String levelId, boolean isCertificateGenerated, boolean hasSynced, Long certificateId, int progressionStepsRequired, int progressionStepsCompleted, int totalCertificateGenerationStepsRequired, boolean isCompleted, boolean hasAdvanced) {
        this.localId = localId;
        this.id = id;
        this.levelId = levelId;
        this.isCertificateGenerated = isCertificateGenerated;
        this.hasSynced = hasSynced;
        this.certificateId = certificateId;
        this.progressionStepsRequired = progressionStepsRequired;
        this.progressionStepsCompleted = progressionStepsCompleted;
        this.totalCertificateGenerationStepsRequired = totalCertificateGenerationStepsRequired;
        this.isCompleted = isCompleted;
        this.hasAdvanced = hasAdvanced;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and the DAO-backed methods then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getCurriculumDao() : null;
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

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public boolean getIsCertificateGenerated() {
        return isCertificateGenerated;
    }

    public void setIsCertificateGenerated(boolean isCertificateGenerated) {
        this.isCertificateGenerated = isCertificateGenerated;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        this.hasSynced = hasSynced;
    }

    public Long getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Long certificateId) {
        this.certificateId = certificateId;
    }

    public int getProgressionStepsRequired() {
        return progressionStepsRequired;
    }

    public void setProgressionStepsRequired(int progressionStepsRequired) {
        this.progressionStepsRequired = progressionStepsRequired;
    }

    public int getProgressionStepsCompleted() {
        return progressionStepsCompleted;
    }

    public void setProgressionStepsCompleted(int progressionStepsCompleted) {
        this.progressionStepsCompleted = progressionStepsCompleted;
    }

    public int getTotalCertificateGenerationStepsRequired() {
        return totalCertificateGenerationStepsRequired;
    }

    public void setTotalCertificateGenerationStepsRequired(int totalCertificateGenerationStepsRequired) {
        this.totalCertificateGenerationStepsRequired = totalCertificateGenerationStepsRequired;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public boolean getHasAdvanced() {
        return hasAdvanced;
    }

    public void setHasAdvanced(boolean hasAdvanced) {
        this.hasAdvanced = hasAdvanced;
    }

    /** To-one relationship, resolved on first access. */
    public Certificate getCertificate() {
        Long __key = this.certificateId;
        // Example: after a load with certificateId 5, calling setCertificateId(8) leaves the
        // cached key 5 unequal to 8, so the next call loads certificate 8. If certificateId is
        // null the cached key stays null, so each call goes back to the DAO.
        if (certificate__resolvedKey == null || !certificate__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertificateDao targetDao = daoSession.getCertificateDao();
            // The load happens outside the lock; only the pair of cached fields is updated
            // together under it.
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
            // Keeps certificateId and the cached key in step with the object given, so the next
            // getCertificate returns it without a query; passing null clears both.
            certificateId = certificate == null ? null : certificate.getId();
            certificate__resolvedKey = certificateId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Level getLevel() {
        String __key = this.levelId;
        if (level__resolvedKey == null || level__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LevelDao targetDao = daoSession.getLevelDao();
            Level levelNew = targetDao.load(__key);
            synchronized (this) {
                level = levelNew;
            	level__resolvedKey = __key;
            }
        }
        return level;
    }

    public void setLevel(Level level) {
        synchronized (this) {
            this.level = level;
            // Same rule as setCertificate: levelId and the cached key follow the given level, or
            // both become null.
            levelId = level == null ? null : level.getId();
            level__resolvedKey = levelId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserLesson> getUserLessons() {
        if (userLessons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserLessonDao targetDao = daoSession.getUserLessonDao();
            // Loads the lessons whose curriculum link equals localId.
            List<UserLesson> userLessonsNew = targetDao._queryCurriculum_UserLessons(localId);
            synchronized (this) {
                // Checked again under the lock, so a list that another thread set in the meantime
                // is kept and this one is dropped.
                if(userLessons == null) {
                    userLessons = userLessonsNew;
                }
            }
        }
        return userLessons;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserLessons() {
        userLessons = null;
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

    /** Required songs: one slot per required song of the level, null where none is chosen yet; null if the level has none. */
    public UserSong[] getCoreSongs() {
        Level level = getLevel();
        // Passes true to pick stored songs marked as required. A missing level leaves no scoring
        // info, so the slot count then comes from the stored songs alone.
        return getUserSongs(true, level == null ? null : level.getRequiredSongScoringInfo());
    }

    /** Popular songs: one slot per popular song of the level, null where none is chosen yet; null if the level has none. */
    public UserSong[] getPopSongs() {
        Level level = getLevel();
        return getUserSongs(false, level == null ? null : level.getPopularSongScoringInfo());
    }

    private UserSong[] getUserSongs(boolean isRequiredSong, SongScoringInfo scoringInfo) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Stored songs of this curriculum with the requested required flag, in ascending id order,
        // which fixes the slot each song fills.
        List<UserSong> userSongs = daoSession.getUserSongDao().queryBuilder()
                .where(UserSongDao.Properties.CurriculumId.eq(localId),
                        UserSongDao.Properties.IsRequiredSong.eq(isRequiredSong))
                .orderAsc(UserSongDao.Properties.Id)
                .list();
        // The slot count is the larger of the scoring info count and the number of stored songs.
        // Example: a count of 3 and one stored song gives 3 slots; no scoring info and no songs
        // gives 0.
        int slots = Math.max(scoringInfo == null ? 0 : scoringInfo.getCount(), userSongs.size());
        // toArray fills the first slots with the songs in order and leaves the rest null, so 3
        // slots and one song yield [song, null, null]. Zero slots return null instead of an empty
        // array.
        return slots == 0 ? null : userSongs.toArray(new UserSong[slots]);
    }
}
