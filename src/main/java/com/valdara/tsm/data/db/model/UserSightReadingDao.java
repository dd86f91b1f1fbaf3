/*
 * Maps UserSightReading entities to the seven-column USER_SIGHT_READING table. The columns are a
 * Long _id key, three nullable foreign-key columns and three NOT NULL flag columns stored as 0 or
 * 1. bindValues writes an entity into a statement, readKey and readEntity rebuild it from a cursor
 * at a given column offset, and attachEntity gives it the session for lazy relations and active
 * operations. A cached parameterised query serves the to-many list for UserSightReadingGroup. The
 * deep-load methods select the row together with its mapping, group and score through three LEFT
 * JOINs, so loadCurrentDeep can fill all three relations from one cursor row.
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
 * DAO for table "USER_SIGHT_READING".
*/
public class UserSightReadingDao extends AbstractDao<UserSightReading, Long> {

    public static final String TABLENAME = "USER_SIGHT_READING";

    /**
     * Properties of entity UserSightReading.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals are the column positions in the table and in readEntity. Bind positions in
         * bindValues are these plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserSightReadingGroupId = new Property(1, Long.class, "userSightReadingGroupId", false, "USER_SIGHT_READING_GROUP_ID");
        public final static Property SightReadingGroupSightReadingId = new Property(2, Long.class, "sightReadingGroupSightReadingId", false, "SIGHT_READING_GROUP_SIGHT_READING_ID");
        /**
         * Declared as primitive booleans, these three are always bound and read and are never
         * null.
         */
        public final static Property HasAttempted = new Property(3, boolean.class, "hasAttempted", false, "HAS_ATTEMPTED");
        public final static Property IsCompleted = new Property(4, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property HasSynced = new Property(5, boolean.class, "hasSynced", false, "HAS_SYNCED");
        public final static Property HighestScoreId = new Property(6, Long.class, "highestScoreId", false, "HIGHEST_SCORE_ID");
    }

    /**
     * Set only by the two-argument constructor. The deep loaders and attachEntity read it to reach
     * the other DAOs.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryUserSightReadingGroup_UserSightReadings and then reused with a
     * new parameter on each call.
     */
    private Query<UserSightReading> userSightReadingGroup_UserSightReadingsQuery;

    public UserSightReadingDao(DaoConfig config) {
        super(config);
    }
    
