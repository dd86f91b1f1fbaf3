/*
 * Converts LessonTechniqueMapping objects to and from rows of LESSON_TECHNIQUE_MAPPING for
 * greenDAO. bindValues turns an entity into statement parameters, and readKey and readEntity turn
 * cursor columns back into an entity. The DaoSession given to the constructor is passed to every
 * attached entity and supplies the TechniqueDao. The deep queries use it to LEFT JOIN the
 * technique table into one row and read both parts by offset. The per-lesson query is cached after
 * its first use and sorted by ORDER.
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
 * DAO for table "LESSON_TECHNIQUE_MAPPING".
*/
public class LessonTechniqueMappingDao extends AbstractDao<LessonTechniqueMapping, Long> {

    public static final String TABLENAME = "LESSON_TECHNIQUE_MAPPING";

    /**
     * Properties of entity LessonTechniqueMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal column positions: the binding index is ordinal + 1 and the cursor index
         * is offset + ordinal, so reordering properties also means reordering createTable and
         * every bind and read.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonId = new Property(1, String.class, "lessonId", false, "LESSON_ID");
        public final static Property TechniqueId = new Property(2, String.class, "techniqueId", false, "TECHNIQUE_ID");
        /**
         * The column name ORDER is a keyword, which is why the SQL here always quotes it.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        public final static Property IsAvailable = new Property(4, boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property IsMandatory = new Property(5, boolean.class, "isMandatory", false, "IS_MANDATORY");
        public final static Property CanBeScored = new Property(6, boolean.class, "canBeScored", false, "CAN_BE_SCORED");
        public final static Property Threshold = new Property(7, int.class, "threshold", false, "THRESHOLD");
    }

    /**
     * null when the one-argument constructor was used; attachEntity, getSelectDeep and
     * loadCurrentDeep all depend on it.
     */
    private DaoSession daoSession;

    /**
     * Cached lesson-filter query, created on first use under this DAO's lock.
     */
    private Query<LessonTechniqueMapping> lesson_TechniqueMappingsQuery;

    public LessonTechniqueMappingDao(DaoConfig config) {
        super(config);
    }
    
