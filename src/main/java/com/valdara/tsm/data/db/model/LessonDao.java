/*
 * Maps Lesson objects to rows of the LESSON table for greenDAO, with four columns: id, name, order
 * and levelId. Writing binds fields to statement positions 1 to 4, and reading takes cursor
 * offsets 0 to 3 in the same order. attachEntity hands loaded lessons the session that their Level
 * and mapping getters need. _queryLevel_Lessons lists the lessons of one level id in ascending
 * order through a cached query. The deep methods LEFT JOIN LEVEL and set each Lesson's Level from
 * the joined columns.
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
 * DAO for table "LESSON".
*/
public class LessonDao extends AbstractDao<Lesson, String> {

    /**
     * Also written literally in createTable, dropTable and the FROM clause of getSelectDeep.
     */
    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix the column order that createTable, bindValues (ordinal + 1) and
         * readEntity all depend on.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
        public final static Property LevelId = new Property(3, String.class, "levelId", false, "LEVEL_ID");
    }

    /**
     * Present only when the two-argument constructor is used; attachEntity and every deep method
     * use it.
     */
    private DaoSession daoSession;

    /**
     * Cached query behind _queryLevel_Lessons, created once under synchronized(this).
     */
    private Query<Lesson> level_LessonsQuery;

    public LessonDao(DaoConfig config) {
        super(config);
    }
    
    public LessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ORDER\" INTEGER NOT NULL ," + // 2: order
                "\"LEVEL_ID\" TEXT);"); // 3: levelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lesson entity) {
        // Clearing matters because null strings are skipped, so their parameters must fall back to
        // NULL on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // order is an int and is always bound, which keeps the NOT NULL ORDER column filled.
        stmt.bindLong(3, entity.getOrder());
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(4, levelId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lesson entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getOrder());
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(4, levelId);
        }
    }

    @Override
    protected final void attachEntity(Lesson entity) {
        super.attachEntity(entity);
        // Without the session, Lesson's relation getters and its delete, update and refresh throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads a plain LESSON row; deep loads also call it at offset 0 and
        // then read Level from offset 4.
        Lesson entity = new Lesson( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // order
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // levelId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // Overwrites every field of an existing Lesson, as refresh needs.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder(cursor.getInt(offset + 2));
        entity.setLevelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Lesson entity, long rowId) {
        // The primary key is a string chosen by the application, so the generated rowId plays no
        // part.
        return entity.getId();
    }
    
    @Override
    public String getKey(Lesson entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Lesson entity) {
        // Assumes a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "lessons" to-many relationship of Level. */
    public List<Lesson> _queryLevel_Lessons(String levelId) {
        // Builds the query once; later calls only take the cached one.
        synchronized (this) {
            if (level_LessonsQuery == null) {
                QueryBuilder<Lesson> queryBuilder = queryBuilder();
                // The placeholder created here becomes parameter 0, which is set per call below.
                queryBuilder.where(Properties.LevelId.eq(null));
                queryBuilder.orderRaw("T.'ORDER' ASC");
                level_LessonsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps setParameter from racing with other threads.
        Query<Lesson> query = level_LessonsQuery.forCurrentThread();
        query.setParameter(0, levelId);
        // For example, levelId "L2" returns the lessons whose LEVEL_ID is "L2", sorted by ORDER.
        return query.list();
    }

    private String selectDeep;

    /**
     * Caches SELECT T.<lesson columns>, T0.<level columns> FROM LESSON T LEFT JOIN LEVEL T0 ON
     * LEVEL_ID = ID, with a trailing space for the clause that follows.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLevelDao().getAllColumns());
            builder.append(" FROM LESSON T");
            builder.append(" LEFT JOIN LEVEL T0 ON T.\"LEVEL_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Lesson loadCurrentDeep(Cursor cursor, boolean lock) {
        Lesson entity = loadCurrent(cursor, 0, lock);
        // Level's columns start after the four Lesson columns, so the offset is 4.
        int offset = getAllColumns().length;

        Level level = loadCurrentOther(daoSession.getLevelDao(), cursor, offset);
        // setLevel also records the level's id as the resolved key, so getLevel will not query
        // again.
        entity.setLevel(level);

        return entity;    
    }

    public Lesson loadDeep(Long key) {
        // Only single-column primary keys are supported, since one argument is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's string form is the only bound argument.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null and several rows throw; the cursor is closed in finally either
            // way.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<Lesson> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Lesson> list = new ArrayList<Lesson>(count);
        
        // The identity scope is locked once for all rows with room reserved for count, and
        // released in finally.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false, because the lock is already held here.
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
    
    protected List<Lesson> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor whether or not loading succeeds.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Lesson> queryDeep(String where, String... selectionArg) {
        // where follows the cached prefix directly, can use aliases T and T0, and gets
        // selectionArg bound to its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
