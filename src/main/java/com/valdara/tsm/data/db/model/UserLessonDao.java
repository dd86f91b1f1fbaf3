/*
 * Maps UserLesson entities to rows of the USER_LESSON SQLite table through greenDAO's AbstractDao.
 * bindValues writes the eight fields into statement slots 1 to 8, readEntity and readKey read them
 * back from any cursor offset, and updateKeyAfterInsert copies a generated row id into the entity.
 * A cached per-thread query lists the rows for one curriculum id. The deep methods run one LEFT
 * JOIN select over USER_LESSON, LESSON, CURRICULUM and CERTIFICATE. They split each row by column
 * offsets into the entity and its three related objects, which needs the DaoSession from the
 * two-argument constructor.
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
 * DAO for table "USER_LESSON".
*/
public class UserLessonDao extends AbstractDao<UserLesson, Long> {

    public static final String TABLENAME = "USER_LESSON";

    /**
     * Properties of entity UserLesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used by createTable, readEntity and readKey;
         * bindValues uses that index plus one because statement parameters count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonId = new Property(1, String.class, "lessonId", false, "LESSON_ID");
        public final static Property CurriculumId = new Property(2, Long.class, "curriculumId", false, "CURRICULUM_ID");
        /**
         * These three are primitive fields, so they are never null and are stored in NOT NULL
         * columns; the two flags are stored as 1 or 0.
         */
        public final static Property IsCompleted = new Property(3, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property IsCertificateGenerated = new Property(4, boolean.class, "isCertificateGenerated", false, "IS_CERTIFICATE_GENERATED");
        public final static Property CertificateId = new Property(5, Long.class, "certificateId", false, "CERTIFICATE_ID");
        public final static Property Score = new Property(6, int.class, "score", false, "SCORE");
        public final static Property CompletionTimeStamp = new Property(7, Long.class, "completionTimeStamp", false, "COMPLETION_TIME_STAMP");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * read it, and the deep methods dereference it.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryCurriculum_UserLessons and reused afterwards.
     */
    private Query<UserLesson> curriculum_UserLessonsQuery;

    public UserLessonDao(DaoConfig config) {
        super(config);
    }
    
    public UserLessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LESSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LESSON_ID\" TEXT," + // 1: lessonId
                "\"CURRICULUM_ID\" INTEGER," + // 2: curriculumId
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 3: isCompleted
                "\"IS_CERTIFICATE_GENERATED\" INTEGER NOT NULL ," + // 4: isCertificateGenerated
                "\"CERTIFICATE_ID\" INTEGER," + // 5: certificateId
                "\"SCORE\" INTEGER NOT NULL ," + // 6: score
                "\"COMPLETION_TIME_STAMP\" INTEGER);"); // 7: completionTimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLesson entity) {
        // Statements are reused, and a null field below is simply left unbound; clearing first
        // makes it NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns a new rowid to the INTEGER PRIMARY
            // KEY, which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
 
        Long curriculumId = entity.getCurriculumId();
        if (curriculumId != null) {
            stmt.bindLong(3, curriculumId);
        }
        stmt.bindLong(4, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCertificateGenerated() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(6, certificateId);
        }
        stmt.bindLong(7, entity.getScore());
 
