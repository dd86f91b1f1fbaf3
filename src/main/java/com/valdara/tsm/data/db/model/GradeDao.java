/*
 * Maps Grade objects to rows of the GRADE table and back for greenDAO. bindValues writes entity
 * fields into statement positions 1 to 6 in column order, and readEntity reads them from cursor
 * offsets 0 to 5. attachEntity gives each managed Grade the DAO session so that its relation
 * getters can load further rows. _queryStage_Grades lists the grades of one stage id through a
 * cached query. The deep methods join STAGE onto each row and fill in the Grade's Stage from the
 * same cursor.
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
 * DAO for table "GRADE".
*/
public class GradeDao extends AbstractDao<Grade, String> {

    /**
     * The same table name is spelled out literally in createTable, dropTable and getSelectDeep, so
     * a rename must change all of them.
     */
    public static final String TABLENAME = "GRADE";

    /**
     * Properties of entity Grade.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must match the column order in createTable, the cursor offsets in
         * readEntity and the bind positions (ordinal + 1) in bindValues; the true flag marks ID as
         * the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property VideoUrl = new Property(3, String.class, "videoUrl", false, "VIDEO_URL");
        /**
         * Order is a primitive int, so its column is NOT NULL and bindValues always binds it.
         */
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
        public final static Property StageId = new Property(5, String.class, "stageId", false, "STAGE_ID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * read it, so deep loading needs that constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryStage_Grades call and reused after that; creation is guarded by
     * synchronized(this).
     */
    private Query<Grade> stage_GradesQuery;

    public GradeDao(DaoConfig config) {
        super(config);
    }
    
    public GradeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true yields CREATE TABLE IF NOT EXISTS "GRADE" (...), which makes repeated
        // creation a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRADE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"VIDEO_URL\" TEXT," + // 3: videoUrl
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"STAGE_ID\" TEXT);"); // 5: stageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRADE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Grade entity) {
        // Clearing first matters for reused statements: a null field is skipped below, so its
        // parameter must be NULL and not a value left over from the previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        // Null strings are left unbound and so stored as NULL; for ID, whose column is NOT NULL,
        // such an insert is rejected by SQLite.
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
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(4, videoUrl);
        }
        stmt.bindLong(5, entity.getOrder());
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(6, stageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Grade entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; both
        // overloads must stay in step.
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
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(4, videoUrl);
        }
        stmt.bindLong(5, entity.getOrder());
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(6, stageId);
        }
    }

    @Override
    protected final void attachEntity(Grade entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base attach, so its lazy relation getters and its
        // delete, update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Grade readEntity(Cursor cursor, int offset) {
        // The offset lets the row start mid-cursor, as in deep loads, where Grade occupies columns
        // 0 to 5 and Stage follows.
        Grade entity = new Grade( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoUrl
            cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // stageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Grade entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        entity.setStageId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Grade entity, long rowId) {
        // The key is the application-supplied string id, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(Grade entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Grade entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "grades" to-many relationship of Stage. */
    public List<Grade> _queryStage_Grades(String stageId) {
        // The lock stops two threads from building the cached query at once; after that it is
        // reused.
        synchronized (this) {
            if (stage_GradesQuery == null) {
                QueryBuilder<Grade> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0; the real stage id is set per call below.
                queryBuilder.where(Properties.StageId.eq(null));
                // ORDER is a reserved SQL word, so the column is quoted; T is the alias greenDAO
                // gives the main table.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                stage_GradesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting a parameter cannot
        // disturb a list running on another thread.
        Query<Grade> query = stage_GradesQuery.forCurrentThread();
        query.setParameter(0, stageId);
        // For example, stageId "s1" returns every grade whose STAGE_ID is "s1", ordered by ORDER
        // ascending.
        return query.list();
    }

    private String selectDeep;

    /**
     * Builds and caches SELECT T.<grade columns>, T0.<stage columns> FROM GRADE T LEFT JOIN STAGE
     * T0; the left join keeps grades that have no matching stage.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getStageDao().getAllColumns());
            builder.append(" FROM GRADE T");
            builder.append(" LEFT JOIN STAGE T0 ON T.\"STAGE_ID\"=T0.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Grade loadCurrentDeep(Cursor cursor, boolean lock) {
        Grade entity = loadCurrent(cursor, 0, lock);
        // Stage columns begin right after Grade's six, so the offset is 6.
        int offset = getAllColumns().length;

        Stage stage = loadCurrentOther(daoSession.getStageDao(), cursor, offset);
        entity.setStage(stage);

        return entity;    
    }

    public Grade loadDeep(Long key) {
        // Requires exactly one primary key column, because a single value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary key column with a ? placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws with the count; only a single row is
            // loaded.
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
    public List<Grade> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count in advance.
        int count = cursor.getCount();
        List<Grade> list = new ArrayList<Grade>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop and is unlocked in finally, so a
            // failing row cannot leave it locked; lock=false below because this method already
            // holds it.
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
    
    protected List<Grade> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Grade> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space and may refer to the aliases T and T0;
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
