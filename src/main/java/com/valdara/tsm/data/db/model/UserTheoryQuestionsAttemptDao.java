/*
 * Maps UserTheoryQuestionsAttempt objects to rows of USER_THEORY_QUESTIONS_ATTEMPT through
 * greenDAO's AbstractDao. The bindValues overloads write an entity's fields into statement slots 1
 * to 6, and the readEntity methods read them back from a cursor. Both follow the column order of
 * createTable and the Properties ordinals. Two cached queries list the attempts that belong to a
 * given attempt id or mapping id. The deep-load path builds one SELECT that joins the option and
 * mapping tables, then splits each joined cursor row into the entity and its two related objects
 * by column offset, so it needs the session from the two-argument constructor.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "USER_THEORY_QUESTIONS_ATTEMPT".
*/
public class UserTheoryQuestionsAttemptDao extends AbstractDao<UserTheoryQuestionsAttempt, Long> {

    public static final String TABLENAME = "USER_THEORY_QUESTIONS_ATTEMPT";

    /**
     * Properties of entity UserTheoryQuestionsAttempt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored as "_id". Each ordinal must match the statement
         * slot used in bindValues (ordinal + 1) and the cursor index used in readEntity (offset +
         * ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserTheoryQuestionMappingId = new Property(1, Long.class, "userTheoryQuestionMappingId", false, "USER_THEORY_QUESTION_MAPPING_ID");
        public final static Property UserTheoryAttemptId = new Property(2, Long.class, "userTheoryAttemptId", false, "USER_THEORY_ATTEMPT_ID");
        public final static Property OptionId = new Property(3, String.class, "optionId", false, "OPTION_ID");
        public final static Property QuestionId = new Property(4, String.class, "questionId", false, "QUESTION_ID");
        /**
         * This is a primitive boolean stored as INTEGER NOT NULL. It is the one property that is
         * always bound and is never read back as null.
         */
        public final static Property HasSynced = new Property(5, boolean.class, "hasSynced", false, "HAS_SYNCED");
    }

    /**
     * Stays null when the one-argument constructor is used. Deep loading needs the two-argument
     * constructor, because getSelectDeep and loadCurrentDeep call methods on this session.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use inside synchronized (this) and then shared. Every caller
     * then works on its own per-thread copy.
     */
    private Query<UserTheoryQuestionsAttempt> userTheoryAttempt_UserTheoryQuestionsAttemptsQuery;
    private Query<UserTheoryQuestionsAttempt> userTheoryQuestionMapping_UserTheoryQuestionsAttemptQuery;

    public UserTheoryQuestionsAttemptDao(DaoConfig config) {
        super(config);
    }
    
    public UserTheoryQuestionsAttemptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it on an existing table raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_THEORY_QUESTIONS_ATTEMPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_THEORY_QUESTION_MAPPING_ID\" INTEGER," + // 1: userTheoryQuestionMappingId
                "\"USER_THEORY_ATTEMPT_ID\" INTEGER," + // 2: userTheoryAttemptId
                "\"OPTION_ID\" TEXT," + // 3: optionId
                "\"QUESTION_ID\" TEXT," + // 4: questionId
                "\"HAS_SYNCED\" INTEGER NOT NULL );"); // 5: hasSynced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_THEORY_QUESTIONS_ATTEMPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTheoryQuestionsAttempt entity) {
        // Statements are reused, and a null field skips its bind. Without clearing, that slot
        // would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays NULL and SQLite assigns the next rowid to the INTEGER
            // PRIMARY KEY column. updateKeyAfterInsert then copies that rowid back onto the
            // entity.
            stmt.bindLong(1, id);
        }
 
        Long userTheoryQuestionMappingId = entity.getUserTheoryQuestionMappingId();
        if (userTheoryQuestionMappingId != null) {
            stmt.bindLong(2, userTheoryQuestionMappingId);
        }
 
        Long userTheoryAttemptId = entity.getUserTheoryAttemptId();
        if (userTheoryAttemptId != null) {
            stmt.bindLong(3, userTheoryAttemptId);
        }
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(4, optionId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        // true is stored as 1 and false as 0, matching the != 0 test in readEntity.
        stmt.bindLong(6, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTheoryQuestionsAttempt entity) {
        // Binds exactly like the DatabaseStatement overload, field for field. A change to one
        // overload must be repeated in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userTheoryQuestionMappingId = entity.getUserTheoryQuestionMappingId();
        if (userTheoryQuestionMappingId != null) {
            stmt.bindLong(2, userTheoryQuestionMappingId);
        }
 
        Long userTheoryAttemptId = entity.getUserTheoryAttemptId();
        if (userTheoryAttemptId != null) {
            stmt.bindLong(3, userTheoryAttemptId);
        }
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(4, optionId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        stmt.bindLong(6, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(UserTheoryQuestionsAttempt entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so its relation accessors can load related objects
        // later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserTheoryQuestionsAttempt readEntity(Cursor cursor, int offset) {
        // The offset lets this reader pick the entity's six columns out of a wider row. With
        // offset 0 it reads columns 0 to 5; inside a joined row, loadCurrent passes the position
        // where this entity's columns start.
        UserTheoryQuestionsAttempt entity = new UserTheoryQuestionsAttempt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userTheoryQuestionMappingId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userTheoryAttemptId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // optionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // questionId
            cursor.getShort(offset + 5) != 0 // hasSynced
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTheoryQuestionsAttempt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserTheoryQuestionMappingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserTheoryAttemptId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOptionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads as true.
        entity.setHasSynced(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTheoryQuestionsAttempt entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id, so a later update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTheoryQuestionsAttempt entity) {
        // A null entity gives a null key instead of an exception. hasKey, in contrast, calls getId
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTheoryQuestionsAttempt entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows and refresh existing objects from this
        // table.
        return true;
    }
    
    /** Internal query to resolve the "userTheoryQuestionsAttempts" to-many relationship of UserTheoryAttempt. */
    public List<UserTheoryQuestionsAttempt> _queryUserTheoryAttempt_UserTheoryQuestionsAttempts(Long userTheoryAttemptId) {
        synchronized (this) {
            if (userTheoryAttempt_UserTheoryQuestionsAttemptsQuery == null) {
                QueryBuilder<UserTheoryQuestionsAttempt> queryBuilder = queryBuilder();
                // eq(null) only places a parameter slot at index 0. The real id is supplied on
                // each call through setParameter.
                queryBuilder.where(Properties.UserTheoryAttemptId.eq(null));
                userTheoryAttempt_UserTheoryQuestionsAttemptsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // interfere with other threads using the shared query.
        Query<UserTheoryQuestionsAttempt> query = userTheoryAttempt_UserTheoryQuestionsAttemptsQuery.forCurrentThread();
        query.setParameter(0, userTheoryAttemptId);
        return query.list();
    }

    /** Internal query to resolve the "userTheoryQuestionsAttempt" to-many relationship of UserTheoryQuestionMapping. */
    public List<UserTheoryQuestionsAttempt> _queryUserTheoryQuestionMapping_UserTheoryQuestionsAttempt(Long userTheoryQuestionMappingId) {
        synchronized (this) {
            if (userTheoryQuestionMapping_UserTheoryQuestionsAttemptQuery == null) {
                QueryBuilder<UserTheoryQuestionsAttempt> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserTheoryQuestionMappingId.eq(null));
                userTheoryQuestionMapping_UserTheoryQuestionsAttemptQuery = queryBuilder.build();
            }
        }
        Query<UserTheoryQuestionsAttempt> query = userTheoryQuestionMapping_UserTheoryQuestionsAttemptQuery.forCurrentThread();
        query.setParameter(0, userTheoryQuestionMappingId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The SQL is built once and then reused. It depends on the column lists of all three DAOs.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in this order: this entity's under alias T, then TheoryOption's under
            // T0, then the mapping's under T1. loadCurrentDeep computes its offsets from exactly
            // this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTheoryOptionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserTheoryQuestionMappingDao().getAllColumns());
            builder.append(" FROM USER_THEORY_QUESTIONS_ATTEMPT T");
            // LEFT JOIN keeps attempts that have no matching option or mapping. For those rows the
            // joined columns come back NULL.
            builder.append(" LEFT JOIN THEORY_OPTION T0 ON T.\"OPTION_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN USER_THEORY_QUESTION_MAPPING T1 ON T.\"USER_THEORY_QUESTION_MAPPING_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserTheoryQuestionsAttempt loadCurrentDeep(Cursor cursor, boolean lock) {
        UserTheoryQuestionsAttempt entity = loadCurrent(cursor, 0, lock);
        // This entity has six columns, so TheoryOption's columns start at index 6. If TheoryOption
        // has n columns, the mapping's columns start at 6 + n.
        int offset = getAllColumns().length;

        TheoryOption theoryOption = loadCurrentOther(daoSession.getTheoryOptionDao(), cursor, offset);
        entity.setTheoryOption(theoryOption);
        offset += daoSession.getTheoryOptionDao().getAllColumns().length;

        UserTheoryQuestionMapping userTheoryQuestionMapping = loadCurrentOther(daoSession.getUserTheoryQuestionMappingDao(), cursor, offset);
        entity.setUserTheoryQuestionMapping(userTheoryQuestionMapping);

        return entity;    
    }

    public UserTheoryQuestionsAttempt loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary-key column, since the
        // WHERE clause below binds a single key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as the string argument for the "?" that appendColumnsEqValue wrote.
        // For example, key 42 gives WHERE T."_id"=? bound to "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, more than one row throws, and exactly one row is loaded with
            // its two related objects.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single load takes the identity-scope lock itself.
            // loadAllDeepFromCursor instead holds the lock across all rows and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserTheoryQuestionsAttempt> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the row count. An empty cursor gives an empty list, never null.
        List<UserTheoryQuestionsAttempt> list = new ArrayList<UserTheoryQuestionsAttempt>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                // Space for count entities is reserved up front while the lock is held, before the
                // rows are read.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the identity scope usable when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<UserTheoryQuestionsAttempt> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even when loading fails. The caller must not use it afterwards.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserTheoryQuestionsAttempt> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT and its joins. It must begin with its own
        // clause keyword (such as WHERE) and refer to columns through the aliases T, T0 and T1.
        // selectionArg fills its "?" placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