    public LessonTechniqueMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields IF NOT EXISTS, which makes a repeat call on an existing table a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the rowid alias, so an insert without an id gets one generated. LESSON_ID and
        // TECHNIQUE_ID may be NULL, while order, the flags and threshold may not.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_TECHNIQUE_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LESSON_ID\" TEXT," + // 1: lessonId
                "\"TECHNIQUE_ID\" TEXT," + // 2: techniqueId
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"IS_AVAILABLE\" INTEGER NOT NULL ," + // 4: isAvailable
                "\"IS_MANDATORY\" INTEGER NOT NULL ," + // 5: isMandatory
                "\"CAN_BE_SCORED\" INTEGER NOT NULL ," + // 6: canBeScored
                "\"THRESHOLD\" INTEGER NOT NULL );"); // 7: threshold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping a missing table without IF EXISTS makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_TECHNIQUE_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LessonTechniqueMapping entity) {
        // Clearing first matters because greenDAO reuses the statement: a null techniqueId would
        // otherwise keep the previous entity's binding.
        stmt.clearBindings();
 
        // An unbound id goes in as NULL, so SQLite chooses the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
 
        String techniqueId = entity.getTechniqueId();
        if (techniqueId != null) {
            stmt.bindString(3, techniqueId);
        }
        stmt.bindLong(4, entity.getOrder());
        // true becomes 1 and false becomes 0; order and threshold go in unchanged.
        stmt.bindLong(5, entity.getIsAvailable() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(7, entity.getCanBeScored() ? 1L: 0L);
        stmt.bindLong(8, entity.getThreshold());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LessonTechniqueMapping entity) {
        // Mirror of the DatabaseStatement overload for the Android statement type; the two need
        // identical bindings.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
 
        String techniqueId = entity.getTechniqueId();
        if (techniqueId != null) {
            stmt.bindString(3, techniqueId);
        }
        stmt.bindLong(4, entity.getOrder());
        stmt.bindLong(5, entity.getIsAvailable() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(7, entity.getCanBeScored() ? 1L: 0L);
        stmt.bindLong(8, entity.getThreshold());
    }

    @Override
    protected final void attachEntity(LessonTechniqueMapping entity) {
        super.attachEntity(entity);
        // Gives the entity the session once the base class has attached it, so getTechnique and
        // the entity's delete, update and refresh can run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LessonTechniqueMapping readEntity(Cursor cursor, int offset) {
        // Column i of this entity sits at offset + i. Flags use getShort != 0, so any nonzero
        // stored value, such as 1, reads as true.
        LessonTechniqueMapping entity = new LessonTechniqueMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lessonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // techniqueId
            cursor.getInt(offset + 3), // order
            cursor.getShort(offset + 4) != 0, // isAvailable
            cursor.getShort(offset + 5) != 0, // isMandatory
            cursor.getShort(offset + 6) != 0, // canBeScored
            cursor.getInt(offset + 7) // threshold
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LessonTechniqueMapping entity, int offset) {
        // Refresh path: writes the same columns into an existing object instead of creating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTechniqueId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
        entity.setIsAvailable(cursor.getShort(offset + 4) != 0);
        entity.setIsMandatory(cursor.getShort(offset + 5) != 0);
        entity.setCanBeScored(cursor.getShort(offset + 6) != 0);
        entity.setThreshold(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LessonTechniqueMapping entity, long rowId) {
        // Copies the insert's rowid into the entity; an entity inserted with a null id and given
        // rowid 7 reports id 7 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LessonTechniqueMapping entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LessonTechniqueMapping entity) {
        // false while id is null, meaning the entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that instances can be changed in place, which refresh needs.
        return true;
    }
    
    /** Internal query to resolve the "techniqueMappings" to-many relationship of Lesson. */
    public List<LessonTechniqueMapping> _queryLesson_TechniqueMappings(String lessonId) {
        // The lock ensures a single query object is built even when several threads call this at
        // once. eq(null) reserves parameter 0 for the lesson id.
        synchronized (this) {
            if (lesson_TechniqueMappingsQuery == null) {
                QueryBuilder<LessonTechniqueMapping> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LessonId.eq(null));
                // Sorts by ORDER ascending, quoting the keyword so SQLite treats it as a column.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                lesson_TechniqueMappingsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so concurrent calls with different lesson
        // ids do not overwrite each other's parameter.
        Query<LessonTechniqueMapping> query = lesson_TechniqueMappingsQuery.forCurrentThread();
        query.setParameter(0, lessonId);
        return query.list();
    }

    /**
     * Deep SELECT text, computed once and reused.
     */
    private String selectDeep;

    /**
     * Columns of T come first and T0 second, matching the offsets in loadCurrentDeep. The trailing
     * space lets a WHERE clause be appended directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTechniqueDao().getAllColumns());
            builder.append(" FROM LESSON_TECHNIQUE_MAPPING T");
            // The LEFT JOIN keeps mappings with no matching technique; their T0 columns are NULL.
            builder.append(" LEFT JOIN TECHNIQUE T0 ON T.\"TECHNIQUE_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LessonTechniqueMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        LessonTechniqueMapping entity = loadCurrent(cursor, 0, lock);
        // The technique columns start right after this table's eight, at offset 8.
        int offset = getAllColumns().length;

        Technique technique = loadCurrentOther(daoSession.getTechniqueDao(), cursor, offset);
        // setTechnique also overwrites techniqueId with the joined technique's id (or null) and
        // marks it resolved, so getTechnique issues no further query.
        entity.setTechnique(technique);

        return entity;    
    }

    public LessonTechniqueMapping loadDeep(Long key) {
        // Requires a single key column, because only one argument is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on T's primary key with a ? placeholder, filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null and two or more throw IllegalStateException with the count;
            // the cursor is closed either way.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because, unlike the list path, no identity-scope lock is already
            // held.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<LessonTechniqueMapping> loadAllDeepFromCursor(Cursor cursor) {
        // Does not close the cursor; loadDeepAllAndCloseCursor does that for callers that want it.
        int count = cursor.getCount();
        List<LessonTechniqueMapping> list = new ArrayList<LessonTechniqueMapping>(count);
        
        if (cursor.moveToFirst()) {
            // One lock and one reserveRoom cover all rows, so each row loads with lock false;
            // unlock runs in finally even if a row throws.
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
    
    protected List<LessonTechniqueMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Guarantees the cursor is closed whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LessonTechniqueMapping> queryDeep(String where, String... selectionArg) {
        // The text is appended right after the JOIN, so it must start with a clause such as WHERE
        // and use the aliases T and T0, e.g. "WHERE T.\"LESSON_ID\"=?" with the lesson id as the
        // argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
