/*
 * Persists LessonTheoryMapping entities in a SQLite table through greenDAO's AbstractDao, keyed by
 * a Long that aliases the row id. The bindValues pair writes an entity's eight fields into
 * statement slots 1 to 8. The readEntity pair reads them back from cursor columns starting at a
 * caller-given offset, so both must follow the column order declared in Properties and
 * createTable. Beyond flat rows it offers a cached, per-thread query listing the mappings of one
 * lessonId, and "deep" loads that LEFT JOIN the THEORY and LESSON tables in one statement and
 * attach both related objects to each mapping. attachEntity and every deep-load method use the
 * DaoSession passed to the two-argument constructor.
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
 * DAO for table "LESSON_THEORY_MAPPING".
*/
public class LessonTheoryMappingDao extends AbstractDao<LessonTheoryMapping, Long> {

    /**
     * Table name used by greenDAO; getSelectDeep spells "LESSON_THEORY_MAPPING" out literally, so
     * a rename has to change both places.
     */
    public static final String TABLENAME = "LESSON_THEORY_MAPPING";

    /**
     * Properties of entity LessonTheoryMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column "_id"; it is a Long so it can stay null
         * until SQLite assigns a row id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonId = new Property(1, String.class, "lessonId", false, "LESSON_ID");
        public final static Property TheoryId = new Property(2, String.class, "theoryId", false, "THEORY_ID");
        /**
         * ORDER is an SQL keyword, which is why the column is quoted in createTable and in the
         * ordering clause of the lesson query.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        /**
         * The three boolean columns are stored as INTEGER 0 or 1; see bindValues and readEntity
         * for the conversion.
         */
        public final static Property IsAvailable = new Property(4, boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property IsMandatory = new Property(5, boolean.class, "isMandatory", false, "IS_MANDATORY");
        public final static Property CanBeScored = new Property(6, boolean.class, "canBeScored", false, "CAN_BE_SCORED");
        public final static Property Threshold = new Property(7, int.class, "threshold", false, "THRESHOLD");
    }

    /**
     * Session that owns this DAO; it stays null with the single-argument constructor, and the
     * deep-load methods call it directly, so they need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Template query for one lesson's mappings, built lazily by _queryLesson_TheoryMappings and
     * then reused; creation is guarded by synchronizing on this DAO.
     */
    private Query<LessonTheoryMapping> lesson_TheoryMappingsQuery;

    public LessonTheoryMappingDao(DaoConfig config) {
        super(config);
    }
    