    public UserSightReadingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The flag columns are NOT NULL because bindValues always binds them. The foreign-key
        // columns stay nullable because their fields may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SIGHT_READING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_SIGHT_READING_GROUP_ID\" INTEGER," + // 1: userSightReadingGroupId
                "\"SIGHT_READING_GROUP_SIGHT_READING_ID\" INTEGER," + // 2: sightReadingGroupSightReadingId
                "\"HAS_ATTEMPTED\" INTEGER NOT NULL ," + // 3: hasAttempted
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 4: isCompleted
                "\"HAS_SYNCED\" INTEGER NOT NULL ," + // 5: hasSynced
                "\"HIGHEST_SCORE_ID\" INTEGER);"); // 6: highestScoreId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SIGHT_READING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSightReading entity) {
        // The statement is reused, so earlier values are cleared first. A null key field is left
        // unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userSightReadingGroupId = entity.getUserSightReadingGroupId();
        if (userSightReadingGroupId != null) {
            stmt.bindLong(2, userSightReadingGroupId);
        }
 
        Long sightReadingGroupSightReadingId = entity.getSightReadingGroupSightReadingId();
        if (sightReadingGroupSightReadingId != null) {
            stmt.bindLong(3, sightReadingGroupSightReadingId);
        }
        // Flags are always bound, true as 1 and false as 0, which matches their NOT NULL columns.
        stmt.bindLong(4, entity.getHasAttempted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(6, entity.getHasSynced() ? 1L: 0L);
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(7, highestScoreId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSightReading entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userSightReadingGroupId = entity.getUserSightReadingGroupId();
        if (userSightReadingGroupId != null) {
            stmt.bindLong(2, userSightReadingGroupId);
        }
 
        Long sightReadingGroupSightReadingId = entity.getSightReadingGroupSightReadingId();
        if (sightReadingGroupSightReadingId != null) {
            stmt.bindLong(3, sightReadingGroupSightReadingId);
        }
        stmt.bindLong(4, entity.getHasAttempted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(6, entity.getHasSynced() ? 1L: 0L);
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(7, highestScoreId);
        }
    }

    @Override
    protected final void attachEntity(UserSightReading entity) {
        super.attachEntity(entity);
        // Runs after the base class handling, so the entity can resolve its three relations and
        // use its own delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserSightReading readEntity(Cursor cursor, int offset) {
        // getShort != 0 turns the stored 0 or 1 back into a boolean; any nonzero value reads as
        // true.
        UserSightReading entity = new UserSightReading( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userSightReadingGroupId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sightReadingGroupSightReadingId
            cursor.getShort(offset + 3) != 0, // hasAttempted
            cursor.getShort(offset + 4) != 0, // isCompleted
            cursor.getShort(offset + 5) != 0, // hasSynced
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // highestScoreId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSightReading entity, int offset) {
        // Fills an existing entity instead of creating a new one. The foreign keys are set
        // directly, so cached relation objects stay until a getter finds its resolved key no
        // longer matches.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserSightReadingGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSightReadingGroupSightReadingId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHasAttempted(cursor.getShort(offset + 3) != 0);
        entity.setIsCompleted(cursor.getShort(offset + 4) != 0);
        entity.setHasSynced(cursor.getShort(offset + 5) != 0);
        entity.setHighestScoreId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSightReading entity, long rowId) {
        // The rowid from the insert becomes the id, so an entity inserted with a null id holds its
        // new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSightReading entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSightReading entity) {
        // Unlike getKey, this reads the entity without a null check, so it needs a non-null
        // argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "userSightReadings" to-many relationship of UserSightReadingGroup. */
    public List<UserSightReading> _queryUserSightReadingGroup_UserSightReadings(Long userSightReadingGroupId) {
        // Only the lazy build is synchronized. The shared query is created once, with a null
        // placeholder for the group id.
        synchronized (this) {
            if (userSightReadingGroup_UserSightReadingsQuery == null) {
                QueryBuilder<UserSightReading> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserSightReadingGroupId.eq(null));
                userSightReadingGroup_UserSightReadingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query for the calling thread, so setting the parameter here
        // does not disturb other threads using the shared query.
        Query<UserSightReading> query = userSightReadingGroup_UserSightReadingsQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause, and the group id is bound
        // as given.
        query.setParameter(0, userSightReadingGroupId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached. The string never changes, so concurrent first calls produce
        // identical results.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSightReadingGroupSightReadingMappingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserSightReadingGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getScoreDao().getAllColumns());
            builder.append(" FROM USER_SIGHT_READING T");
            // Each LEFT JOIN keeps the row when its foreign key is null or matches nothing. The
            // alias order T0, T1, T2 must match both the column list above and the offsets in
            // loadCurrentDeep.
            builder.append(" LEFT JOIN SIGHT_READING_GROUP_SIGHT_READING_MAPPING T0 ON T.\"SIGHT_READING_GROUP_SIGHT_READING_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN USER_SIGHT_READING_GROUP T1 ON T.\"USER_SIGHT_READING_GROUP_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN SCORE T2 ON T.\"HIGHEST_SCORE_ID\"=T2.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserSightReading loadCurrentDeep(Cursor cursor, boolean lock) {
        UserSightReading entity = loadCurrent(cursor, 0, lock);
        // Columns are read in select order. The seven own columns sit at 0 to 6, so the mapping
        // starts at 7, the group right after the mapping's columns, and the score after the
        // group's.
        int offset = getAllColumns().length;

        SightReadingGroupSightReadingMapping groupSightReadingMapping = loadCurrentOther(daoSession.getSightReadingGroupSightReadingMappingDao(), cursor, offset);
        // Each setter also writes the related object's id, or null, into the matching key, so
        // later getters return these objects without new loads.
        entity.setGroupSightReadingMapping(groupSightReadingMapping);
        // The offset is advanced by each joined table's column count before the next relation is
        // read.
        offset += daoSession.getSightReadingGroupSightReadingMappingDao().getAllColumns().length;

        UserSightReadingGroup userSightReadingGroup = loadCurrentOther(daoSession.getUserSightReadingGroupDao(), cursor, offset);
        entity.setUserSightReadingGroup(userSightReadingGroup);
        offset += daoSession.getUserSightReadingGroupDao().getAllColumns().length;

        Score highestScore = loadCurrentOther(daoSession.getScoreDao(), cursor, offset);
        entity.setHighestScore(highestScore);

        return entity;    
    }

    public UserSightReading loadDeep(Long key) {
        // A null key returns null, but only after the single-key check has run.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument rather than being spliced into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no identity-scope lock is held here, unlike in the list loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserSightReading> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<UserSightReading> list = new ArrayList<UserSightReading>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop and sized for count rows,
            // which is why each row is loaded with lock false. The finally block releases the lock
            // even if a row fails.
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
    
    protected List<UserSightReading> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserSightReading> queryDeep(String where, String... selectionArg) {
        // where follows the select's trailing space, so it must include its own keyword. For
        // example, WHERE T."HAS_SYNCED"=? with the argument 0 selects the unsynced rows.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
