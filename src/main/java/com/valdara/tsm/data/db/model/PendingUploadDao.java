/*
 * Maps PendingUpload objects to and from the PENDING_UPLOAD table for greenDAO's AbstractDao. The
 * static methods create and drop the table, the bind methods copy the four fields into statements
 * in column order, the read methods copy cursor columns back, and the key methods use the Long
 * _id, which the database assigns on insert.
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
 * DAO for table "PENDING_UPLOAD".
*/
public class PendingUploadDao extends AbstractDao<PendingUpload, Long> {

    public static final String TABLENAME = "PENDING_UPLOAD";

    /**
     * Properties of entity PendingUpload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * int.class has no null case, so Type is always bound and always read as a plain int.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property JsonBody = new Property(3, String.class, "jsonBody", false, "JSON_BODY");
    }


    public PendingUploadDao(DaoConfig config) {
        super(config);
    }
    
    public PendingUploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite rowid; TYPE is NOT NULL because the int is always
        // bound, while the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PENDING_UPLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"JSON_BODY\" TEXT);"); // 3: jsonBody
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PENDING_UPLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PendingUpload entity) {
        // Clearing first matters because the statement is reused: a null userId or jsonBody stays
        // unbound, so it is stored as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Bound without a check: an int cannot be null, so index 3 always gets a value, 0
        // included.
        stmt.bindLong(3, entity.getType());
 
        String jsonBody = entity.getJsonBody();
        if (jsonBody != null) {
            stmt.bindString(4, jsonBody);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PendingUpload entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getType());
 
        String jsonBody = entity.getJsonBody();
        if (jsonBody != null) {
            stmt.bindString(4, jsonBody);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 2, the key is read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PendingUpload readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+3; id, userId and jsonBody turn SQL NULL into null,
        // while type is read directly as an int because its column is NOT NULL.
        PendingUpload entity = new PendingUpload( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // jsonBody
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PendingUpload entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setJsonBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PendingUpload entity, long rowId) {
        // Copies the new rowid into the entity so later updates or deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PendingUpload entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PendingUpload entity) {
        // Reports whether an id is set; a PendingUpload made with the no-arg constructor has none
        // until it is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
