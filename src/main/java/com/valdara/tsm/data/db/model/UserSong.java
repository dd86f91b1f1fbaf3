/*
 * Holds one row of the USER_SONG table: a song's link to a curriculum, progress flags, two integer
 * scores and optional links to a highest score, a certificate and a completion timestamp. Rows
 * reach it through UserSongDao, whose attachEntity passes in a DaoSession. That session lets the
 * to-one getters load the linked Song, Curriculum, Score and Certificate on demand, and lets
 * getUserSongPractices query the practice rows for this row's id. Each to-one link caches its
 * object together with the key it was loaded for, so changing the raw id field makes the next
 * getter call load again. delete, update and refresh pass the entity to its own DAO and need the
 * entity to be attached first.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_SONG".
 */
public class UserSong {

    /**
     * Primary key in the _id column; null until the row is inserted, when
     * UserSongDao.updateKeyAfterInsert writes the new row id here.
     */
    private Long id;
    /**
     * String key of the linked Song; getSong loads by this value and setSong overwrites it.
     */
    private String songId;
    /**
     * Key of the linked Curriculum; setCurriculum fills it from the curriculum's getLocalId value
     * rather than an id getter.
     */
    private Long curriculumId;
    /**
     * Stored as 1 or 0 in a NOT NULL column, as are the three flags that follow; reading treats
     * any nonzero value as true.
     */
    private boolean isRequiredSong;
    private boolean isAttempted;
    private boolean isCompleted;
    private boolean isCertificateGenerated;
    /**
     * Primitive int in a NOT NULL column, so unlike the Long fields it has no null state; a new
     * entity starts at 0.
     */
    private int totalScore;
    private int songPracticeScore;
    /**
     * Nullable key of the best Score; a null value leaves its statement parameter unbound, which
     * stores SQL NULL.
     */
    private Long highestScoreId;
    private Long certificateId;
    private Long completionTimeStamp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserSongDao myDao;

    /**
     * Cached Song from the last getSong or setSong; song__resolvedKey records which songId it
     * belongs to, and a null resolved key means nothing has been loaded yet.
     */
    private Song song;
    private transient String song__resolvedKey;

    private Curriculum curriculum;
    private transient Long curriculum__resolvedKey;

    private Score highestScore;
    private transient Long highestScore__resolvedKey;

    private Certificate certificate;
    private transient Long certificate__resolvedKey;

    /**
     * Cached practice rows; null means not yet queried, and resetUserSongPractices sets it back to
     * null to force a fresh query.
     */
    private List<UserSongPractice> userSongPractices;

    public UserSong() {
    }

