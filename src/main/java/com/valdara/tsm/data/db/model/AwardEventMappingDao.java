/*
 * Maps AwardEventMapping objects to AWARD_EVENT_MAPPING, keyed by the integer _id row id, and adds
 * deep queries that fetch each mapping's Award in the same SELECT. getSelectDeep builds a LEFT
 * JOIN of this table (alias T) with AWARD (alias T0); loadDeep, queryDeep and
 * loadAllDeepFromCursor run it and pass each row to loadCurrentDeep, which reads the mapping from
 * column 0 and the Award from the column right after the mapping's last. Every attached entity
 * receives the DaoSession, so deep queries and the entity's getAward and active methods need the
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

/** 
 * DAO for table "AWARD_EVENT_MAPPING".
*/
public class AwardEventMappingDao extends AbstractDao<AwardEventMapping, Long> {

    public static final String TABLENAME = "AWARD_EVENT_MAPPING";

    /**
     * Properties of entity AwardEventMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Declared INTEGER PRIMARY KEY below, which makes _id the table's SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AwardId = new Property(1, String.class, "awardId", false, "AWARD_ID");
        public final static Property EventType = new Property(2, int.class, "eventType", false, "EVENT_TYPE");
        public final static Property StageId = new Property(3, String.class, "stageId", false, "STAGE_ID");
        public final static Property GradeId = new Property(4, String.class, "gradeId", false, "GRADE_ID");
        public final static Property LevelId = new Property(5, String.class, "levelId", false, "LEVEL_ID");
        public final static Property ProgressionStep = new Property(6, int.class, "progressionStep", false, "PROGRESSION_STEP");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
    }

    /**
     * Null when built with the config-only constructor; attachEntity then hands null to entities,
     * and getSelectDeep and loadCurrentDeep cannot reach AwardDao.
     */
    private DaoSession daoSession;


    public AwardEventMappingDao(DaoConfig config) {
        super(config);
    }
    
    public AwardEventMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AWARD_ID is plain TEXT with no foreign-key constraint, so a mapping may name an award
        // that has no row; the deep query's LEFT JOIN still returns such mappings.
        db.execSQL("CREATE TABLE " + constraint + "\"AWARD_EVENT_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AWARD_ID\" TEXT," + // 1: awardId
                "\"EVENT_TYPE\" INTEGER NOT NULL ," + // 2: eventType
                "\"STAGE_ID\" TEXT," + // 3: stageId
                "\"GRADE_ID\" TEXT," + // 4: gradeId
                "\"LEVEL_ID\" TEXT," + // 5: levelId
                "\"PROGRESSION_STEP\" INTEGER NOT NULL ," + // 6: progressionStep
                "\"URL\" TEXT);"); // 7: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AWARD_EVENT_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AwardEventMapping entity) {
        stmt.clearBindings();
 
        // A null id stays unbound after clearBindings, so SQLite assigns the next row id on insert
        // and updateKeyAfterInsert copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String awardId = entity.getAwardId();
        if (awardId != null) {
            stmt.bindString(2, awardId);
        }
        // Primitive ints are always bound; only object fields can end up NULL.
        stmt.bindLong(3, entity.getEventType());
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(4, stageId);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(5, gradeId);
        }
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(6, levelId);
        }
        stmt.bindLong(7, entity.getProgressionStep());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AwardEventMapping entity) {
        // Must bind the same eight indexes as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String awardId = entity.getAwardId();
        if (awardId != null) {
            stmt.bindString(2, awardId);
        }
        stmt.bindLong(3, entity.getEventType());
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(4, stageId);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(5, gradeId);
        }
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(6, levelId);
        }
        stmt.bindLong(7, entity.getProgressionStep());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    @Override
    protected final void attachEntity(AwardEventMapping entity) {
        // The base attach runs first, then the session is handed over so getAward and the active
        // methods work on this instance.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AwardEventMapping readEntity(Cursor cursor, int offset) {
        // Eight columns in ordinal order; with offset 0 they are columns 0 to 7, and in a deep row
        // the Award starts at column 8.
        AwardEventMapping entity = new AwardEventMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // awardId
            cursor.getInt(offset + 2), // eventType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stageId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gradeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // levelId
            cursor.getInt(offset + 6), // progressionStep
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AwardEventMapping entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAwardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventType(cursor.getInt(offset + 2));
        entity.setStageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGradeId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevelId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProgressionStep(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AwardEventMapping entity, long rowId) {
        // With id left NULL the SQLite row id becomes the key; for example the first insert into
        // an empty table gives rowId 1, written back as id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AwardEventMapping entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AwardEventMapping entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Deep SELECT text, built on first use and reused by every deep query.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // The comma joins the two column lists into one select list: T's columns first, then
            // T0's.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAwardDao().getAllColumns());
            builder.append(" FROM AWARD_EVENT_MAPPING T");
            // LEFT JOIN keeps mappings whose AWARD_ID is NULL or matches no AWARD row; their award
            // columns come back NULL.
            builder.append(" LEFT JOIN AWARD T0 ON T.\"AWARD_ID\"=T0.\"ID\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AwardEventMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        AwardEventMapping entity = loadCurrent(cursor, 0, lock);
        // Award columns start right after this table's: with 8 mapping columns, AWARD's ID sits at
        // index 8 and CATEGORY at 12.
        int offset = getAllColumns().length;

        Award award = loadCurrentOther(daoSession.getAwardDao(), cursor, offset);
        // setAward also overwrites awardId with the loaded award's id, or null if no award was
        // read, and marks it resolved so getAward does not query again.
        entity.setAward(award);

        return entity;    
    }

    public AwardEventMapping loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T primary-key test with a ? placeholder, filled by the single argument
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only String arguments, so key 42 is passed as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row yields null; a second row throws IllegalStateException reporting the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true since, unlike the list loader, no identity-scope lock is held
            // around this call.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on every path, including the null return and
            // the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<AwardEventMapping> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the row count up front; an empty cursor skips the loop and the locking and
        // returns the empty list.
        List<AwardEventMapping> list = new ArrayList<AwardEventMapping>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole cursor and pre-sized for count
                // entries, which is why each row is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if reading a row throws, so the scope is not left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<AwardEventMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Wraps loadAllDeepFromCursor so the cursor is closed whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AwardEventMapping> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT, so it must start with WHERE and name
        // columns through the aliases; for example queryDeep("WHERE T.EVENT_TYPE = ?", "2")
        // returns mappings with event type 2 together with their awards.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
