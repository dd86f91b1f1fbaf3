/*
 * Maps UserTechnique entities to and from the USER_TECHNIQUE table for greenDAO. createTable and
 * dropTable manage the schema. The two bindValues methods write an entity's six fields into
 * statement parameters in column order, and the two readEntity methods read them back from a
 * cursor at a given offset. Inserts feed the new row id back through updateKeyAfterInsert. The
 * deep-load methods share one cached SELECT that left-joins the score, lesson-technique mapping
 * and user-lesson tables, then split each joined row into the entity and its three related objects
 * using the session's other DAOs.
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
 * DAO for table "USER_TECHNIQUE".
*/
public class UserTechniqueDao extends AbstractDao<UserTechnique, Long> {

    public static final String TABLENAME = "USER_TECHNIQUE";

    /**
     * Properties of entity UserTechnique.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. bindValues uses the ordinal plus
         * one as the parameter index, and readEntity uses the ordinal plus the cursor offset, so
         * this order must stay in step with the CREATE TABLE column order and with both methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HighestScoreId = new Property(1, Long.class, "highestScoreId", false, "HIGHEST_SCORE_ID");
        public final static Property HasAttempted = new Property(2, boolean.class, "hasAttempted", false, "HAS_ATTEMPTED");
        public final static Property LessonTechniqueMappingId = new Property(3, Long.class, "lessonTechniqueMappingId", false, "LESSON_TECHNIQUE_MAPPING_ID");
        public final static Property IsCompleted = new Property(4, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property UserLessonId = new Property(5, Long.class, "userLessonId", false, "USER_LESSON_ID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so a DAO built from the config alone leaves it null.
     */
    private DaoSession daoSession;

    private Query<UserTechnique> userLesson_UserTechniquesQuery;

    public UserTechniqueDao(DaoConfig config) {
        super(config);
    }
    
