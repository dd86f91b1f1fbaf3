/*
 * Maps UserSightReadingGroup entities to the USER_SIGHT_READING_GROUP SQLite table through
 * greenDAO's AbstractDao. Properties lists the eight columns with their 0-based positions,
 * bindValues writes an entity into a statement, and readEntity builds or refills an entity from a
 * cursor. After attaching an entity, the DAO hands it the DaoSession so its lazy relation getters
 * work. It also serves UserLesson's to-many lookup by lesson id, and a deep load that left-joins
 * SIGHT_READING_GROUP and USER_LESSON so an entity and both its to-one targets come back from one
 * query.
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
 * DAO for table "USER_SIGHT_READING_GROUP".
*/
public class UserSightReadingGroupDao extends AbstractDao<UserSightReadingGroup, Long> {

    public static final String TABLENAME = "USER_SIGHT_READING_GROUP";

    /**
     * Properties of entity UserSightReadingGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals match the column order in createTable and the cursor offsets in readEntity,
         * so changing one requires changing the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SightReadingGroupId = new Property(1, Long.class, "sightReadingGroupId", false, "SIGHT_READING_GROUP_ID");
        public final static Property IsCompleted = new Property(2, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property UserLessonId = new Property(3, Long.class, "userLessonId", false, "USER_LESSON_ID");
        public final static Property TeachingAttempted = new Property(4, boolean.class, "teachingAttempted", false, "TEACHING_ATTEMPTED");
        public final static Property AssignmentAttempted = new Property(5, boolean.class, "assignmentAttempted", false, "ASSIGNMENT_ATTEMPTED");
        public final static Property Score = new Property(6, int.class, "score", false, "SCORE");
        public final static Property AvgPracticeScore = new Property(7, int.class, "avgPracticeScore", false, "AVG_PRACTICE_SCORE");
    }

    /**
     * Kept as the typed session because relation resolution and deep loading call its DAO getters;
     * the one-argument constructor leaves it unset, and attachEntity then passes null.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and cached for all later lookups.
     */
    private Query<UserSightReadingGroup> userLesson_UserSightReadingGroupsQuery;
    /**
     * Cached SELECT prefix for deep loads, built lazily by getSelectDeep.
     */
    private String selectDeep;

    public UserSightReadingGroupDao(DaoConfig config) {
        super(config);
    }
    
