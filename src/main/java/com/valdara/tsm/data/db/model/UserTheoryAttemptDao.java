/*
 * Maps UserTheoryAttempt entities to and from the three-column USER_THEORY_ATTEMPT table through
 * greenDAO's AbstractDao: the row id, a nullable user theory key and a NOT NULL sync flag.
 * Properties, createTable, both bindValues overloads and both cursor readers share one column
 * order, so any schema change must touch all of them. Entities the DAO attaches receive the
 * DaoSession for their own relation lookups. _queryUserTheory_UserTheoryAttempts lists attempts by
 * user theory key through one cached query, used per thread.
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
 * DAO for table "USER_THEORY_ATTEMPT".
*/
public class UserTheoryAttemptDao extends AbstractDao<UserTheoryAttempt, Long> {

    public static final String TABLENAME = "USER_THEORY_ATTEMPT";

    /**
     * Properties of entity UserTheoryAttempt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; Id is the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserTheoryId = new Property(1, Long.class, "userTheoryId", false, "USER_THEORY_ID");
        public final static Property HasSynced = new Property(2, boolean.class, "hasSynced", false, "HAS_SYNCED");
    }

    /**
     * Passed to each attached entity; stays null if the one-argument constructor was used.
     */
    private DaoSession daoSession;

    private Query<UserTheoryAttempt> userTheory_UserTheoryAttemptsQuery;

    public UserTheoryAttemptDao(DaoConfig config) {
        super(config);
    }
    
    public UserTheoryAttemptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY lets SQLite choose the id when none is bound; HAS_SYNCED
        // cannot be NULL, matching its primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_THEORY_ATTEMPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_THEORY_ID\" INTEGER," + // 1: userTheoryId
                "\"HAS_SYNCED\" INTEGER NOT NULL );"); // 2: hasSynced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_THEORY_ATTEMPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTheoryAttempt entity) {
        // Clears the reused statement first, because a null userTheoryId is left unbound and must
        // be stored as NULL, not as a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userTheoryId = entity.getUserTheoryId();
        if (userTheoryId != null) {
            stmt.bindLong(2, userTheoryId);
        }
        // The sync flag is always bound, as 1L or 0L.
        stmt.bindLong(3, entity.getHasSynced() ? 1L: 0L);
    }

    /**
     * Same binding for a plain Android statement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTheoryAttempt entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userTheoryId = entity.getUserTheoryId();
        if (userTheoryId != null) {
            stmt.bindLong(2, userTheoryId);
        }
        stmt.bindLong(3, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(UserTheoryAttempt entity) {
        super.attachEntity(entity);
        // Lets the entity reach its own DAO and related DAOs through the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserTheoryAttempt readEntity(Cursor cursor, int offset) {
        // Values are read from offset onward, so the reader also works when this block is not at
        // column 0; any non-zero flag reads as true.
        UserTheoryAttempt entity = new UserTheoryAttempt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userTheoryId
            cursor.getShort(offset + 2) != 0 // hasSynced
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTheoryAttempt entity, int offset) {
        // Refreshes an existing instance in place using the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserTheoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHasSynced(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTheoryAttempt entity, long rowId) {
        // Copies the row id from the insert back into the entity; for example row 17 gives getId()
        // 17.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTheoryAttempt entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTheoryAttempt entity) {
        // A null id marks an entity that has not been inserted yet; the entity itself must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh to write values back into existing instances.
        return true;
    }
    
    /** Internal query to resolve the "userTheoryAttempts" to-many relationship of UserTheory. */
    public List<UserTheoryAttempt> _queryUserTheory_UserTheoryAttempts(Long userTheoryId) {
        // Locked so only one thread builds and stores the shared query.
        synchronized (this) {
            if (userTheory_UserTheoryAttemptsQuery == null) {
                QueryBuilder<UserTheoryAttempt> queryBuilder = queryBuilder();
                // eq(null) is a placeholder that each call replaces as parameter 0.
                queryBuilder.where(Properties.UserTheoryId.eq(null));
                userTheory_UserTheoryAttemptsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps setParameter from racing with other threads using the same
        // query.
        Query<UserTheoryAttempt> query = userTheory_UserTheoryAttemptsQuery.forCurrentThread();
        query.setParameter(0, userTheoryId);
        return query.list();
    }

}
