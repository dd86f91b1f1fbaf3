/*
 * Maps AppConfiguration objects to the APP_CONFIGURATION table through greenDAO's AbstractDao,
 * with the text KEY column as primary key. createTable and dropTable manage the schema, bindValues
 * writes an entity into a prepared statement, and readKey and readEntity read it back from a
 * cursor starting at a given column offset. Column positions must agree everywhere: Properties
 * ordinal 0 is KEY, bound at index 1 and read at offset + 0.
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
 * DAO for table "APP_CONFIGURATION".
*/
public class AppConfigurationDao extends AbstractDao<AppConfiguration, String> {

    public static final String TABLENAME = "APP_CONFIGURATION";

    /**
     * Properties of entity AppConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the cursor; the true flag marks KEY as
         * the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public AppConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    public AppConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CONFIGURATION\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppConfiguration entity) {
        // Statements are reused between rows, so clearing first makes a null field go in as NULL
        // rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // A null key is left unbound and so inserts NULL, which the KEY column's NOT NULL
        // constraint rejects.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppConfiguration entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay in step when columns
        // change.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AppConfiguration readEntity(Cursor cursor, int offset) {
        AppConfiguration entity = new AppConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppConfiguration entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AppConfiguration entity, long rowId) {
        // The key is the text column, not the SQLite row id, so the entity's own key is returned
        // and rowId is ignored.
        return entity.getKey();
    }
    
    @Override
    public String getKey(AppConfiguration entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppConfiguration entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
