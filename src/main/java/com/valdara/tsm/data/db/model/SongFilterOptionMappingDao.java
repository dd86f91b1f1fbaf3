/*
 * Maps SongFilterOptionMapping objects to and from the SONG_FILTER_OPTION_MAPPING table on top of
 * greenDAO's AbstractDao. Each row links one filter option id to one song id, so a song with
 * several options needs one row per option. bindValues writes the fields, readEntity and readKey
 * read them back, and updateKeyAfterInsert stores the generated id. The column order _id,
 * FILTER_OPTION_ID, SONG_ID is shared by Properties, cursor offsets and bind indices.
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
 * DAO for table "SONG_FILTER_OPTION_MAPPING".
*/
public class SongFilterOptionMappingDao extends AbstractDao<SongFilterOptionMapping, Long> {

    public static final String TABLENAME = "SONG_FILTER_OPTION_MAPPING";

    /**
     * Properties of entity SongFilterOptionMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * SONG_ID is a String property while FILTER_OPTION_ID is a Long, so queries on them
         * compare text and integers respectively.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilterOptionId = new Property(1, Long.class, "filterOptionId", false, "FILTER_OPTION_ID");
        public final static Property SongId = new Property(2, String.class, "songId", false, "SONG_ID");
    }


    public SongFilterOptionMappingDao(DaoConfig config) {
        super(config);
    }
    
    public SongFilterOptionMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither link column is UNIQUE or NOT NULL, so the schema accepts the same option and
        // song pair more than once, as well as rows with either side missing.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_FILTER_OPTION_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILTER_OPTION_ID\" INTEGER," + // 1: filterOptionId
                "\"SONG_ID\" TEXT);"); // 2: songId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_FILTER_OPTION_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongFilterOptionMapping entity) {
        // Clearing first turns each null field skipped below into NULL rather than a value left
        // from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based: _id at 1, FILTER_OPTION_ID at 2, SONG_ID at 3; an unbound id
            // lets SQLite generate one.
            stmt.bindLong(1, id);
        }
 
        Long filterOptionId = entity.getFilterOptionId();
        if (filterOptionId != null) {
            stmt.bindLong(2, filterOptionId);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongFilterOptionMapping entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long filterOptionId = entity.getFilterOptionId();
        if (filterOptionId != null) {
            stmt.bindLong(2, filterOptionId);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SongFilterOptionMapping readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each read checks isNull; offset shifts all three reads
        // together when the columns start later in the cursor row.
        SongFilterOptionMapping entity = new SongFilterOptionMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // filterOptionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // songId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SongFilterOptionMapping entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilterOptionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSongId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SongFilterOptionMapping entity, long rowId) {
        // The SQLite row id becomes the entity's key, after which hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SongFilterOptionMapping entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongFilterOptionMapping entity) {
        // Needs a non-null entity, whereas getKey returns null for a null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
