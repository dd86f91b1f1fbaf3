/*
 * Maps ContentInfo objects to the CONTENT_INFO table, with the name string as the primary key and
 * the expiry stored as a non-null integer. The static helpers create and drop the table. The bind
 * methods write an entity's two fields into statement slots 1 and 2. The read methods rebuild or
 * refill an entity from cursor columns starting at a given offset. Because the key is the name
 * itself, nothing is taken from the SQLite row id after an insert.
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
 * DAO for table "CONTENT_INFO".
*/
public class ContentInfoDao extends AbstractDao<ContentInfo, String> {

    public static final String TABLENAME = "CONTENT_INFO";

    /**
     * Properties of entity ContentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark NAME as the primary key; the ordinals match the cursor
         * offsets used by the read methods.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property ExpiryInMilliSec = new Property(1, long.class, "expiryInMilliSec", false, "EXPIRY_IN_MILLI_SEC");
    }


    public ContentInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ContentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CONTENT_INFO"
        // (...), so a repeat call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_INFO\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"EXPIRY_IN_MILLI_SEC\" INTEGER NOT NULL );"); // 1: expiryInMilliSec
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentInfo entity) {
        // Clears any earlier values before binding; both columns are NOT NULL, so the name must be
        // set before saving.
        stmt.clearBindings();
        stmt.bindString(1, entity.getName());
        stmt.bindLong(2, entity.getExpiryInMilliSec());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentInfo entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getName());
        stmt.bindLong(2, entity.getExpiryInMilliSec());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The name sits in the first column of the entity's slice of the row, so a call with
        // offset 3 reads column 3.
        return cursor.getString(offset + 0);
    }    

    @Override
    public ContentInfo readEntity(Cursor cursor, int offset) {
        ContentInfo entity = new ContentInfo( //
            cursor.getString(offset + 0), // name
            cursor.getLong(offset + 1) // expiryInMilliSec
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContentInfo entity, int offset) {
        entity.setName(cursor.getString(offset + 0));
        entity.setExpiryInMilliSec(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ContentInfo entity, long rowId) {
        // The key is the name the caller supplied; the row id passed in is ignored.
        return entity.getName();
    }
    
    @Override
    public String getKey(ContentInfo entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentInfo entity) {
        // Always throws, since this DAO treats the name as a key every entity must carry.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
