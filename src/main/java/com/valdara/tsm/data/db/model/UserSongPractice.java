/*
 * Holds one practice row that belongs to a UserSong through userSongId, with attempted and
 * completed flags and an optional link to its highest Score. Its DAO attaches a DaoSession, after
 * which getUserSong, getSongPractice and getHighestScore load the linked rows by key on first use
 * and cache each one with the key it was loaded for. The relation setters store the object and
 * copy its id into the matching key field in one synchronized step, so the getters treat it as
 * already loaded.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_SONG_PRACTICE".
 */
public class UserSongPractice {

    private Long id;
    /**
     * Key of the parent UserSong; getUserSong loads by this value.
     */
    private Long userSongId;
    /**
     * String key of the linked SongPractice, used by getSongPractice.
     */
    private String songPracticeId;
    private boolean isAttempted;
    private boolean isCompleted;
    private Long highestScoreId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserSongPracticeDao myDao;

    private UserSong userSong;
    /**
     * Key that the cached userSong was loaded for; null means it has not been resolved.
     */
    private transient Long userSong__resolvedKey;

    private SongPractice songPractice;
    private transient String songPractice__resolvedKey;

    private Score highestScore;
    private transient Long highestScore__resolvedKey;

    public UserSongPractice() {
    }

    /**
     * Sets only the column fields; all three relation caches start empty.
     */
    public UserSongPractice(Long id, Long userSongId, String songPracticeId, boolean isAttempted, boolean isCompleted, Long highestScoreId) {
        this.id = id;
        this.userSongId = userSongId;
        this.songPracticeId = songPracticeId;
        this.isAttempted = isAttempted;
        this.isCompleted = isCompleted;
        this.highestScoreId = highestScoreId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Without a session, myDao is null, and delete, update and refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getUserSongPracticeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserSongId() {
        return userSongId;
    }

    public void setUserSongId(Long userSongId) {
        this.userSongId = userSongId;
    }

    public String getSongPracticeId() {
        return songPracticeId;
    }

    public void setSongPracticeId(String songPracticeId) {
        this.songPracticeId = songPracticeId;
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

    public Long getHighestScoreId() {
        return highestScoreId;
    }

    public void setHighestScoreId(Long highestScoreId) {
        this.highestScoreId = highestScoreId;
    }

    /** To-one relationship, resolved on first access. */
    public UserSong getUserSong() {
        // Copied once so the load and the key recorded with its result agree.
        Long __key = this.userSongId;
        // Example: userSongId 3 with a resolved key of 3 returns the cached UserSong; changing
        // userSongId to 4 makes the next call load UserSong 4 through UserSongDao.
        if (userSong__resolvedKey == null || !userSong__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserSongDao targetDao = daoSession.getUserSongDao();
            UserSong userSongNew = targetDao.load(__key);
            // Only the cache write is locked, so the load above may run on two threads at once,
            // but the object and its key are always stored as a pair.
            synchronized (this) {
                userSong = userSongNew;
            	userSong__resolvedKey = __key;
            }
        }
        return userSong;
    }

    public void setUserSong(UserSong userSong) {
        synchronized (this) {
            this.userSong = userSong;
            // A UserSong with no id yet gives a null userSongId and a null resolved key, so the
            // next getUserSong call replaces the object set here with the result of loading a null
            // key.
            userSongId = userSong == null ? null : userSong.getId();
            userSong__resolvedKey = userSongId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SongPractice getSongPractice() {
        String __key = this.songPracticeId;
        // Loads when nothing is resolved yet or when the resolved key is not the same String
        // object as songPracticeId.
        if (songPractice__resolvedKey == null || songPractice__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongPracticeDao targetDao = daoSession.getSongPracticeDao();
            SongPractice songPracticeNew = targetDao.load(__key);
            synchronized (this) {
                songPractice = songPracticeNew;
            	songPractice__resolvedKey = __key;
            }
        }
        return songPractice;
    }

    public void setSongPractice(SongPractice songPractice) {
        synchronized (this) {
            this.songPractice = songPractice;
            songPracticeId = songPractice == null ? null : songPractice.getId();
            songPractice__resolvedKey = songPracticeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Score getHighestScore() {
        Long __key = this.highestScoreId;
        // Example: with highestScoreId 9 and nothing resolved yet, Score 9 is loaded, and later
        // calls return it until highestScoreId changes.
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached entity; otherwise it throws DaoException before any database work.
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
