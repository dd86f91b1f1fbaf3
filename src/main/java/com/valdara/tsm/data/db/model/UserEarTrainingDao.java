/*
 * Persists UserEarTraining rows and adds two reads beyond the base class: a cached query listing
 * the rows of one user lesson, and "deep" loads that fetch a row with its mapping, score and user
 * lesson in one LEFT JOIN. The deep SELECT lists this table's columns first, then each joined
 * table's columns in a fixed order. loadCurrentDeep walks the cursor with a running offset in that
 * same order, so the two must change together. Deep reads and attachEntity depend on the session
 * given to the two-argument constructor; the one-argument constructor leaves it null.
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
 * DAO for table "USER_EAR_TRAINING".
*/
public class UserEarTrainingDao extends AbstractDao<UserEarTraining, Long> {

    public static final String TABLENAME = "USER_EAR_TRAINING";

    /**
     * Properties of entity UserEarTraining.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and cursor offset; this order matches
         * createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonEarTrainingMappingId = new Property(1, Long.class, "lessonEarTrainingMappingId", false, "LESSON_EAR_TRAINING_MAPPING_ID");
        public final static Property HighestScoreId = new Property(2, Long.class, "highestScoreId", false, "HIGHEST_SCORE_ID");
        public final static Property HasAttempted = new Property(3, boolean.class, "hasAttempted", false, "HAS_ATTEMPTED");
        public final static Property IsCompleted = new Property(4, boolean.class, "isCompleted", false, "IS_COMPLETED");
        /**
         * Primitive int in a NOT NULL column, so it is bound and read without null checks.
         */
        public final static Property Score = new Property(5, int.class, "score", false, "SCORE");
        public final static Property UserLessonId = new Property(6, Long.class, "userLessonId", false, "USER_LESSON_ID");
    }

    private DaoSession daoSession;

    /**
     * Built on first use by _queryUserLesson_UserEarTrainings and reused for every later call.
     */
    private Query<UserEarTraining> userLesson_UserEarTrainingsQuery;

    public UserEarTrainingDao(DaoConfig config) {
        super(config);
    }
    
    public UserEarTrainingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the id and the three foreign-key columns may hold NULL; the two flags and score are
        // NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_EAR_TRAINING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LESSON_EAR_TRAINING_MAPPING_ID\" INTEGER," + // 1: lessonEarTrainingMappingId
                "\"HIGHEST_SCORE_ID\" INTEGER," + // 2: highestScoreId
                "\"HAS_ATTEMPTED\" INTEGER NOT NULL ," + // 3: hasAttempted
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 4: isCompleted
                "\"SCORE\" INTEGER NOT NULL ," + // 5: score
                "\"USER_LESSON_ID\" INTEGER);"); // 6: userLessonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_EAR_TRAINING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEarTraining entity) {
        // Clearing first means a null foreign key leaves its slot unbound, which SQLite reads as
        // NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long lessonEarTrainingMappingId = entity.getLessonEarTrainingMappingId();
        if (lessonEarTrainingMappingId != null) {
            stmt.bindLong(2, lessonEarTrainingMappingId);
        }
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(3, highestScoreId);
        }
        // Booleans are stored as 1 or 0; score is bound as its int value.
        stmt.bindLong(4, entity.getHasAttempted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(6, entity.getScore());
 
        Long userLessonId = entity.getUserLessonId();
        if (userLessonId != null) {
            // Slot 7 follows the property order, where userLessonId is index 6.
            stmt.bindLong(7, userLessonId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEarTraining entity) {
        // Same binding as the DatabaseStatement variant, for the Android SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long lessonEarTrainingMappingId = entity.getLessonEarTrainingMappingId();
        if (lessonEarTrainingMappingId != null) {
            stmt.bindLong(2, lessonEarTrainingMappingId);
        }
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(3, highestScoreId);
        }
        stmt.bindLong(4, entity.getHasAttempted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(6, entity.getScore());
 
        Long userLessonId = entity.getUserLessonId();
        if (userLessonId != null) {
            stmt.bindLong(7, userLessonId);
        }
    }

    @Override
    protected final void attachEntity(UserEarTraining entity) {
        super.attachEntity(entity);
        // Passes the session on so the entity's lazy relation getters and active operations work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserEarTraining readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; only the Long columns are null-checked,
        // and any nonzero flag value reads as true.
        UserEarTraining entity = new UserEarTraining( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lessonEarTrainingMappingId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // highestScoreId
            cursor.getShort(offset + 3) != 0, // hasAttempted
            cursor.getShort(offset + 4) != 0, // isCompleted
            cursor.getInt(offset + 5), // score
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // userLessonId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserEarTraining entity, int offset) {
        // Refills an existing object in place from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonEarTrainingMappingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHighestScoreId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHasAttempted(cursor.getShort(offset + 3) != 0);
        entity.setIsCompleted(cursor.getShort(offset + 4) != 0);
        entity.setScore(cursor.getInt(offset + 5));
        entity.setUserLessonId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserEarTraining entity, long rowId) {
        // Writes the SQLite row id back so later update or delete calls on this object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserEarTraining entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEarTraining entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "userEarTrainings" to-many relationship of UserLesson. */
    public List<UserEarTraining> _queryUserLesson_UserEarTrainings(Long userLessonId) {
        // The query is built under the lock so concurrent first calls create only one; eq(null) is
        // a placeholder that setParameter fills per call.
        synchronized (this) {
            if (userLesson_UserEarTrainingsQuery == null) {
                QueryBuilder<UserEarTraining> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserLessonId.eq(null));
                userLesson_UserEarTrainingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // affect other threads using the shared query.
        Query<UserEarTraining> query = userLesson_UserEarTrainingsQuery.forCurrentThread();
        query.setParameter(0, userLessonId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Aliases: T is this table, and T0, T1 and T2 are the mapping, score and user lesson
            // tables joined in that order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLessonEarTrainingMappingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getScoreDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUserLessonDao().getAllColumns());
            builder.append(" FROM USER_EAR_TRAINING T");
            // LEFT JOIN keeps a row even when a foreign key is null or matches nothing.
            builder.append(" LEFT JOIN LESSON_EAR_TRAINING_MAPPING T0 ON T.\"LESSON_EAR_TRAINING_MAPPING_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN SCORE T1 ON T.\"HIGHEST_SCORE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN USER_LESSON T2 ON T.\"USER_LESSON_ID\"=T2.\"_id\"");
            // The trailing space lets loadDeep append "WHERE " directly; queryDeep appends its
            // caller's text the same way, so that text must start with its own keyword, such as
            // WHERE.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserEarTraining loadCurrentDeep(Cursor cursor, boolean lock) {
        // Example: this table's seven columns occupy positions 0 to 6, so the mapping's columns
        // start at 7, and the score's start after the mapping's count is added.
        UserEarTraining entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LessonEarTrainingMapping lessonEarTrainingMapping = loadCurrentOther(daoSession.getLessonEarTrainingMappingDao(), cursor, offset);
        // The setter also rewrites the foreign key and marks it resolved, so the entity's getter
        // will not query again for this target.
        entity.setLessonEarTrainingMapping(lessonEarTrainingMapping);
        offset += daoSession.getLessonEarTrainingMappingDao().getAllColumns().length;

        Score highestScore = loadCurrentOther(daoSession.getScoreDao(), cursor, offset);
        entity.setHighestScore(highestScore);
        offset += daoSession.getScoreDao().getAllColumns().length;

        UserLesson userLesson = loadCurrentOther(daoSession.getUserLessonDao(), cursor, offset);
        // The offset is not advanced after the last joined table because nothing follows it.
        entity.setUserLesson(userLesson);

        return entity;    
    }

    public UserEarTraining loadDeep(Long key) {
        // The key is passed as one argument, so the table must have a single primary-key column.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition T."_id"=? for the one primary-key column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes its arguments as strings, so the key is converted with toString.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row throws with the actual count; the finally block
            // closes the cursor in every case.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because this single read does not hold the identity scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserEarTraining> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor skips the loop and returns
        // an empty list without locking.
        int count = cursor.getCount();
        List<UserEarTraining> list = new ArrayList<UserEarTraining>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope lock is held for the whole loop and room is reserved once, so
            // each row is loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so an exception while reading a row does not leave
                // the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<UserEarTraining> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserEarTraining> queryDeep(String where, String... selectionArg) {
        // The where text is concatenated into the SQL as given; only the selectionArg values are
        // bound as parameters.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