    public LessonTheoryMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so an insert with
        // no id bound gets one assigned; the five primitive columns are NOT NULL, while LESSON_ID
        // and THEORY_ID may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_THEORY_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LESSON_ID\" TEXT," + // 1: lessonId
                "\"THEORY_ID\" TEXT," + // 2: theoryId
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"IS_AVAILABLE\" INTEGER NOT NULL ," + // 4: isAvailable
                "\"IS_MANDATORY\" INTEGER NOT NULL ," + // 5: isMandatory
                "\"CAN_BE_SCORED\" INTEGER NOT NULL ," + // 6: canBeScored
                "\"THRESHOLD\" INTEGER NOT NULL );"); // 7: threshold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_THEORY_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LessonTheoryMapping entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind
        // call, and only the clear makes that slot NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement slots are 1-based while Properties ordinals are 0-based, so ordinal n is
            // bound at slot n + 1.
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
 
        String theoryId = entity.getTheoryId();
        if (theoryId != null) {
            stmt.bindString(3, theoryId);
        }
        stmt.bindLong(4, entity.getOrder());
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getIsAvailable() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(7, entity.getCanBeScored() ? 1L: 0L);
        stmt.bindLong(8, entity.getThreshold());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LessonTheoryMapping entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must keep identical slot order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
 
        String theoryId = entity.getTheoryId();
        if (theoryId != null) {
            stmt.bindString(3, theoryId);
        }
        stmt.bindLong(4, entity.getOrder());
        stmt.bindLong(5, entity.getIsAvailable() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(7, entity.getCanBeScored() ? 1L: 0L);
        stmt.bindLong(8, entity.getThreshold());
    }

    @Override
    protected final void attachEntity(LessonTheoryMapping entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so its lazy relations and active-entity methods can
        // reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LessonTheoryMapping readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order counted from offset; offset is 0 for a plain
        // row and larger when this table's columns sit after others in a joined cursor.
        LessonTheoryMapping entity = new LessonTheoryMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lessonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // theoryId
            cursor.getInt(offset + 3), // order
            cursor.getShort(offset + 4) != 0, // isAvailable
            cursor.getShort(offset + 5) != 0, // isMandatory
            cursor.getShort(offset + 6) != 0, // canBeScored
            cursor.getInt(offset + 7) // threshold
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LessonTheoryMapping entity, int offset) {
        // In-place counterpart of the constructor form above, reading the same columns in the same
        // order into an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTheoryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setIsAvailable(cursor.getShort(offset + 4) != 0);
        entity.setIsMandatory(cursor.getShort(offset + 5) != 0);
        entity.setCanBeScored(cursor.getShort(offset + 6) != 0);
        entity.setThreshold(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LessonTheoryMapping entity, long rowId) {
        // For this table the SQLite row id is the _id value, so after an insert it is copied into
        // the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LessonTheoryMapping entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LessonTheoryMapping entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "theoryMappings" to-many relationship of Lesson. */
    public List<LessonTheoryMapping> _queryLesson_TheoryMappings(String lessonId) {
        // The query is built once under this DAO's lock; the eq(null) is only a placeholder whose
        // value setParameter(0, ...) replaces on each call.
        synchronized (this) {
            if (lesson_TheoryMappingsQuery == null) {
                QueryBuilder<LessonTheoryMapping> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LessonId.eq(null));
                // ORDER is quoted because it is an SQL keyword; T is the table alias in the built
                // SQL.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                lesson_TheoryMappingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the
        // parameter here does not disturb other threads sharing the template.
        Query<LessonTheoryMapping> query = lesson_TheoryMappingsQuery.forCurrentThread();
        query.setParameter(0, lessonId);
        // Example: lessonId "L1" returns every mapping whose LESSON_ID is "L1", lowest ORDER
        // first.
        return query.list();
    }

    /**
     * Cached SELECT text for deep loads, built on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Select list order is mapping as T, THEORY as T0, LESSON as T1; loadCurrentDeep reads
            // the cursor at offsets in exactly this order, so the two must change together.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTheoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLessonDao().getAllColumns());
            builder.append(" FROM LESSON_THEORY_MAPPING T");
            // LEFT JOIN keeps mappings whose THEORY_ID or LESSON_ID matches no row; the joined
            // columns are NULL then.
            builder.append(" LEFT JOIN THEORY T0 ON T.\"THEORY_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN LESSON T1 ON T.\"LESSON_ID\"=T1.\"ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LessonTheoryMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        // The mapping's own columns start at cursor index 0; lock is passed through to greenDAO's
        // loadCurrent.
        LessonTheoryMapping entity = loadCurrent(cursor, 0, lock);
        // Example: the mapping has 8 columns, so THEORY columns start at index 8 and LESSON
        // columns at 8 plus THEORY's column count.
        int offset = getAllColumns().length;

        Theory theory = loadCurrentOther(daoSession.getTheoryDao(), cursor, offset);
        entity.setTheory(theory);
        offset += daoSession.getTheoryDao().getAllColumns().length;

        Lesson lesson = loadCurrentOther(daoSession.getLessonDao(), cursor, offset);
        entity.setLesson(lesson);

        return entity;    
    }

    public LessonTheoryMapping loadDeep(Long key) {
        // Deep lookup by key needs a single primary-key column, since only one value is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary-key column with a ? placeholder for the key.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes its arguments as strings, so the Long key is passed in its toString form.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no mapping with that id and returns null; isLast after moveToFirst
            // rejects a result of more than one row with an exception.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<LessonTheoryMapping> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes both the list and the identity-scope reservation; an empty cursor gives an
        // empty list.
        int count = cursor.getCount();
        List<LessonTheoryMapping> list = new ArrayList<LessonTheoryMapping>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so each row is then loaded with lock false instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failure on one row from leaving the identity scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; loadDeepAllAndCloseCursor is the variant that closes it.
        return list;
    }
    
    protected List<LessonTheoryMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor even when loading throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LessonTheoryMapping> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with WHERE or another
        // clause and name mapping columns through T; selectionArg fills its ? placeholders in
        // order, e.g. queryDeep("WHERE T.\"LESSON_ID\"=?", "L1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
