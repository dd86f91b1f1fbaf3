/*
 * Maps School objects to and from the SCHOOL table, whose key is the text ID column rather than a
 * rowid. The bind and read methods copy the five columns in a fixed order and convert isAvailable
 * between boolean and 0 or 1. Entities it loads are attached to the DaoSession passed to the
 * two-argument constructor, which lets a School load its stages and run delete, update and
 * refresh.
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
 * DAO for table "SCHOOL".
*/
public class SchoolDao extends AbstractDao<School, String> {

    public static final String TABLENAME = "SCHOOL";

    /**
     * Properties of entity School.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String the caller must set before insert; the column is NOT NULL and SQLite
         * does not assign text keys.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property IsAvailable = new Property(3, boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each School.
     */
    private DaoSession daoSession;


    public SchoolDao(DaoConfig config) {
        super(config);
    }
    
    public SchoolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All identifiers are quoted, which lets the SQL keyword ORDER serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"IS_AVAILABLE\" INTEGER NOT NULL ," + // 3: isAvailable
                "\"ORDER\" INTEGER NOT NULL );"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, School entity) {
        // Clearing first keeps a reused statement from carrying an earlier school's name or
        // displayName when this one has null.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
        // The boolean is stored as INTEGER 1 or 0.
        stmt.bindLong(4, entity.getIsAvailable() ? 1L: 0L);
        // order is a primitive and is always bound, matching its NOT NULL column.
        stmt.bindLong(5, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, School entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
        stmt.bindLong(4, entity.getIsAvailable() ? 1L: 0L);
        stmt.bindLong(5, entity.getOrder());
    }

    @Override
    protected final void attachEntity(School entity) {
        super.attachEntity(entity);
        // Hands the session to the entity; without it School.getStages and its delete, update and
        // refresh throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text, so a NULL ID column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public School readEntity(Cursor cursor, int offset) {
        // isAvailable treats any non-zero value as true: 1 gives true, 0 gives false.
        School entity = new School( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
            cursor.getShort(offset + 3) != 0, // isAvailable
            cursor.getInt(offset + 4) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, School entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAvailable(cursor.getShort(offset + 3) != 0);
        entity.setOrder(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(School entity, long rowId) {
        // rowId is ignored: the text ID is the key, so the entity's own id is returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(School entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(School entity) {
        // A school counts as keyed only once its text id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
