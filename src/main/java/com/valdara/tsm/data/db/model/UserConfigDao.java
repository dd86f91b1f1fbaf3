/*
 * Converts between USER_CONFIG rows and UserConfig objects, keyed by the text KEY column rather
 * than a numeric id. bindValues fills statement slots 1 to 3, and readEntity reads cursor columns
 * offset to offset+2, in the order set by Properties and createTable. The DAO keeps no session and
 * has no relation lookups or deep loads.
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
 * DAO for table "USER_CONFIG".
*/
public class UserConfigDao extends AbstractDao<UserConfig, String> {

    public static final String TABLENAME = "USER_CONFIG";

    /**
     * Properties of entity UserConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key is the String primary key, which is why this DAO's key type is String.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property HasSynced = new Property(2, boolean.class, "hasSynced", false, "HAS_SYNCED");
    }


    public UserConfigDao(DaoConfig config) {
        super(config);
    }
    
    public UserConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is a TEXT NOT NULL primary key, so each key appears at most once and SQLite rejects
        // a row without a key. HAS_SYNCED stores the boolean as an INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CONFIG\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"HAS_SYNCED\" INTEGER NOT NULL );"); // 2: hasSynced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserConfig entity) {
        // Resetting all slots to NULL means a skipped null key or value does not carry over from
        // an earlier entity.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        // hasSynced is always bound, as 1 for true and 0 for false, to match its NOT NULL column.
        stmt.bindLong(3, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserConfig entity) {
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserConfig readEntity(Cursor cursor, int offset) {
        // HAS_SYNCED is read without an isNull test because the column is NOT NULL. Any non-zero
        // value means true.
        UserConfig entity = new UserConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getShort(offset + 2) != 0 // hasSynced
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserConfig entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHasSynced(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserConfig entity, long rowId) {
        // The insert's row id is ignored because the text key already identifies the row. The
        // entity's own key is returned unchanged.
        return entity.getKey();
    }
    
    @Override
    public String getKey(UserConfig entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserConfig entity) {
        // An entity counts as keyed as soon as its key string is non-null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
