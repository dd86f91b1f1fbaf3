/*
 * Maps Song objects to and from the sixteen-column SONG table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write rows, readKey and readEntity to read them, and
 * attachEntity to give loaded songs the session. The column indexes in Properties, the CREATE
 * TABLE statement, the one-based bind positions and the zero-based cursor offsets must all follow
 * the same order, so adding or moving a field means changing all of them together. The key is the
 * song's own text ID, not a rowid alias. An insert therefore does not produce the key:
 * updateKeyAfterInsert simply returns the id the entity already carries.
 */
package com.valdara.tsm.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SONG".
*/
public class SongDao extends AbstractDao<Song, String> {

    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0, marked as primary key, stored in the text column "ID".
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artists = new Property(2, String.class, "artists", false, "ARTISTS");
        public final static Property Album = new Property(3, String.class, "album", false, "ALBUM");
        public final static Property Duration = new Property(4, String.class, "duration", false, "DURATION");
        /**
         * Primitive int property; its column is NOT NULL and is read with getInt, without a null
         * check.
         */
        public final static Property Year = new Property(5, int.class, "year", false, "YEAR");
        public final static Property Difficulty = new Property(6, String.class, "difficulty", false, "DIFFICULTY");
        public final static Property Genres = new Property(7, String.class, "genres", false, "GENRES");
        public final static Property MediaUrl = new Property(8, String.class, "mediaUrl", false, "MEDIA_URL");
        public final static Property PreviewUrl = new Property(9, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property ThumbnailUrl = new Property(10, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * The three boolean properties occupy indexes 11 to 13 and are stored as integers.
         */
        public final static Property NeedsSubscription = new Property(11, boolean.class, "needsSubscription", false, "NEEDS_SUBSCRIPTION");
        public final static Property IsAvailable = new Property(12, boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property IsRequiredSong = new Property(13, boolean.class, "isRequiredSong", false, "IS_REQUIRED_SONG");
        public final static Property SchoolId = new Property(14, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property Periods = new Property(15, String.class, "periods", false, "PERIODS");
    }

    /**
     * Given to loaded songs in attachEntity. It stays null when the one-argument constructor is
     * used, which leaves those songs detached.
     */
    private DaoSession daoSession;


    public SongDao(DaoConfig config) {
        super(config);
    }
    
    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running creation against an existing table leaves that table
        // untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ARTISTS\" TEXT," + // 2: artists
                "\"ALBUM\" TEXT," + // 3: album
                "\"DURATION\" TEXT," + // 4: duration
                "\"YEAR\" INTEGER NOT NULL ," + // 5: year
                "\"DIFFICULTY\" TEXT," + // 6: difficulty
                "\"GENRES\" TEXT," + // 7: genres
                "\"MEDIA_URL\" TEXT," + // 8: mediaUrl
                "\"PREVIEW_URL\" TEXT," + // 9: previewUrl
                "\"THUMBNAIL_URL\" TEXT," + // 10: thumbnailUrl
                "\"NEEDS_SUBSCRIPTION\" INTEGER NOT NULL ," + // 11: needsSubscription
                "\"IS_AVAILABLE\" INTEGER NOT NULL ," + // 12: isAvailable
                "\"IS_REQUIRED_SONG\" INTEGER NOT NULL ," + // 13: isRequiredSong
                "\"SCHOOL_ID\" TEXT," + // 14: schoolId
                "\"PERIODS\" TEXT);"); // 15: periods
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // Bindings are cleared first so that a null field leaves its parameter NULL instead of
        // keeping the previous song's value. Positions are one-based: property index n binds at
        // n+1, so year (index 5) binds at 6.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String artists = entity.getArtists();
        if (artists != null) {
            stmt.bindString(3, artists);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        // Primitive values are bound unconditionally; only the String fields are skipped when
        // null.
        stmt.bindLong(6, entity.getYear());
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(7, difficulty);
        }
 
        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(8, genres);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(9, mediaUrl);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(10, previewUrl);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(11, thumbnailUrl);
        }
        // Flags are stored as integers; for example, needsSubscription true binds 1 at position
        // 12, and readEntity turns any nonzero value back into true.
        stmt.bindLong(12, entity.getNeedsSubscription() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsAvailable() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsRequiredSong() ? 1L: 0L);
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(15, schoolId);
        }
 
        String periods = entity.getPeriods();
        if (periods != null) {
            stmt.bindString(16, periods);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        // Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; the two
        // methods must stay identical in order and null handling.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String artists = entity.getArtists();
        if (artists != null) {
            stmt.bindString(3, artists);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        stmt.bindLong(6, entity.getYear());
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(7, difficulty);
        }
 
        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(8, genres);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(9, mediaUrl);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(10, previewUrl);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(11, thumbnailUrl);
        }
        stmt.bindLong(12, entity.getNeedsSubscription() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsAvailable() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsRequiredSong() ? 1L: 0L);
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(15, schoolId);
        }
 
        String periods = entity.getPeriods();
        if (periods != null) {
            stmt.bindString(16, periods);
        }
    }

    @Override
    protected final void attachEntity(Song entity) {
        super.attachEntity(entity);
        // After the base class registers the song, it receives the session so getSongPractices and
        // delete, update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text; the offset lets it be read when the song's columns do not start
        // at cursor index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order exactly; nullable text columns become
        // null, and flags are true for any nonzero stored value.
        Song entity = new Song( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artists
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // album
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // duration
            cursor.getInt(offset + 5), // year
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // difficulty
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // genres
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mediaUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // previewUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumbnailUrl
            cursor.getShort(offset + 11) != 0, // needsSubscription
            cursor.getShort(offset + 12) != 0, // isAvailable
            cursor.getShort(offset + 13) != 0, // isRequiredSong
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // schoolId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // periods
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Refills an existing instance in place, for example on refresh, using the same offsets as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtists(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYear(cursor.getInt(offset + 5));
        entity.setDifficulty(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGenres(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMediaUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPreviewUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setThumbnailUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNeedsSubscription(cursor.getShort(offset + 11) != 0);
        entity.setIsAvailable(cursor.getShort(offset + 12) != 0);
        entity.setIsRequiredSong(cursor.getShort(offset + 13) != 0);
        entity.setSchoolId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPeriods(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Song entity, long rowId) {
        // The SQLite rowId is ignored; the key is the caller-supplied text id, which is returned
        // unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(Song entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Song entity) {
        // Returns false when the id is null. For this table that means the song cannot be inserted
        // until an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO update existing rows, which Song.update relies on.
        return true;
    }
    
}
