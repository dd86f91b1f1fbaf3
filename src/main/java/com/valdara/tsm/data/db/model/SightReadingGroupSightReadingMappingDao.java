/*
 * Maps SightReadingGroupSightReadingMapping objects to and from the
 * SIGHT_READING_GROUP_SIGHT_READING_MAPPING table for greenDAO's AbstractDao. AbstractDao calls
 * bindValues to write rows, readKey and readEntity to read them, and attachEntity to give loaded
 * objects the session. The column indexes in Properties, the CREATE TABLE statement, the one-based
 * bind positions and the zero-based cursor offsets must all follow the same order: id, group id,
 * sight reading id, type, order, availability. Besides plain loads, it offers a cached,
 * parameterized query that lists a group's mappings by their order. It also offers "deep" loads,
 * which join the sight reading and group tables in one SELECT and fill both to-one relations from
 * the same cursor row. The deep paths depend on the DaoSession passed to the two-argument
 * constructor.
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
 * DAO for table "SIGHT_READING_GROUP_SIGHT_READING_MAPPING".
*/
public class SightReadingGroupSightReadingMappingDao extends AbstractDao<SightReadingGroupSightReadingMapping, Long> {

    public static final String TABLENAME = "SIGHT_READING_GROUP_SIGHT_READING_MAPPING";

