/*
 * Maps LevelRequiredSongMapping objects to and from the LEVEL_REQUIRED_SONG_MAPPING table for
 * greenDAO's AbstractDao. Static methods create and drop the table, the bind methods copy entity
 * fields into statements, the read methods copy cursor columns back, and the key methods expose
 * the Long _id. It also looks up every mapping for one level id, building that query once and
 * reusing it on later calls.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "LEVEL_REQUIRED_SONG_MAPPING".
*/
public class LevelRequiredSongMappingDao extends AbstractDao<LevelRequiredSongMapping, Long> {

    public static final String TABLENAME = "LEVEL_REQUIRED_SONG_MAPPING";

    /**
     * Properties of entity LevelRequiredSongMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals give the column order that bindValues and readEntity follow; the true flag
         * marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LevelId = new Property(1, String.class, "levelId", false, "LEVEL_ID");
        public final static Property SongId = new Property(2, String.class, "songId", false, "SONG_ID");
    }

    /**
     * Null until the first call to _queryLevel_RequiredSongMappings builds it; that call and every
     * later one reuse it.
     */
    private Query<LevelRequiredSongMapping> level_RequiredSongMappingsQuery;

    public LevelRequiredSongMappingDao(DaoConfig config) {
        super(config);
    }
    
    public LevelRequiredSongMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so updateKeyAfterInsert
        // can copy rowId straight into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL_REQUIRED_SONG_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL_ID\" TEXT," + // 1: levelId
                "\"SONG_ID\" TEXT);"); // 2: songId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEVEL_REQUIRED_SONG_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LevelRequiredSongMapping entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // is then left unbound and stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1: 1 is _id, 2 is LEVEL_ID, 3 is SONG_ID.
            stmt.bindLong(1, id);
        }
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(2, levelId);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LevelRequiredSongMapping entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(2, levelId);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 4, the key comes
        // from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LevelRequiredSongMapping readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+2, and each isNull check keeps a NULL _id as null
        // instead of 0.
        LevelRequiredSongMapping entity = new LevelRequiredSongMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // levelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // songId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LevelRequiredSongMapping entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSongId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LevelRequiredSongMapping entity, long rowId) {
        // Copies the new rowid into the entity so a later update or delete finds the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LevelRequiredSongMapping entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LevelRequiredSongMapping entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "requiredSongMappings" to-many relationship of Level. */
    public List<LevelRequiredSongMapping> _queryLevel_RequiredSongMappings(String levelId) {
        synchronized (this) {
            // Only the first caller builds the query; the lock stops two threads from building it
            // at once.
            if (level_RequiredSongMappingsQuery == null) {
                QueryBuilder<LevelRequiredSongMapping> queryBuilder = queryBuilder();
                // The null is a placeholder parameter; setParameter(0, levelId) fills it on each
                // call.
                queryBuilder.where(Properties.LevelId.eq(null));
                level_RequiredSongMappingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for this thread, so setting the parameter here does not
        // disturb another thread using the same cached query.
        Query<LevelRequiredSongMapping> query = level_RequiredSongMappingsQuery.forCurrentThread();
        query.setParameter(0, levelId);
        // Example: levelId "L1" returns every row whose LEVEL_ID is "L1", or an empty list; a null
        // levelId matches nothing, as = NULL is never true in SQL.
        return query.list();
    }

}