    /**
     * Fills every column field in table order; UserSongDao.readEntity calls it with values read
     * from a cursor. The relation caches stay empty, so the first call to each relation getter
     * loads it.
     */
    public UserSong(Long id, String songId, Long curriculumId, boolean isRequiredSong, boolean isAttempted, boolean isCompleted, boolean isCertificateGenerated, int totalScore, int songPracticeScore, Long highestScoreId, Long certificateId, Long completionTimeStamp) {
        this.id = id;
        this.songId = songId;
        this.curriculumId = curriculumId;
        this.isRequiredSong = isRequiredSong;
        this.isAttempted = isAttempted;
        this.isCompleted = isCompleted;
        this.isCertificateGenerated = isCertificateGenerated;
        this.totalScore = totalScore;
        this.songPracticeScore = songPracticeScore;
        this.highestScoreId = highestScoreId;
        this.certificateId = certificateId;
        this.completionTimeStamp = completionTimeStamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getUserSongDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public Long getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(Long curriculumId) {
        this.curriculumId = curriculumId;
    }

    public boolean getIsRequiredSong() {
        return isRequiredSong;
    }

    public void setIsRequiredSong(boolean isRequiredSong) {
        this.isRequiredSong = isRequiredSong;
    }

    public boolean getIsAttempted() {
        return isAttempted;
    }

    public void setIsAttempted(boolean isAttempted) {
        this.isAttempted = isAttempted;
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

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getSongPracticeScore() {
        return songPracticeScore;
    }

    public void setSongPracticeScore(int songPracticeScore) {
        this.songPracticeScore = songPracticeScore;
    }

    public Long getHighestScoreId() {
        return highestScoreId;
    }

    public void setHighestScoreId(Long highestScoreId) {
        this.highestScoreId = highestScoreId;
    }

    public Long getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(Long certificateId) {
        this.certificateId = certificateId;
    }

    public Long getCompletionTimeStamp() {
        return completionTimeStamp;
    }

    public void setCompletionTimeStamp(Long completionTimeStamp) {
        this.completionTimeStamp = completionTimeStamp;
    }

    /** To-one relationship, resolved on first access. */
    public Song getSong() {
        // The key is copied once so that the load and the resolved key stored below use the same
        // value even if songId changes meanwhile.
        String __key = this.songId;
        // Loads when nothing is resolved yet or when the resolved key is not the same String
        // object as songId.
        if (song__resolvedKey == null || song__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongDao targetDao = daoSession.getSongDao();
            // The load runs outside the lock and only the cache write is synchronized, so two
            // threads may both load, but the object and its key are always stored as a pair.
            Song songNew = targetDao.load(__key);
            synchronized (this) {
                song = songNew;
            	song__resolvedKey = __key;
            }
        }
        return song;
    }

    public void setSong(Song song) {
        synchronized (this) {
            this.song = song;
            // Setting a Song also rewrites songId from it and marks it resolved, so getSong
            // returns this object without a query; passing null clears both.
            songId = song == null ? null : song.getId();
            song__resolvedKey = songId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Curriculum getCurriculum() {
        Long __key = this.curriculumId;
        // Long keys compare with equals. When curriculumId is null, the resolved key is stored as
        // null, so every later call passes this test and repeats the load.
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
            // The stored foreign key is the curriculum's getLocalId value, and the resolved key is
            // set to the same value so getCurriculum keeps this object.
            curriculumId = curriculum == null ? null : curriculum.getLocalId();
            curriculum__resolvedKey = curriculumId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Score getHighestScore() {
        Long __key = this.highestScoreId;
        // Example: with highestScoreId 7 and a score cached for key 5, the keys differ, so Score 7
        // is loaded and 7 becomes the resolved key.
        if (highestScore__resolvedKey == null || !highestScore__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScoreDao targetDao = daoSession.getScoreDao();
            Score highestScoreNew = targetDao.load(__key);
            synchronized (this) {
                highestScore = highestScoreNew;
            	highestScore__resolvedKey = __key;
            }
        }
        return highestScore;
    }

    public void setHighestScore(Score highestScore) {
        synchronized (this) {
            this.highestScore = highestScore;
            highestScoreId = highestScore == null ? null : highestScore.getId();
            highestScore__resolvedKey = highestScoreId;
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
    public List<UserSongPractice> getUserSongPractices() {
        // Unlike the to-one getters, this cache is not tied to a key: once loaded, changing id
        // does not refresh it until resetUserSongPractices is called.
        if (userSongPractices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserSongPracticeDao targetDao = daoSession.getUserSongPracticeDao();
            // Queries the practice rows for this entity's id through the practice DAO.
            List<UserSongPractice> userSongPracticesNew = targetDao._queryUserSong_UserSongPractices(id);
            synchronized (this) {
                // Checked again under the lock, so a list stored by another thread during the
                // query is kept and this one is dropped.
                if(userSongPractices == null) {
                    userSongPractices = userSongPracticesNew;
                }
            }
        }
        return userSongPractices;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserSongPractices() {
        // Only clears the cache; the database rows are untouched.
        userSongPractices = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity that was never attached to a DAO
        // fails here before any database work.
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
