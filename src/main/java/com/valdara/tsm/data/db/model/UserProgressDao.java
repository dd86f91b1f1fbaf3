/*
 * Maps UserProgress entities to rows of the USER_PROGRESS SQLite table through greenDAO's
 * AbstractDao. bindValues writes the eight fields into statement slots 1 to 8, readEntity and
 * readKey read them back from any cursor offset, and updateKeyAfterInsert copies a generated row
 * id into the entity. The deep methods run one select that LEFT JOINs seven related tables, four
 * by numeric ids and three by string ids. They split each row by column offsets into the progress
 * entity and its related objects. Those methods need the DaoSession from the two-argument
 * constructor, and the join order in getSelectDeep must match the offsets walked in
 * loadCurrentDeep.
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

/** 
 * DAO for table "USER_PROGRESS".
*/
public class UserProgressDao extends AbstractDao<UserProgress, Long> {

    public static final String TABLENAME = "USER_PROGRESS";

    /**
     * Properties of entity UserProgress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used by createTable, readEntity and readKey;
         * bindValues adds one because statement parameters count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike the other ids, this column is NOT NULL, and bindValues and readEntity handle it
         * without null checks.
         */
        public final static Property CurrentUserSchoolId = new Property(1, Long.class, "currentUserSchoolId", false, "CURRENT_USER_SCHOOL_ID");
        public final static Property CurrentUserStageId = new Property(2, Long.class, "currentUserStageId", false, "CURRENT_USER_STAGE_ID");
        public final static Property CurrentUserGradeId = new Property(3, Long.class, "currentUserGradeId", false, "CURRENT_USER_GRADE_ID");
        public final static Property CurrentCurriculumId = new Property(4, Long.class, "currentCurriculumId", false, "CURRENT_CURRICULUM_ID");
        /**
         * The three next-eligible ids are strings stored as TEXT and joined to the ID column of
         * STAGE, GRADE and LEVEL.
         */
        public final static Property NextEligibleStageId = new Property(5, String.class, "nextEligibleStageId", false, "NEXT_ELIGIBLE_STAGE_ID");
        public final static Property NextEligibleGradeId = new Property(6, String.class, "nextEligibleGradeId", false, "NEXT_ELIGIBLE_GRADE_ID");
        public final static Property NextEligibleLevelId = new Property(7, String.class, "nextEligibleLevelId", false, "NEXT_ELIGIBLE_LEVEL_ID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity and the deep methods read it.
     */
    private DaoSession daoSession;


    public UserProgressDao(DaoConfig config) {
        super(config);
    }
    
    public UserProgressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true this issues CREATE TABLE IF NOT EXISTS, which leaves an existing
        // table untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROGRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CURRENT_USER_SCHOOL_ID\" INTEGER NOT NULL ," + // 1: currentUserSchoolId
                "\"CURRENT_USER_STAGE_ID\" INTEGER," + // 2: currentUserStageId
                "\"CURRENT_USER_GRADE_ID\" INTEGER," + // 3: currentUserGradeId
                "\"CURRENT_CURRICULUM_ID\" INTEGER," + // 4: currentCurriculumId
                "\"NEXT_ELIGIBLE_STAGE_ID\" TEXT," + // 5: nextEligibleStageId
                "\"NEXT_ELIGIBLE_GRADE_ID\" TEXT," + // 6: nextEligibleGradeId
                "\"NEXT_ELIGIBLE_LEVEL_ID\" TEXT);"); // 7: nextEligibleLevelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROGRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProgress entity) {
        // Statements are reused and null fields below are left unbound, so clearing first turns
        // them into NULL instead of the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns a new rowid that
            // updateKeyAfterInsert copies back.
            stmt.bindLong(1, id);
        }
        // Bound without a null check, matching the NOT NULL column; the other ids stay unbound
        // when null.
        stmt.bindLong(2, entity.getCurrentUserSchoolId());
 
        Long currentUserStageId = entity.getCurrentUserStageId();
        if (currentUserStageId != null) {
            stmt.bindLong(3, currentUserStageId);
        }
 
        Long currentUserGradeId = entity.getCurrentUserGradeId();
        if (currentUserGradeId != null) {
            stmt.bindLong(4, currentUserGradeId);
        }
 
        Long currentCurriculumId = entity.getCurrentCurriculumId();
        if (currentCurriculumId != null) {
            stmt.bindLong(5, currentCurriculumId);
        }
 
        String nextEligibleStageId = entity.getNextEligibleStageId();
        if (nextEligibleStageId != null) {
            stmt.bindString(6, nextEligibleStageId);
        }
 
        String nextEligibleGradeId = entity.getNextEligibleGradeId();
        if (nextEligibleGradeId != null) {
            stmt.bindString(7, nextEligibleGradeId);
        }
 
        String nextEligibleLevelId = entity.getNextEligibleLevelId();
        if (nextEligibleLevelId != null) {
            stmt.bindString(8, nextEligibleLevelId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProgress entity) {
        // Same slot order and null handling as the DatabaseStatement overload; the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCurrentUserSchoolId());
 
        Long currentUserStageId = entity.getCurrentUserStageId();
        if (currentUserStageId != null) {
            stmt.bindLong(3, currentUserStageId);
        }
 
        Long currentUserGradeId = entity.getCurrentUserGradeId();
        if (currentUserGradeId != null) {
            stmt.bindLong(4, currentUserGradeId);
        }
 
        Long currentCurriculumId = entity.getCurrentCurriculumId();
        if (currentCurriculumId != null) {
            stmt.bindLong(5, currentCurriculumId);
        }
 
        String nextEligibleStageId = entity.getNextEligibleStageId();
        if (nextEligibleStageId != null) {
            stmt.bindString(6, nextEligibleStageId);
        }
 
        String nextEligibleGradeId = entity.getNextEligibleGradeId();
        if (nextEligibleGradeId != null) {
            stmt.bindString(7, nextEligibleGradeId);
        }
 
        String nextEligibleLevelId = entity.getNextEligibleLevelId();
        if (nextEligibleLevelId != null) {
            stmt.bindString(8, nextEligibleLevelId);
        }
    }

    @Override
    protected final void attachEntity(UserProgress entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base attach; with the one-argument
        // constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, giving null for a NULL id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserProgress readEntity(Cursor cursor, int offset) {
        // The offset lets this code read the eight columns from any position in a wider row, as
        // loadCurrentDeep does at offset 0. Wrapper columns are tested with isNull first since
        // getLong returns a primitive; the school id at offset + 1 is read directly.
        UserProgress entity = new UserProgress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // currentUserSchoolId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // currentUserStageId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // currentUserGradeId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // currentCurriculumId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nextEligibleStageId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nextEligibleGradeId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // nextEligibleLevelId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserProgress entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentUserSchoolId(cursor.getLong(offset + 1));
        entity.setCurrentUserStageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurrentUserGradeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCurrentCurriculumId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNextEligibleStageId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNextEligibleGradeId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNextEligibleLevelId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserProgress entity, long rowId) {
        // Receives the row id SQLite generated on insert; storing it makes hasKey true, so later
        // updates address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserProgress entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProgress entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;

    protected String getSelectDeep() {
        // Cached after the first call; the trailing space lets loadDeep and queryDeep append a
        // clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column groups must stay in the order T, then T0 to T6, since loadCurrentDeep splits
            // the row purely by position.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserSchoolDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserStageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUserGradeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getCurriculumDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getStageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getGradeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getLevelDao().getAllColumns());
            builder.append(" FROM USER_PROGRESS T");
            // LEFT JOIN keeps the progress row when a related row is missing, leaving that group's
            // columns NULL. The first four joins match numeric ids against _id; the last three
            // match text ids against ID.
            builder.append(" LEFT JOIN USER_SCHOOL T0 ON T.\"CURRENT_USER_SCHOOL_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN USER_STAGE T1 ON T.\"CURRENT_USER_STAGE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN USER_GRADE T2 ON T.\"CURRENT_USER_GRADE_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN CURRICULUM T3 ON T.\"CURRENT_CURRICULUM_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN STAGE T4 ON T.\"NEXT_ELIGIBLE_STAGE_ID\"=T4.\"ID\"");
            builder.append(" LEFT JOIN GRADE T5 ON T.\"NEXT_ELIGIBLE_GRADE_ID\"=T5.\"ID\"");
            builder.append(" LEFT JOIN LEVEL T6 ON T.\"NEXT_ELIGIBLE_LEVEL_ID\"=T6.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserProgress loadCurrentDeep(Cursor cursor, boolean lock) {
        UserProgress entity = loadCurrent(cursor, 0, lock);
        // E.g. with eight UserProgress columns the UserSchool group starts at index 8, and each
        // later group starts where the previous DAO's column count ends.
        int offset = getAllColumns().length;

        UserSchool currentUserSchool = loadCurrentOther(daoSession.getUserSchoolDao(), cursor, offset);
         // Only a non-null school is set, so the entity keeps any school it already held; the six
         // setters below also receive null.
         if(currentUserSchool != null) {
            entity.setCurrentUserSchool(currentUserSchool);
        }
        // Each step must add the column count of the same DAO whose columns getSelectDeep appended
        // at this position, or every later group is read from the wrong columns.
        offset += daoSession.getUserSchoolDao().getAllColumns().length;

        UserStage currentStage = loadCurrentOther(daoSession.getUserStageDao(), cursor, offset);
        entity.setCurrentStage(currentStage);
        offset += daoSession.getUserStageDao().getAllColumns().length;

        UserGrade currentGrade = loadCurrentOther(daoSession.getUserGradeDao(), cursor, offset);
        entity.setCurrentGrade(currentGrade);
        offset += daoSession.getUserGradeDao().getAllColumns().length;

        Curriculum currentCurriculum = loadCurrentOther(daoSession.getCurriculumDao(), cursor, offset);
        entity.setCurrentCurriculum(currentCurriculum);
        offset += daoSession.getCurriculumDao().getAllColumns().length;

        Stage nextEligibleStage = loadCurrentOther(daoSession.getStageDao(), cursor, offset);
        entity.setNextEligibleStage(nextEligibleStage);
        offset += daoSession.getStageDao().getAllColumns().length;

        Grade nextEligibleGrade = loadCurrentOther(daoSession.getGradeDao(), cursor, offset);
        entity.setNextEligibleGrade(nextEligibleGrade);
        offset += daoSession.getGradeDao().getAllColumns().length;

        // This is the last group, so the offset is not advanced further.
        Level nextEligibleLevel = loadCurrentOther(daoSession.getLevelDao(), cursor, offset);
        entity.setNextEligibleLevel(nextEligibleLevel);

        return entity;    
    }

    public UserProgress loadDeep(Long key) {
        // Deep loading by key supports only a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T's primary key column compared with a ? placeholder, filled by the key passed
        // as text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws IllegalStateException; the single
            // row is loaded with lock true.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every exit, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserProgress> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes both the list and the identity-scope reservation; an empty cursor
        // returns an empty list without locking.
        int count = cursor.getCount();
        List<UserProgress> list = new ArrayList<UserProgress>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch, which is why each row is loaded
                // with lock false; the finally block unlocks it even if a row fails.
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
    
    protected List<UserProgress> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Unlike loadAllDeepFromCursor, this closes the cursor whether reading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserProgress> queryDeep(String where, String... selectionArg) {
        // The where argument follows the select's trailing space directly, so it must begin with
        // its keyword and use alias T for this table, e.g. "WHERE T.CURRENT_USER_SCHOOL_ID = ?"
        // with selectionArg "3".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
