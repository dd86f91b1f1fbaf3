package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SONG_SORTER_MAPPING".
 */
public class SongSorterMapping {

    private Long id;
    private Long sorterId;
    private String songId;
    private int orderNo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SongSorterMappingDao myDao;

    private Song song;
    private transient String song__resolvedKey;

    public SongSorterMapping() {
    }

    public SongSorterMapping(Long id, Long sorterId, String songId, int orderNo) {
        this.id = id;
        this.sorterId = sorterId;
        this.songId = songId;
        this.orderNo = orderNo;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSongSorterMappingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSorterId() {
        return sorterId;
    }

    public void setSorterId(Long sorterId) {
        this.sorterId = sorterId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    /** To-one relationship, resolved on first access. */
    public Song getSong() {
        String __key = this.songId;
        if (song__resolvedKey == null || song__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongDao targetDao = daoSession.getSongDao();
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
            songId = song == null ? null : song.getId();
            song__resolvedKey = songId;
        }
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