        Long completionTimeStamp = entity.getCompletionTimeStamp();
        if (completionTimeStamp != null) {
            stmt.bindLong(8, completionTimeStamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLesson entity) {
        // Same slot order and null handling as the DatabaseStatement overload; the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
 
        Long curriculumId = entity.getCurriculumId();
        if (curriculumId != null) {
            stmt.bindLong(3, curriculumId);
        }
        stmt.bindLong(4, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCertificateGenerated() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(6, certificateId);
        }
        stmt.bindLong(7, entity.getScore());
 
        Long completionTimeStamp = entity.getCompletionTimeStamp();
        if (completionTimeStamp != null) {
            stmt.bindLong(8, completionTimeStamp);
        }
    }

    @Override
    protected final void attachEntity(UserLesson entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base attach; with the one-argument
        // constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserLesson readEntity(Cursor cursor, int offset) {
        // The offset lets this code read the eight columns from any position in a wider row, as
        // loadCurrentDeep does at offset 0. Wrapper columns are tested with isNull first because
        // getLong returns a primitive and cannot yield null.
        UserLesson entity = new UserLesson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lessonId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // curriculumId
            cursor.getShort(offset + 3) != 0, // isCompleted
            cursor.getShort(offset + 4) != 0, // isCertificateGenerated
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // certificateId
            cursor.getInt(offset + 6), // score
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // completionTimeStamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserLesson entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurriculumId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsCompleted(cursor.getShort(offset + 3) != 0);
        entity.setIsCertificateGenerated(cursor.getShort(offset + 4) != 0);
        entity.setCertificateId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setScore(cursor.getInt(offset + 6));
        entity.setCompletionTimeStamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserLesson entity, long rowId) {
        // Receives the row id SQLite generated on insert; storing it makes hasKey true, so later
        // updates address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserLesson entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserLesson entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "userLessons" to-many relationship of Curriculum. */
    public List<UserLesson> _queryCurriculum_UserLessons(Long curriculumId) {
        // The lock makes the one-time build happen on a single thread; the cached query is then
        // shared.
        synchronized (this) {
            if (curriculum_UserLessonsQuery == null) {
                QueryBuilder<UserLesson> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CurriculumId.eq(null));
                curriculum_UserLessonsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting parameter 0 here
        // does not affect other threads; e.g. curriculumId 7 lists the rows whose CURRICULUM_ID is
        // 7.
        Query<UserLesson> query = curriculum_UserLessonsQuery.forCurrentThread();
        query.setParameter(0, curriculumId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Cached after the first call; the trailing space lets loadDeep and queryDeep append a
        // clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column groups must stay in the order T, T0, T1, T2, since loadCurrentDeep splits the
            // row purely by position.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLessonDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCurriculumDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCertificateDao().getAllColumns());
            builder.append(" FROM USER_LESSON T");
            // LEFT JOIN keeps the lesson row when no related row matches; that group's columns are
            // then NULL.
            builder.append(" LEFT JOIN LESSON T0 ON T.\"LESSON_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN CURRICULUM T1 ON T.\"CURRICULUM_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CERTIFICATE T2 ON T.\"CERTIFICATE_ID\"=T2.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserLesson loadCurrentDeep(Cursor cursor, boolean lock) {
        UserLesson entity = loadCurrent(cursor, 0, lock);
        // E.g. with eight UserLesson columns, the Lesson group starts at index 8 and the
        // Curriculum group at 8 plus the Lesson column count.
        int offset = getAllColumns().length;

        Lesson lesson = loadCurrentOther(daoSession.getLessonDao(), cursor, offset);
        entity.setLesson(lesson);
        // Each step must add the column count of the same DAO whose columns getSelectDeep appended
        // at this position.
        offset += daoSession.getLessonDao().getAllColumns().length;

        Curriculum curriculum = loadCurrentOther(daoSession.getCurriculumDao(), cursor, offset);
        entity.setCurriculum(curriculum);
        offset += daoSession.getCurriculumDao().getAllColumns().length;

        Certificate certificate = loadCurrentOther(daoSession.getCertificateDao(), cursor, offset);
        entity.setCertificate(certificate);

        return entity;    
    }

    public UserLesson loadDeep(Long key) {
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
    public List<UserLesson> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes both the list and the identity-scope reservation; an empty cursor
        // returns an empty list without locking.
        int count = cursor.getCount();
        List<UserLesson> list = new ArrayList<UserLesson>(count);
        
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
    
    /**
     * Unlike loadAllDeepFromCursor, this closes the cursor whether reading succeeds or throws.
     */
    protected List<UserLesson> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserLesson> queryDeep(String where, String... selectionArg) {
        // The where argument follows the select's trailing space directly, so it must begin with
        // its keyword and name this table's columns through alias T, e.g. "WHERE T.SCORE > ?" with
        // selectionArg "50".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