    public UserTechniqueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid. The two boolean
        // flags are NOT NULL integers, while the three foreign ids may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_TECHNIQUE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HIGHEST_SCORE_ID\" INTEGER," + // 1: highestScoreId
                "\"HAS_ATTEMPTED\" INTEGER NOT NULL ," + // 2: hasAttempted
                "\"LESSON_TECHNIQUE_MAPPING_ID\" INTEGER," + // 3: lessonTechniqueMappingId
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 4: isCompleted
                "\"USER_LESSON_ID\" INTEGER);"); // 5: userLessonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_TECHNIQUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTechnique entity) {
        // Clearing first matters because the statement is reused. A null id or foreign key is
        // simply not bound, and a cleared parameter is NULL in SQLite, so no value from the
        // previous entity can carry into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(2, highestScoreId);
        }
        // Booleans are always bound, as 1 or 0, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getHasAttempted() ? 1L: 0L);
 
        Long lessonTechniqueMappingId = entity.getLessonTechniqueMappingId();
        if (lessonTechniqueMappingId != null) {
            stmt.bindLong(4, lessonTechniqueMappingId);
        }
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
 
        Long userLessonId = entity.getUserLessonId();
        if (userLessonId != null) {
            stmt.bindLong(6, userLessonId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTechnique entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; the two
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(2, highestScoreId);
        }
        stmt.bindLong(3, entity.getHasAttempted() ? 1L: 0L);
 
        Long lessonTechniqueMappingId = entity.getLessonTechniqueMappingId();
        if (lessonTechniqueMappingId != null) {
            stmt.bindLong(4, lessonTechniqueMappingId);
        }
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
 
        Long userLessonId = entity.getUserLessonId();
        if (userLessonId != null) {
            stmt.bindLong(6, userLessonId);
        }
    }

    @Override
    protected final void attachEntity(UserTechnique entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so its lazy relationship getters and its delete, refresh
        // and update work once it has been loaded or inserted.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserTechnique readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so the same code reads a plain row at offset 0
        // and the UserTechnique part of a joined row. Nullable ids become null, and each flag is
        // true for any nonzero value.
        UserTechnique entity = new UserTechnique( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // highestScoreId
            cursor.getShort(offset + 2) != 0, // hasAttempted
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lessonTechniqueMappingId
            cursor.getShort(offset + 4) != 0, // isCompleted
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // userLessonId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTechnique entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHighestScoreId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHasAttempted(cursor.getShort(offset + 2) != 0);
        entity.setLessonTechniqueMappingId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsCompleted(cursor.getShort(offset + 4) != 0);
        entity.setUserLessonId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTechnique entity, long rowId) {
        // Because _id is the rowid, the rowid SQLite returns from the insert is the new primary
        // key, so it is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTechnique entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTechnique entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "userTechniques" to-many relationship of UserLesson. */
    public List<UserTechnique> _queryUserLesson_UserTechniques(Long userLessonId) {
        // The lock ensures only one thread builds the shared query. forCurrentThread then gives
        // each thread its own instance, so setting parameter 0 to the lesson id does not disturb
        // the same query running on another thread.
        synchronized (this) {
            if (userLesson_UserTechniquesQuery == null) {
                QueryBuilder<UserTechnique> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserLessonId.eq(null));
                userLesson_UserTechniquesQuery = queryBuilder.build();
            }
        }
        Query<UserTechnique> query = userLesson_UserTechniquesQuery.forCurrentThread();
        query.setParameter(0, userLessonId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached. The column lists come in the order T, T0, T1, T2, and
        // loadCurrentDeep relies on that order when it advances its offset. The LEFT JOINs keep a
        // technique row even when a foreign id is null or has no match, and the trailing space
        // lets callers append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getScoreDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLessonTechniqueMappingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUserLessonDao().getAllColumns());
            builder.append(" FROM USER_TECHNIQUE T");
            builder.append(" LEFT JOIN SCORE T0 ON T.\"HIGHEST_SCORE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN LESSON_TECHNIQUE_MAPPING T1 ON T.\"LESSON_TECHNIQUE_MAPPING_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN USER_LESSON T2 ON T.\"USER_LESSON_ID\"=T2.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserTechnique loadCurrentDeep(Cursor cursor, boolean lock) {
        // Splits one joined row. The entity's own columns start at 0, and each related DAO reads
        // from where the previous table's columns end. For example, with six UserTechnique columns
        // the Score columns start at 6, and the mapping columns start at 6 plus the Score column
        // count.
        UserTechnique entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Score highestScore = loadCurrentOther(daoSession.getScoreDao(), cursor, offset);
        entity.setHighestScore(highestScore);
        offset += daoSession.getScoreDao().getAllColumns().length;

        LessonTechniqueMapping lessonTechniqueMapping = loadCurrentOther(daoSession.getLessonTechniqueMappingDao(), cursor, offset);
        entity.setLessonTechniqueMapping(lessonTechniqueMapping);
        offset += daoSession.getLessonTechniqueMappingDao().getAllColumns().length;

        UserLesson userLesson = loadCurrentOther(daoSession.getUserLessonDao(), cursor, offset);
        entity.setUserLesson(userLesson);

        return entity;    
    }

    public UserTechnique loadDeep(Long key) {
        // Requires exactly one primary-key column; a null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Compares the key column against a bind parameter, which is filled by the single string
        // argument built from the key below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws. The single row is loaded with lock
            // true because no batch lock is held here, and the cursor is closed in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserTechnique objects. */
    public List<UserTechnique> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<UserTechnique> list = new ArrayList<UserTechnique>(count);
        
        if (cursor.moveToFirst()) {
            // For a non-empty cursor, the identity scope is locked once for the whole batch and
            // sized for count rows, which is why each row is loaded with lock false. The finally
            // unlocks even if a row fails. An empty cursor returns an empty list without locking.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<UserTechnique> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserTechnique> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the deep SELECT, so it must start with its own
        // keyword such as WHERE and may refer to the aliases T, T0, T1 and T2.
        // loadDeepAllAndCloseCursor closes the cursor in every case.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