    public UserSightReadingGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists, so repeated
        // calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it from the row id when it is left NULL on
        // insert. The two foreign keys are nullable, while the booleans and scores are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SIGHT_READING_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SIGHT_READING_GROUP_ID\" INTEGER," + // 1: sightReadingGroupId
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 2: isCompleted
                "\"USER_LESSON_ID\" INTEGER," + // 3: userLessonId
                "\"TEACHING_ATTEMPTED\" INTEGER NOT NULL ," + // 4: teachingAttempted
                "\"ASSIGNMENT_ATTEMPTED\" INTEGER NOT NULL ," + // 5: assignmentAttempted
                "\"SCORE\" INTEGER NOT NULL ," + // 6: score
                "\"AVG_PRACTICE_SCORE\" INTEGER NOT NULL );"); // 7: avgPracticeScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SIGHT_READING_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSightReadingGroup entity) {
        // Clearing first means any slot left unbound below, such as a null id or foreign key,
        // binds as NULL instead of keeping a value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sightReadingGroupId = entity.getSightReadingGroupId();
        if (sightReadingGroupId != null) {
            stmt.bindLong(2, sightReadingGroupId);
        }
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getIsCompleted() ? 1L: 0L);
 
        Long userLessonId = entity.getUserLessonId();
        if (userLessonId != null) {
            stmt.bindLong(4, userLessonId);
        }
        stmt.bindLong(5, entity.getTeachingAttempted() ? 1L: 0L);
        stmt.bindLong(6, entity.getAssignmentAttempted() ? 1L: 0L);
        // Statement slots are 1-based, one more than the property ordinal; for example, score at
        // ordinal 6 goes to slot 7.
        stmt.bindLong(7, entity.getScore());
        stmt.bindLong(8, entity.getAvgPracticeScore());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSightReadingGroup entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sightReadingGroupId = entity.getSightReadingGroupId();
        if (sightReadingGroupId != null) {
            stmt.bindLong(2, sightReadingGroupId);
        }
        stmt.bindLong(3, entity.getIsCompleted() ? 1L: 0L);
 
        Long userLessonId = entity.getUserLessonId();
        if (userLessonId != null) {
            stmt.bindLong(4, userLessonId);
        }
        stmt.bindLong(5, entity.getTeachingAttempted() ? 1L: 0L);
        stmt.bindLong(6, entity.getAssignmentAttempted() ? 1L: 0L);
        stmt.bindLong(7, entity.getScore());
        stmt.bindLong(8, entity.getAvgPracticeScore());
    }

    @Override
    protected final void attachEntity(UserSightReadingGroup entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so its relation getters and its delete, refresh and update
        // shortcuts can run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this table's columns start anywhere in the row; in deep loads they start at
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserSightReadingGroup readEntity(Cursor cursor, int offset) {
        // A NULL id or foreign key column becomes a null Long rather than 0, because of the isNull
        // checks.
        UserSightReadingGroup entity = new UserSightReadingGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sightReadingGroupId
            cursor.getShort(offset + 2) != 0, // isCompleted
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userLessonId
            cursor.getShort(offset + 4) != 0, // teachingAttempted
            cursor.getShort(offset + 5) != 0, // assignmentAttempted
            cursor.getInt(offset + 6), // score
            cursor.getInt(offset + 7) // avgPracticeScore
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSightReadingGroup entity, int offset) {
        // Refills an existing entity in place. Only the id fields of the relations are set, so a
        // changed foreign key makes the entity's next relation get reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSightReadingGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsCompleted(cursor.getShort(offset + 2) != 0);
        entity.setUserLessonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTeachingAttempted(cursor.getShort(offset + 4) != 0);
        entity.setAssignmentAttempted(cursor.getShort(offset + 5) != 0);
        entity.setScore(cursor.getInt(offset + 6));
        entity.setAvgPracticeScore(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSightReadingGroup entity, long rowId) {
        // rowId is SQLite's row id, which equals _id for an INTEGER PRIMARY KEY column.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSightReadingGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSightReadingGroup entity) {
        // Unlike getKey, this method needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "userSightReadingGroups" to-many relationship of UserLesson. */
    public List<UserSightReadingGroup> _queryUserLesson_UserSightReadingGroups(Long userLessonId) {
        synchronized (this) {
            if (userLesson_UserSightReadingGroupsQuery == null) {
                QueryBuilder<UserSightReadingGroup> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual lesson id is set on each call
                // below.
                queryBuilder.where(Properties.UserLessonId.eq(null));
                userLesson_UserSightReadingGroupsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter does
        // not affect other threads.
        Query<UserSightReadingGroup> query = userLesson_UserSightReadingGroupsQuery.forCurrentThread();
        query.setParameter(0, userLessonId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The columns come in the order T (this table), then T0, then T1, and loadCurrentDeep
            // reads them at matching offsets.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSightReadingGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserLessonDao().getAllColumns());
            builder.append(" FROM USER_SIGHT_READING_GROUP T");
            // LEFT JOIN keeps a row whose foreign key is null or points to no row; the joined
            // columns are then NULL.
            builder.append(" LEFT JOIN SIGHT_READING_GROUP T0 ON T.\"SIGHT_READING_GROUP_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN USER_LESSON T1 ON T.\"USER_LESSON_ID\"=T1.\"_id\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserSightReadingGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        UserSightReadingGroup entity = loadCurrent(cursor, 0, lock);
        // This is the offset of the first joined column: this table has 8 columns, so the
        // SightReadingGroup columns start at 8 and the UserLesson columns follow them.
        int offset = getAllColumns().length;

        SightReadingGroup sightReadingGroup = loadCurrentOther(daoSession.getSightReadingGroupDao(), cursor, offset);
        // setSightReadingGroup also marks the relation as resolved, so a later get skips the
        // query; setUserLesson below does the same.
        entity.setSightReadingGroup(sightReadingGroup);
        offset += daoSession.getSightReadingGroupDao().getAllColumns().length;

        UserLesson userLesson = loadCurrentOther(daoSession.getUserLessonDao(), cursor, offset);
        entity.setUserLesson(userLesson);

        return entity;    
    }

    public UserSightReadingGroup loadDeep(Long key) {
        // Deep loading by key requires exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument rather than written into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single-row path holds no identity-scope lock of its
            // own.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserSightReadingGroup objects. */
    public List<UserSightReadingGroup> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<UserSightReadingGroup> list = new ArrayList<UserSightReadingGroup>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, which is why each row below is read with lock false.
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
    
    /**
     * Closes the cursor whether or not reading succeeds.
     */
    protected List<UserSightReadingGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserSightReadingGroup> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the deep SELECT, so it must start with a clause such as
        // WHERE and refer to columns through the aliases T, T0 and T1. Values belong in
        // selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
