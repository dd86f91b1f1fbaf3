/*
 * Maps rows of the THEORY_QUESTION_MAPPING table to TheoryQuestionMapping objects and back. Each
 * row links a theory id to a question id. Writes go through bindValues, which fills statement
 * slots 1 to 3. Reads go through readEntity, which takes cursor columns offset to offset+2. Both
 * follow the column order fixed by Properties and createTable. A cached query returns the mappings
 * of one theory, and the deep loaders join THEORY_QUESTION so each mapping comes back with its
 * TheoryQuestion already set.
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
 * DAO for table "THEORY_QUESTION_MAPPING".
*/
public class TheoryQuestionMappingDao extends AbstractDao<TheoryQuestionMapping, Long> {

    public static final String TABLENAME = "THEORY_QUESTION_MAPPING";

    /**
     * Properties of entity TheoryQuestionMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the cursor position used by readKey and readEntity, and the last
         * is the SQL column name. Only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TheoryId = new Property(1, String.class, "theoryId", false, "THEORY_ID");
        public final static Property QuestionId = new Property(2, String.class, "questionId", false, "QUESTION_ID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity hands it to each entity, and the deep
     * select reads the TheoryQuestion DAO from it.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryTheory_TheoryQuestionMappings and then reused, with the theory id
     * supplied as a parameter on each call.
     */
    private Query<TheoryQuestionMapping> theory_TheoryQuestionMappingsQuery;

    public TheoryQuestionMappingDao(DaoConfig config) {
        super(config);
    }
    
    public TheoryQuestionMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it on insert
        // when it is left NULL. The two text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"THEORY_QUESTION_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"THEORY_ID\" TEXT," + // 1: theoryId
                "\"QUESTION_ID\" TEXT);"); // 2: questionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEORY_QUESTION_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TheoryQuestionMapping entity) {
        // Clearing resets every slot to NULL, so a null field skipped below is stored as NULL
        // rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based while Property ordinals are 0-based, so slot n holds the column
            // with ordinal n-1. An unbound id lets SQLite assign one.
            stmt.bindLong(1, id);
        }
 
        String theoryId = entity.getTheoryId();
        if (theoryId != null) {
            stmt.bindString(2, theoryId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TheoryQuestionMapping entity) {
        // Same binding as the DatabaseStatement variant, for the platform SQLiteStatement. The two
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String theoryId = entity.getTheoryId();
        if (theoryId != null) {
            stmt.bindString(2, theoryId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(3, questionId);
        }
    }

    @Override
    protected final void attachEntity(TheoryQuestionMapping entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class has registered it, so the entity can
        // reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor: 0 for a plain select, later in
        // a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TheoryQuestionMapping readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL in the table becomes a null field.
        TheoryQuestionMapping entity = new TheoryQuestionMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // theoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // questionId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TheoryQuestionMapping entity, int offset) {
        // Overwrites the fields of an existing instance in place, in the same column order as the
        // constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTheoryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TheoryQuestionMapping entity, long rowId) {
        // For an INTEGER PRIMARY KEY the insert's row id is the _id value, so it is copied back
        // into the entity. For example, an insert without an id into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TheoryQuestionMapping entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TheoryQuestionMapping entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "theoryQuestionMappings" to-many relationship of Theory. */
    public List<TheoryQuestionMapping> _queryTheory_TheoryQuestionMappings(String theoryId) {
        // Locking the DAO means only one thread builds the query. Without the lock, two threads
        // could both see null and build it twice.
        synchronized (this) {
            if (theory_TheoryQuestionMappingsQuery == null) {
                QueryBuilder<TheoryQuestionMapping> queryBuilder = queryBuilder();
                // eq(null) only reserves a bind parameter at index 0. The real theory id is set
                // below on every call.
                queryBuilder.where(Properties.TheoryId.eq(null));
                theory_TheoryQuestionMappingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb another thread.
        Query<TheoryQuestionMapping> query = theory_TheoryQuestionMappingsQuery.forCurrentThread();
        query.setParameter(0, theoryId);
        // For example, theoryId "t1" returns every row whose THEORY_ID is "t1", or an empty list
        // if there are none.
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The join text is built once and cached. It reads daoSession, so it needs a DAO created
        // with a session.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // THEORY_QUESTION columns follow this table's three columns in the result, under the
            // alias T0.
            SqlUtils.appendColumns(builder, "T0", daoSession.getTheoryQuestionDao().getAllColumns());
            builder.append(" FROM THEORY_QUESTION_MAPPING T");
            // LEFT JOIN keeps mappings whose QUESTION_ID matches no question. The trailing space
            // added next lets callers append a clause directly.
            builder.append(" LEFT JOIN THEORY_QUESTION T0 ON T.\"QUESTION_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TheoryQuestionMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        // The mapping comes from columns 0 to 2. The question is then read starting at column 3,
        // which is the length of this table's column list.
        TheoryQuestionMapping entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        TheoryQuestion theoryQuestion = loadCurrentOther(daoSession.getTheoryQuestionDao(), cursor, offset);
        entity.setTheoryQuestion(theoryQuestion);

        return entity;    
    }

    public TheoryQuestionMapping loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key is passed as a string argument for the placeholder appended above, not spliced
        // into the SQL.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no outer identity-scope lock is held on this path, unlike in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<TheoryQuestionMapping> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TheoryQuestionMapping> list = new ArrayList<TheoryQuestionMapping>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, with room reserved for count
                // entries. This is why each row is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally means a failure on any row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<TheoryQuestionMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Unlike loadAllDeepFromCursor, this closes the cursor even when reading fails.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TheoryQuestionMapping> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must start with its own keyword and
        // refer to columns through T or T0. For example, use "WHERE T.\"THEORY_ID\"=?" with one
        // argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
