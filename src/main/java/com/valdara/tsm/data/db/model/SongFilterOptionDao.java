/*
 * Maps SongFilterOption objects to and from the SONG_FILTER_OPTION table through greenDAO's
 * AbstractDao. Writes go through bindValues, reads go through readEntity or readKey, and after an
 * insert updateKeyAfterInsert stores the generated row id in the entity. Column order _id,
 * DISPLAY_NAME, FILTER_ID, ORDER is shared by the Properties ordinals, the cursor offsets (offset
 * + ordinal) and the statement parameters (ordinal + 1), so they must change together.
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
 * DAO for table "SONG_FILTER_OPTION".
*/
public class SongFilterOptionDao extends AbstractDao<SongFilterOption, Long> {

    public static final String TABLENAME = "SONG_FILTER_OPTION";

    /**
     * Properties of entity SongFilterOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set marks _id as the key that getKey, hasKey and
         * updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DisplayName = new Property(1, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property FilterId = new Property(2, Long.class, "filterId", false, "FILTER_ID");
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
    }


    public SongFilterOptionDao(DaoConfig config) {
        super(config);
    }
    
    public SongFilterOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FILTER_ID is a plain nullable INTEGER with no foreign-key constraint, so the schema
        // itself does not check that the filter exists.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_FILTER_OPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISPLAY_NAME\" TEXT," + // 1: displayName
                "\"FILTER_ID\" INTEGER," + // 2: filterId
                "\"ORDER\" INTEGER NOT NULL );"); // 3: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_FILTER_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongFilterOption entity) {
        // Clearing first makes every skipped null field below bind as NULL, not as a value left
        // from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }
 
        Long filterId = entity.getFilterId();
        if (filterId != null) {
            // A null filterId is left unbound and stored as NULL; a non-null value goes to
            // parameter 3, the FILTER_ID column.
            stmt.bindLong(3, filterId);
        }
        // Always bound because order is a primitive int; for example, an entity built with the
        // no-argument constructor stores 0 here.
        stmt.bindLong(4, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongFilterOption entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }
 
        Long filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindLong(3, filterId);
        }
        stmt.bindLong(4, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SongFilterOption readEntity(Cursor cursor, int offset) {
        // Offsets are relative to offset so the columns may start partway into a wider cursor row;
        // isNull guards map SQL NULL to Java null, while ORDER is read with getInt because it is
        // NOT NULL.
        SongFilterOption entity = new SongFilterOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // displayName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // filterId
            cursor.getInt(offset + 3) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SongFilterOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplayName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilterId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SongFilterOption entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so later update or delete calls can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SongFilterOption entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongFilterOption entity) {
        // Requires a non-null entity, unlike getKey; it returns true only when id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
