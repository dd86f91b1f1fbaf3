/*
 * Maps UserEarTrainingAttempt objects to and from the USER_EAR_TRAINING_ATTEMPT table for
 * greenDAO's AbstractDao, which calls these overrides when it inserts, updates and reads rows.
 * Column positions are fixed by Properties (0 id, 1 userEarTrainingId, 2 hasSynced), and the
 * CREATE statement, both bindValues methods and both readEntity methods must keep that order.
 * attachEntity gives each managed entity the session, which its lazy attempts list and its delete,
 * update and refresh methods need.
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
 * DAO for table "USER_EAR_TRAINING_ATTEMPT".
*/
public class UserEarTrainingAttemptDao extends AbstractDao<UserEarTrainingAttempt, Long> {

    public static final String TABLENAME = "USER_EAR_TRAINING_ATTEMPT";

    /**
     * Properties of entity UserEarTrainingAttempt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and cursor offset; true marks the primary key,
         * stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserEarTrainingId = new Property(1, Long.class, "userEarTrainingId", false, "USER_EAR_TRAINING_ID");
        public final static Property HasSynced = new Property(2, boolean.class, "hasSynced", false, "HAS_SYNCED");
    }

    /**
     * Null when the one-argument constructor is used, in which case attached entities receive a
     * null session and stay detached.
     */
    private DaoSession daoSession;


    public UserEarTrainingAttemptDao(DaoConfig config) {
        super(config);
    }
    
    public UserEarTrainingAttemptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call can run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert with no id bound
        // gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_EAR_TRAINING_ATTEMPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_EAR_TRAINING_ID\" INTEGER," + // 1: userEarTrainingId
                "\"HAS_SYNCED\" INTEGER NOT NULL );"); // 2: hasSynced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_EAR_TRAINING_ATTEMPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEarTrainingAttempt entity) {
        // Clearing first means a null id or userEarTrainingId leaves its slot unbound, which
        // SQLite reads as NULL, rather than reusing the previous entity's value on a reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userEarTrainingId = entity.getUserEarTrainingId();
        if (userEarTrainingId != null) {
            stmt.bindLong(2, userEarTrainingId);
        }
        // Booleans are stored as 1 or 0 to match the NOT NULL INTEGER column.
        stmt.bindLong(3, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEarTrainingAttempt entity) {
        // Same binding as the DatabaseStatement variant, for the Android SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userEarTrainingId = entity.getUserEarTrainingId();
        if (userEarTrainingId != null) {
            stmt.bindLong(2, userEarTrainingId);
        }
        stmt.bindLong(3, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(UserEarTrainingAttempt entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, hand it the session so its relation getter
        // and active operations work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads relative to offset, so the key can come from a row where this table's columns do
        // not start at position 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserEarTrainingAttempt readEntity(Cursor cursor, int offset) {
        // Nullable Long columns are null-checked; hasSynced is NOT NULL and any nonzero value
        // reads as true.
        UserEarTrainingAttempt entity = new UserEarTrainingAttempt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userEarTrainingId
            cursor.getShort(offset + 2) != 0 // hasSynced
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserEarTrainingAttempt entity, int offset) {
        // Refills an existing object in place, overwriting every field from the cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserEarTrainingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHasSynced(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserEarTrainingAttempt entity, long rowId) {
        // Writes the SQLite row id back so later update or delete calls on the same object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserEarTrainingAttempt entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEarTrainingAttempt entity) {
        // False for an object that was never inserted and never given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class run update and refresh for this entity.
        return true;
    }
    
}