    /**
     * Properties of entity SightReadingGroupSightReadingMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0, marked as primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SightReadingGroupId = new Property(1, Long.class, "sightReadingGroupId", false, "SIGHT_READING_GROUP_ID");
        public final static Property SightReadingId = new Property(2, String.class, "sightReadingId", false, "SIGHT_READING_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * The Java name "order" maps to a column literally named ORDER, which must be quoted in
         * SQL because ORDER is a keyword.
         */
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
        public final static Property IsAvailable = new Property(5, boolean.class, "isAvailable", false, "IS_AVAILABLE");
    }

    /**
     * Stays null when the one-argument constructor is used; attached relations and the deep-load
     * methods need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then reused for every group id; only its parameter changes between
     * calls.
     */
    private Query<SightReadingGroupSightReadingMapping> sightReadingGroup_GroupSightReadingMappingsQuery;

    public SightReadingGroupSightReadingMappingDao(DaoConfig config) {
        super(config);
    }
    
    public SightReadingGroupSightReadingMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running creation against an existing table leaves that table
        // untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGHT_READING_GROUP_SIGHT_READING_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SIGHT_READING_GROUP_ID\" INTEGER," + // 1: sightReadingGroupId
                "\"SIGHT_READING_ID\" TEXT," + // 2: sightReadingId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"IS_AVAILABLE\" INTEGER NOT NULL );"); // 5: isAvailable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGHT_READING_GROUP_SIGHT_READING_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SightReadingGroupSightReadingMapping entity) {
        // Bindings are cleared first so that a null field leaves its parameter NULL instead of
        // keeping the previous entity's value. Positions are one-based: property index n binds at
        // n+1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sightReadingGroupId = entity.getSightReadingGroupId();
        if (sightReadingGroupId != null) {
            stmt.bindLong(2, sightReadingGroupId);
        }
 
        String sightReadingId = entity.getSightReadingId();
        if (sightReadingId != null) {
            stmt.bindString(3, sightReadingId);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getOrder());
        // The boolean is stored as an integer; for example, true binds 1 and false binds 0, and
        // readEntity turns any nonzero value back into true.
        stmt.bindLong(6, entity.getIsAvailable() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SightReadingGroupSightReadingMapping entity) {
        // Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; the two
        // methods must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sightReadingGroupId = entity.getSightReadingGroupId();
        if (sightReadingGroupId != null) {
            stmt.bindLong(2, sightReadingGroupId);
        }
 
        String sightReadingId = entity.getSightReadingId();
        if (sightReadingId != null) {
            stmt.bindString(3, sightReadingId);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getIsAvailable() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(SightReadingGroupSightReadingMapping entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, it receives the session so its lazy relations
        // and delete, update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this entity's columns do not start at cursor index
        // 0, as in the deep join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SightReadingGroupSightReadingMapping readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order exactly; nullable columns become null, and
        // primitive columns are read directly.
        SightReadingGroupSightReadingMapping entity = new SightReadingGroupSightReadingMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sightReadingGroupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sightReadingId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // order
            cursor.getShort(offset + 5) != 0 // isAvailable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SightReadingGroupSightReadingMapping entity, int offset) {
        // Refills an existing instance in place, for example on refresh, using the same offsets as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSightReadingGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSightReadingId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        entity.setIsAvailable(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SightReadingGroupSightReadingMapping entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert becomes the entity's
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SightReadingGroupSightReadingMapping entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SightReadingGroupSightReadingMapping entity) {
        // Returns false for an entity that has not been inserted, since id stays null until
        // updateKeyAfterInsert runs.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "groupSightReadingMappings" to-many relationship of SightReadingGroup. */
    public List<SightReadingGroupSightReadingMapping> _querySightReadingGroup_GroupSightReadingMappings(Long sightReadingGroupId) {
        synchronized (this) {
            // The lazy build happens under the DAO's lock, so concurrent first calls produce only
            // one shared Query.
            if (sightReadingGroup_GroupSightReadingMappingsQuery == null) {
                QueryBuilder<SightReadingGroupSightReadingMapping> queryBuilder = queryBuilder();
                // The null value is only a placeholder that creates the parameter slot; each call
                // fills it through setParameter(0, ...).
                queryBuilder.where(Properties.SightReadingGroupId.eq(null));
                // Raw ordering uses the T table alias and quotes ORDER because the column name is
                // an SQL keyword.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                sightReadingGroup_GroupSightReadingMappingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so callers on different threads setting
        // different group ids do not overwrite each other's parameter.
        Query<SightReadingGroupSightReadingMapping> query = sightReadingGroup_GroupSightReadingMappingsQuery.forCurrentThread();
        query.setParameter(0, sightReadingGroupId);
        // Because the condition is an SQL equality test, a null group id matches no rows and
        // yields an empty list.
        return query.list();
    }

    /**
     * The SQL text of the deep SELECT, built on first call to getSelectDeep and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are laid out as all mapping columns under alias T, then all SightReading
            // columns under T0, then all group columns under T1; loadCurrentDeep reads them back
            // at offsets in this same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSightReadingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSightReadingGroupDao().getAllColumns());
            builder.append(" FROM SIGHT_READING_GROUP_SIGHT_READING_MAPPING T");
            // LEFT JOIN keeps mapping rows whose related row is missing; the joined columns then
            // come back NULL.
            builder.append(" LEFT JOIN SIGHT_READING T0 ON T.\"SIGHT_READING_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN SIGHT_READING_GROUP T1 ON T.\"SIGHT_READING_GROUP_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly to the returned text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SightReadingGroupSightReadingMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed through to the base loader; loadDeep passes true for its single
        // row, while the batch path passes false because it already holds the identity-scope lock.
        SightReadingGroupSightReadingMapping entity = loadCurrent(cursor, 0, lock);
        // The offset is where the joined columns begin. Example: the mapping has 6 columns, so
        // SightReading columns start at offset 6, and group columns start at 6 plus SightReading's
        // column count.
        int offset = getAllColumns().length;

        SightReading sightReading = loadCurrentOther(daoSession.getSightReadingDao(), cursor, offset);
        // The setter also records the foreign key as resolved, so a later getSightReading returns
        // this object without another query.
        entity.setSightReading(sightReading);
        offset += daoSession.getSightReadingDao().getAllColumns().length;

        SightReadingGroup sightReadingGroup = loadCurrentOther(daoSession.getSightReadingGroupDao(), cursor, offset);
        entity.setSightReadingGroup(sightReadingGroup);

        return entity;    
    }

    public SightReadingGroupSightReadingMapping loadDeep(Long key) {
        // Deep loading by key requires exactly one primary-key column; here that column is _id.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key equality on alias T with a ? placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows give null. More than one row raises IllegalStateException with the row
            // count, because a key match must be unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<SightReadingGroupSightReadingMapping> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the cursor's row count.
        List<SightReadingGroupSightReadingMapping> list = new ArrayList<SightReadingGroupSightReadingMapping>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // which is why each row is then loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row.
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally ensures that an exception on one row does not leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor skips the locking entirely and returns an empty list.
        return list;
    }
    
    protected List<SightReadingGroupSightReadingMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Unlike loadAllDeepFromCursor, this method takes ownership of the cursor and closes it
        // even when reading fails.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SightReadingGroupSightReadingMapping> queryDeep(String where, String... selectionArg) {
        // The where argument is appended verbatim after the deep SELECT. It must therefore begin
        // with its own keyword, such as WHERE, and refer to columns through the T, T0 and T1
        // aliases; selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
