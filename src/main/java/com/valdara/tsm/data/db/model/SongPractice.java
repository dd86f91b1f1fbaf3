/*
 * Row object for SONG_PRACTICE with a String key, a name, an order, an audio URL, the songId of
 * its song and an availability flag. Once __setDaoSession attaches a session, getSong loads the
 * related Song through the session's SongDao and caches it, while delete, update and refresh
 * forward to the session's SongPracticeDao; on a detached object each of these throws
 * DaoException. songId is the stored link, and song together with song__resolvedKey only cache the
 * song that songId pointed to when it was last loaded or set.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SONG_PRACTICE".
 */
public class SongPractice {

    private String id;
    private String name;
    private int order;
    private String audioUrl;
    private String songId;
    private boolean isAvailable;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SongPracticeDao myDao;

    /**
     * Cached Song; getSong treats it as current only while song__resolvedKey is the same reference
     * as songId.
     */
    private Song song;
    private transient String song__resolvedKey;

    public SongPractice() {
    }

    public SongPractice(String id, String name, int order, String audioUrl, String songId, boolean isAvailable) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.audioUrl = audioUrl;
        this.songId = songId;
        this.isAvailable = isAvailable;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the object so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getSongPracticeDao() : null;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    /** To-one relationship, resolved on first access. */
    public Song getSong() {
        String __key = this.songId;
        // Reloads when nothing has been resolved yet or songId is not the same String reference as
        // the key last resolved; a null songId leaves the resolved key null, so each call queries
        // again.
        if (song__resolvedKey == null || song__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongDao targetDao = daoSession.getSongDao();
            Song songNew = targetDao.load(__key);
            // The two cache fields are assigned together under the object's lock, the same lock
            // setSong uses.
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
            // songId, the cache and its resolved key change in one step, so after a non-null song
            // is set the next getSong returns it without a query.
            songId = song == null ? null : song.getId();
            song__resolvedKey = songId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an object built with a constructor must be
        // attached before it can delete, update or refresh itself.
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
