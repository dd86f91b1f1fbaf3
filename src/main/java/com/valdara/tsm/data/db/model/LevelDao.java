/*
 * Maps Level entities to the LEVEL table through greenDAO's AbstractDao, using the caller-supplied
 * String id as primary key. The bindValues pair writes the twelve fields to statement slots 1 to
 * 12, and the readEntity pair reads them back from a cursor offset, so both follow the Properties
 * order that createTable also uses. A cached per-thread query lists the levels of one gradeId in
 * ORDER sequence. The deep-load methods LEFT JOIN GRADE and, twice, SONG_SCORING_INFO, so one
 * SELECT fills a Level with its grade and both scoring records. attachEntity and every deep load
 * rely on the DaoSession given to the two-argument constructor.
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
 * DAO for table "LEVEL".
*/
public class LevelDao extends AbstractDao<Level, String> {

    /**
     * Table name for greenDAO; getSelectDeep writes LEVEL literally, so the two must agree.
     */
    public static final String TABLENAME = "LEVEL";

    /**
     * Properties of entity Level.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String in column "ID", not a row id, so every insert must supply it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        /**
         * Quoted in SQL because ORDER is a keyword; it is the sort key for a grade's levels.
         */
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
        public final static Property GradeId = new Property(5, String.class, "gradeId", false, "GRADE_ID");
        public final static Property SubscriptionPurchaseType = new Property(6, int.class, "subscriptionPurchaseType", false, "SUBSCRIPTION_PURCHASE_TYPE");
        public final static Property AcademicProgressionSteps = new Property(7, int.class, "academicProgressionSteps", false, "ACADEMIC_PROGRESSION_STEPS");
        public final static Property HobbyProgressionSteps = new Property(8, int.class, "hobbyProgressionSteps", false, "HOBBY_PROGRESSION_STEPS");
        public final static Property GuestProgressionSteps = new Property(9, int.class, "guestProgressionSteps", false, "GUEST_PROGRESSION_STEPS");
        /**
         * This and the next Long column point at SONG_SCORING_INFO."_id" in the deep join and may
         * be NULL.
         */
        public final static Property PopularSongScoringInfoId = new Property(10, Long.class, "popularSongScoringInfoId", false, "POPULAR_SONG_SCORING_INFO_ID");
        public final static Property RequiredSongScoringInfoId = new Property(11, Long.class, "requiredSongScoringInfoId", false, "REQUIRED_SONG_SCORING_INFO_ID");
    }

    /**
     * Used by attachEntity and the deep loads to reach the Grade and SongScoringInfo DAOs; null
     * with the single-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Template query for a grade's levels, built once by _queryGrade_Levels and reused.
     */
    private Query<Level> grade_LevelsQuery;

    public LevelDao(DaoConfig config) {
        super(config);
    }
    
    public LevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting a Level with a null id fails in the
        // database; besides ID only the five int columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"GRADE_ID\" TEXT," + // 5: gradeId
                "\"SUBSCRIPTION_PURCHASE_TYPE\" INTEGER NOT NULL ," + // 6: subscriptionPurchaseType
                "\"ACADEMIC_PROGRESSION_STEPS\" INTEGER NOT NULL ," + // 7: academicProgressionSteps
                "\"HOBBY_PROGRESSION_STEPS\" INTEGER NOT NULL ," + // 8: hobbyProgressionSteps
                "\"GUEST_PROGRESSION_STEPS\" INTEGER NOT NULL ," + // 9: guestProgressionSteps
                "\"POPULAR_SONG_SCORING_INFO_ID\" INTEGER," + // 10: popularSongScoringInfoId
                "\"REQUIRED_SONG_SCORING_INFO_ID\" INTEGER);"); // 11: requiredSongScoringInfoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Level entity) {
        // Slots are cleared first so each null String or Long field, whose bind is skipped, goes
        // in as NULL rather than the last entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        // int fields are bound as long with no null check, since primitives cannot be null.
        stmt.bindLong(5, entity.getOrder());
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(6, gradeId);
        }
        stmt.bindLong(7, entity.getSubscriptionPurchaseType());
        stmt.bindLong(8, entity.getAcademicProgressionSteps());
        stmt.bindLong(9, entity.getHobbyProgressionSteps());
        stmt.bindLong(10, entity.getGuestProgressionSteps());
 
        // The two nullable foreign keys are bound only when set, leaving NULL otherwise.
        Long popularSongScoringInfoId = entity.getPopularSongScoringInfoId();
        if (popularSongScoringInfoId != null) {
            stmt.bindLong(11, popularSongScoringInfoId);
        }
 
        Long requiredSongScoringInfoId = entity.getRequiredSongScoringInfoId();
        if (requiredSongScoringInfoId != null) {
            stmt.bindLong(12, requiredSongScoringInfoId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Level entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; both must keep the same slot
        // order.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getOrder());
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(6, gradeId);
        }
        stmt.bindLong(7, entity.getSubscriptionPurchaseType());
        stmt.bindLong(8, entity.getAcademicProgressionSteps());
        stmt.bindLong(9, entity.getHobbyProgressionSteps());
        stmt.bindLong(10, entity.getGuestProgressionSteps());
 
        Long popularSongScoringInfoId = entity.getPopularSongScoringInfoId();
        if (popularSongScoringInfoId != null) {
            stmt.bindLong(11, popularSongScoringInfoId);
        }
 
        Long requiredSongScoringInfoId = entity.getRequiredSongScoringInfoId();
        if (requiredSongScoringInfoId != null) {
            stmt.bindLong(12, requiredSongScoringInfoId);
        }
    }

    @Override
    protected final void attachEntity(Level entity) {
        super.attachEntity(entity);
        // Gives the loaded Level its session so its lazy relations, active methods and
        // getCurriculum work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key at offset + 0; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Level readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow columns 0 to 11 counted from offset; the eight nullable
        // columns are checked with isNull first, the int columns read directly.
        Level entity = new Level( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gradeId
            cursor.getInt(offset + 6), // subscriptionPurchaseType
            cursor.getInt(offset + 7), // academicProgressionSteps
            cursor.getInt(offset + 8), // hobbyProgressionSteps
            cursor.getInt(offset + 9), // guestProgressionSteps
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // popularSongScoringInfoId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // requiredSongScoringInfoId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Level entity, int offset) {
        // In-place counterpart of the constructor form, reading the same columns in the same
        // order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        entity.setGradeId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubscriptionPurchaseType(cursor.getInt(offset + 6));
        entity.setAcademicProgressionSteps(cursor.getInt(offset + 7));
        entity.setHobbyProgressionSteps(cursor.getInt(offset + 8));
        entity.setGuestProgressionSteps(cursor.getInt(offset + 9));
        entity.setPopularSongScoringInfoId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRequiredSongScoringInfoId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Level entity, long rowId) {
        // rowId is ignored: the key is the String already on the entity, so it is returned
        // unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(Level entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Level entity) {
        // A Level counts as keyed once its id is non-null; nothing generates one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "levels" to-many relationship of Grade. */
    public List<Level> _queryGrade_Levels(String gradeId) {
        // Built once under this DAO's lock with a placeholder value that each call replaces.
        synchronized (this) {
            if (grade_LevelsQuery == null) {
                QueryBuilder<Level> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GradeId.eq(null));
                queryBuilder.orderRaw("T.'ORDER' ASC");
                grade_LevelsQuery = queryBuilder.build();
            }
        }
        // Per-thread copy of the template; gradeId replaces the placeholder. Example: "G1" returns
        // the levels whose GRADE_ID is "G1", lowest ORDER first.
        Query<Level> query = grade_LevelsQuery.forCurrentThread();
        query.setParameter(0, gradeId);
        return query.list();
    }

    /**
     * Cached deep SELECT text, built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Select list order is LEVEL as T, GRADE as T0, popular scoring info as T1, required
            // scoring info as T2; loadCurrentDeep consumes cursor columns in exactly this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGradeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSongScoringInfoDao().getAllColumns());
            builder.append(',');
            // SONG_SCORING_INFO is selected twice under different aliases, one per foreign key, so
            // both records come back in the same row.
            SqlUtils.appendColumns(builder, "T2", daoSession.getSongScoringInfoDao().getAllColumns());
            builder.append(" FROM LEVEL T");
            // LEFT JOINs keep levels whose foreign keys are NULL or unmatched; the joined columns
            // are NULL then.
            builder.append(" LEFT JOIN GRADE T0 ON T.\"GRADE_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN SONG_SCORING_INFO T1 ON T.\"POPULAR_SONG_SCORING_INFO_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN SONG_SCORING_INFO T2 ON T.\"REQUIRED_SONG_SCORING_INFO_ID\"=T2.\"_id\"");
            // The trailing space lets WHERE text follow directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Level loadCurrentDeep(Cursor cursor, boolean lock) {
        // The Level's own columns occupy cursor indices 0 to 11.
        Level entity = loadCurrent(cursor, 0, lock);
        // Example: offsets are 12 for the grade, 12 plus GRADE's column count for the popular
        // record, and that plus SONG_SCORING_INFO's count for the required record.
        int offset = getAllColumns().length;

        Grade grade = loadCurrentOther(daoSession.getGradeDao(), cursor, offset);
        // setGrade also rewrites gradeId from the loaded grade, so if loadCurrentOther yields null
        // for unmatched join columns, gradeId is null on the returned Level.
        entity.setGrade(grade);
        offset += daoSession.getGradeDao().getAllColumns().length;

        SongScoringInfo popularSongScoringInfo = loadCurrentOther(daoSession.getSongScoringInfoDao(), cursor, offset);
        // Like setGrade, this setter and the one for the required record rewrite their foreign-key
        // fields from the loaded objects.
        entity.setPopularSongScoringInfo(popularSongScoringInfo);
        // Both scoring records use the same DAO, so the offset advances by the same column count.
        offset += daoSession.getSongScoringInfoDao().getAllColumns().length;

        SongScoringInfo requiredSongScoringInfo = loadCurrentOther(daoSession.getSongScoringInfoDao(), cursor, offset);
        entity.setRequiredSongScoringInfo(requiredSongScoringInfo);

        return entity;    
    }

    public Level loadDeep(Long key) {
        // Requires a single primary-key column, since only one value is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder for the ID column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long key is converted with toString and bound as text, so it matches a level whose
        // ID string equals that text, e.g. key 7 looks up ID "7".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; a second row throws, since one key must match one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<Level> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list and the identity-scope reservation.
        int count = cursor.getCount();
        List<Level> list = new ArrayList<Level>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole batch, so rows are then loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Always released, even when a row fails to load.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list; the cursor stays open for the caller.
        return list;
    }
    
    protected List<Level> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when loading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Level> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT, so it must start with WHERE or another
        // clause and name Level columns through T, e.g. queryDeep("WHERE T.\"GRADE_ID\"=?", "G1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
