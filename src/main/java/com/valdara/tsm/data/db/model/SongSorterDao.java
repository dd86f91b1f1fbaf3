/*
 * Maps SongSorter entities to the SONG_SORTER table through greenDAO's AbstractDao, keyed by a
 * Long _id. bindValues and readEntity share the column order declared in createTable and
 * Properties, so a change to one must be mirrored in the others. Inserting an entity with no id
 * lets SQLite pick the row id, which updateKeyAfterInsert copies back into the entity.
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
 * DAO for table "SONG_SORTER".
*/
public class SongSorterDao extends AbstractDao<SongSorter, Long> {

    public static final String TABLENAME = "SONG_SORTER";

    /**
     * Properties of entity SongSorter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; NAME and SCHOOL_ID may be null, while
         * ORDER_NO holds a primitive int and may not.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SchoolId = new Property(2, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property OrderNo = new Property(3, int.class, "orderNo", false, "ORDER_NO");
    }


    public SongSorterDao(DaoConfig config) {
        super(config);
    }
    
    public SongSorterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY is SQLite's row id, so leaving it unbound on insert
        // makes SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_SORTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SCHOOL_ID\" TEXT," + // 2: schoolId
                "\"ORDER_NO\" INTEGER NOT NULL );"); // 3: orderNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_SORTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongSorter entity) {
        // A reused statement keeps its old values until cleared, so clearing first makes a null
        // name or schoolId land as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(3, schoolId);
        }
        stmt.bindLong(4, entity.getOrderNo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongSorter entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(3, schoolId);
        }
        stmt.bindLong(4, entity.getOrderNo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null is returned for a NULL _id instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SongSorter readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its position, in the same order bindValues writes them.
        SongSorter entity = new SongSorter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // schoolId
            cursor.getInt(offset + 3) // orderNo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SongSorter entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchoolId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderNo(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SongSorter entity, long rowId) {
        // Sets the entity's id to the row id just assigned, so a later update or delete can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SongSorter entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongSorter entity) {
        // Requires a non-null entity; false means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
