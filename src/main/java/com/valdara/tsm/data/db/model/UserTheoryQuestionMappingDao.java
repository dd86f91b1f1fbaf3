/*
 * Maps UserTheoryQuestionMapping to the USER_THEORY_QUESTION_MAPPING SQLite table on top of
 * greenDAO's AbstractDao. The ordinals 0 to 4 in Properties are shared by createTable, bindValues
 * (1-based, so ordinal + 1), readKey and both readEntity methods. Every entity the DAO hands out
 * is attached to its DaoSession so the entity's relation getters can load related rows. The DAO
 * also provides the query behind UserTheory's to-many list of mappings. The deep methods build one
 * SELECT that left-joins USER_THEORY and THEORY_QUESTION_MAPPING, then read the entity and both
 * related entities from each row using the fixed order of the column blocks.
 */
package com.valdara.tsm.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER_THEORY_QUESTION_MAPPING".
*/
public class UserTheoryQuestionMappingDao extends AbstractDao<UserTheoryQuestionMapping, Long> {

    public static final String TABLENAME = "USER_THEORY_QUESTION_MAPPING";

    /**
     * Properties of entity UserTheoryQuestionMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key column "_id"; ordinal 0 matches readKey's offset + 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserTheoryId = new Property(1, Long.class, "userTheoryId", false, "USER_THEORY_ID");
        public final static Property TheoryQuestionMappingId = new Property(2, Long.class, "theoryQuestionMappingId", false, "THEORY_QUESTION_MAPPING_ID");
        /**
         * Java booleans are stored in INTEGER columns as 1 or 0.
         */
        public final static Property HasAnswered = new Property(3, boolean.class, "hasAnswered", false, "HAS_ANSWERED");
        public final static Property IsCorrect = new Property(4, boolean.class, "isCorrect", false, "IS_CORRECT");
    }

    /**
     * Stays null with the one-argument constructor; attachEntity then passes null to entities,
     * which leaves them detached.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and reused for every later call.
     */
    private Query<UserTheoryQuestionMapping> userTheory_UserTheoryQuestionMappingsQuery;
    /**
     * Cached SQL prefix, built once by getSelectDeep.
     */
    private String selectDeep;

    public UserTheoryQuestionMappingDao(DaoConfig config) {
        super(config);
    }
    
    public UserTheoryQuestionMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id and both foreign keys are nullable, while the two flag columns are NOT NULL,
        // matching bindValues, which always binds indexes 4 and 5.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_THEORY_QUESTION_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_THEORY_ID\" INTEGER," + // 1: userTheoryId
                "\"THEORY_QUESTION_MAPPING_ID\" INTEGER," + // 2: theoryQuestionMappingId
                "\"HAS_ANSWERED\" INTEGER NOT NULL ," + // 3: hasAnswered
                "\"IS_CORRECT\" INTEGER NOT NULL );"); // 4: isCorrect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_THEORY_QUESTION_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTheoryQuestionMapping entity) {
        // Bindings are cleared first so that a null id or foreign key, which is skipped below,
        // goes in as SQL NULL rather than a value left over from the previous entity bound to this
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the INTEGER PRIMARY KEY itself, and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        Long userTheoryId = entity.getUserTheoryId();
        if (userTheoryId != null) {
            stmt.bindLong(2, userTheoryId);
        }
 
        Long theoryQuestionMappingId = entity.getTheoryQuestionMappingId();
        if (theoryQuestionMappingId != null) {
            stmt.bindLong(3, theoryQuestionMappingId);
        }
        stmt.bindLong(4, entity.getHasAnswered() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCorrect() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTheoryQuestionMapping entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userTheoryId = entity.getUserTheoryId();
        if (userTheoryId != null) {
            stmt.bindLong(2, userTheoryId);
        }
 
        Long theoryQuestionMappingId = entity.getTheoryQuestionMappingId();
        if (theoryQuestionMappingId != null) {
            stmt.bindLong(3, theoryQuestionMappingId);
        }
        stmt.bindLong(4, entity.getHasAnswered() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCorrect() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(UserTheoryQuestionMapping entity) {
        super.attachEntity(entity);
        // Runs after the base attach so every entity handed out also gets this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work on joined rows, where this table's block starts
        // later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserTheoryQuestionMapping readEntity(Cursor cursor, int offset) {
        // For the flags, any nonzero stored value reads as true: 0 gives false, 1 gives true.
        UserTheoryQuestionMapping entity = new UserTheoryQuestionMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userTheoryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // theoryQuestionMappingId
            cursor.getShort(offset + 3) != 0, // hasAnswered
            cursor.getShort(offset + 4) != 0 // isCorrect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTheoryQuestionMapping entity, int offset) {
        // Refills an existing object in place; cached related objects are kept, but a changed
        // foreign key still makes the to-one getters reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserTheoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTheoryQuestionMappingId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHasAnswered(cursor.getShort(offset + 3) != 0);
        entity.setIsCorrect(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTheoryQuestionMapping entity, long rowId) {
        // rowId is the id SQLite assigned on insert; it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTheoryQuestionMapping entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTheoryQuestionMapping entity) {
        // Expects a non-null entity, unlike getKey, which accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this entity type.
        return true;
    }
    
    /** Internal query to resolve the "userTheoryQuestionMappings" to-many relationship of UserTheory. */
    public List<UserTheoryQuestionMapping> _queryUserTheory_UserTheoryQuestionMappings(Long userTheoryId) {
        // The lock makes concurrent first callers build the query only once; eq(null) reserves
        // parameter 0, which is set per call below.
        synchronized (this) {
            if (userTheory_UserTheoryQuestionMappingsQuery == null) {
                QueryBuilder<UserTheoryQuestionMapping> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserTheoryId.eq(null));
                userTheory_UserTheoryQuestionMappingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // disturb another thread's query.
        Query<UserTheoryQuestionMapping> query = userTheory_UserTheoryQuestionMappingsQuery.forCurrentThread();
        query.setParameter(0, userTheoryId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column blocks come in a fixed order: T for this table, T0 for USER_THEORY, T1 for
            // THEORY_QUESTION_MAPPING; loadCurrentDeep's offsets depend on this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserTheoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTheoryQuestionMappingDao().getAllColumns());
            builder.append(" FROM USER_THEORY_QUESTION_MAPPING T");
            // LEFT JOIN keeps a mapping row even when a foreign key is null or matches no row; the
            // related columns then come back NULL.
            builder.append(" LEFT JOIN USER_THEORY T0 ON T.\"USER_THEORY_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN THEORY_QUESTION_MAPPING T1 ON T.\"THEORY_QUESTION_MAPPING_ID\"=T1.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserTheoryQuestionMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        UserTheoryQuestionMapping entity = loadCurrent(cursor, 0, lock);
        // This table has 5 columns, so the UserTheory block starts at 5, and the next block starts
        // at 5 plus UserTheory's column count.
        int offset = getAllColumns().length;

        UserTheory userTheory = loadCurrentOther(daoSession.getUserTheoryDao(), cursor, offset);
        // setUserTheory also rewrites userTheoryId from the joined object and marks it resolved,
        // so a later getUserTheory needs no query.
        entity.setUserTheory(userTheory);
        offset += daoSession.getUserTheoryDao().getAllColumns().length;

        TheoryQuestionMapping theoryQuestionMapping = loadCurrentOther(daoSession.getTheoryQuestionMappingDao(), cursor, offset);
        entity.setTheoryQuestionMapping(theoryQuestionMapping);

        return entity;    
    }

    public UserTheoryQuestionMapping loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a "T"-qualified primary-key equality with a placeholder, filled by the key passed
        // as a string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
  
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock = true because this single load does not hold the identity scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserTheoryQuestionMapping objects. */
    public List<UserTheoryQuestionMapping> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor makes moveToFirst false, giving an empty list without touching the
        // identity scope.
        int count = cursor.getCount();
        List<UserTheoryQuestionMapping> list = new ArrayList<UserTheoryQuestionMapping>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and pre-sized for count rows,
            // which is why loadCurrentDeep is called with lock = false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if reading a row throws, so the scope is never left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor and closes it, unlike loadAllDeepFromCursor.
     */
    protected List<UserTheoryQuestionMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserTheoryQuestionMapping> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the prefix and must include its own WHERE keyword,
        // qualifying columns with T, T0 or T1, e.g. "WHERE T.\"USER_THEORY_ID\"=?" with argument
        // "3".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
