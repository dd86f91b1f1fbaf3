/*
 * Holds one row of the SONG table, keyed by a string id supplied by the caller, with text details,
 * a year, three boolean flags and school and period strings. SongDao builds instances from cursor
 * rows and attaches them through __setDaoSession. Once attached, a song lazily loads its
 * SongPractice rows through SongPracticeDao's per-song query, and can delete, update or refresh
 * itself through its own DAO. The practice list is cached after the first load until
 * resetSongPractices clears it. Changes made to that list are not written to the database, so
 * practice rows must be changed directly. Methods that need the session throw DaoException while
 * the song is detached.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SONG".
 */
public class Song {

    /**
     * Primary key supplied by the caller. The database never assigns it, and the column is NOT
     * NULL, so the id must be set before insert.
     */
    private String id;
    private String name;
    private String artists;
    private String album;
    private String duration;
    /**
     * Primitive, so it is stored in a NOT NULL column; a song built with the no-argument
     * constructor holds 0 here.
     */
    private int year;
    private String difficulty;
    private String genres;
    private String mediaUrl;
    private String previewUrl;
    private String thumbnailUrl;
    /**
     * The three boolean flags are persisted as 1 or 0 in integer columns.
     */
    private boolean needsSubscription;
    private boolean isAvailable;
    private boolean isRequiredSong;
    private String schoolId;
    private String periods;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SongDao myDao;

    /**
     * Cached practice list; null means it has not been loaded yet or was cleared by
     * resetSongPractices.
     */
    private List<SongPractice> songPractices;

    public Song() {
    }

    public Song(String id, String name, String artists, String album, String duration, int year, String difficulty, String genres, String mediaUrl, String previewUrl, String thumbnailUrl, boolean needsSubscription, boolean isAvailable, boolean isRequiredSong, String schoolId, String periods) {
        this.id = id;
        this.name = name;
        this.artists = artists;
        this.album = album;
        this.duration = duration;
        this.year = year;
        this.difficulty = difficulty;
        this.genres = genres;
        this.mediaUrl = mediaUrl;
        this.previewUrl = previewUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.needsSubscription = needsSubscription;
        this.isAvailable = isAvailable;
        this.isRequiredSong = isRequiredSong;
        this.schoolId = schoolId;
        this.periods = periods;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the song: both fields become null, so delete, update, refresh and
        // getSongPractices then throw.
        myDao = daoSession != null ? daoSession.getSongDao() : null;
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

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean getNeedsSubscription() {
        return needsSubscription;
    }

    public void setNeedsSubscription(boolean needsSubscription) {
        this.needsSubscription = needsSubscription;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean getIsRequiredSong() {
        return isRequiredSong;
    }

    public void setIsRequiredSong(boolean isRequiredSong) {
        this.isRequiredSong = isRequiredSong;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SongPractice> getSongPractices() {
        // Only the first access, or the first after a reset, queries the database; later calls
        // return the same list object.
        if (songPractices == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongPracticeDao targetDao = daoSession.getSongPracticeDao();
            // The query runs outside the lock and selects practices by this song's current id.
            List<SongPractice> songPracticesNew = targetDao._querySong_SongPractices(id);
            synchronized (this) {
                // The field is checked again under the lock. If another thread stored a list while
                // this one was querying, that first list is kept, so all callers share one
                // instance.
                if(songPractices == null) {
                    songPractices = songPracticesNew;
                }
            }
        }
        return songPractices;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSongPractices() {
        // Only the field is cleared: the next get issues a fresh query, while references already
        // handed out keep the old list.
        songPractices = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set through __setDaoSession, so songs that were never attached fail here.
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
