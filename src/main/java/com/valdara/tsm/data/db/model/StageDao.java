/*
 * Maps Stage objects to and from rows of the STAGE table for greenDAO. Its AbstractDao calls the
 * bind and read methods here, with column positions fixed by Properties. Statements receive values
 * through bindValues, and cursors become entities through readEntity, after which attachEntity
 * hands each entity the session it needs to resolve its relations. Besides the school-to-stages
 * query, it offers deep loading: one SQL string joins each stage to its school, so loadDeep,
 * queryDeep and the cursor helpers fill both objects from a single row.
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
 * DAO for table "STAGE".
*/
public class StageDao extends AbstractDao<Stage, String> {

    public static final String TABLENAME = "STAGE";

    /**
     * Properties of entity Stage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the CREATE TABLE statement and in the
         * cursor, so readEntity reads ordinal n at offset + n and bindValues binds it at n + 1;
         * adding a column means keeping all three in step.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property ArtUrl = new Property(3, String.class, "artUrl", false, "ART_URL");
        /**
         * The ORDER column name is an SQL keyword, which is why createTable and the relation query
         * quote it.
         */
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
        public final static Property IsAvailable = new Property(5, boolean.class, "isAvailable", false, "IS_AVAILABLE");
        public final static Property SchoolId = new Property(6, String.class, "schoolId", false, "SCHOOL_ID");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so relation lookups and deep loading need the two-argument
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by _querySchool_Stages under this DAO's monitor and then reused for every
     * school.
     */
    private Query<Stage> school_StagesQuery;

    public StageDao(DaoConfig config) {
        super(config);
    }
    
    public StageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "STAGE" (...), which leaves
        // an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAGE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"ART_URL\" TEXT," + // 3: artUrl
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"IS_AVAILABLE\" INTEGER NOT NULL ," + // 5: isAvailable
                "\"SCHOOL_ID\" TEXT);"); // 6: schoolId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Stage entity) {
        // Clearing first matters because statements are reused: a null field binds nothing, so
        // without this the value from the previous entity would stay bound instead of NULL.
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
 
        String artUrl = entity.getArtUrl();
        if (artUrl != null) {
            stmt.bindString(4, artUrl);
        }
        // order and isAvailable are primitives and always bound, matching their NOT NULL columns;
        // true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getIsAvailable() ? 1L: 0L);
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(7, schoolId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Stage entity) {
        // Same binding as the DatabaseStatement variant above; the two must stay identical,
        // position for position.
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
 
        String artUrl = entity.getArtUrl();
        if (artUrl != null) {
            stmt.bindString(4, artUrl);
        }
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getIsAvailable() ? 1L: 0L);
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(7, schoolId);
        }
    }

    @Override
    protected final void attachEntity(Stage entity) {
        // After the base class step, giving the entity the session lets Stage resolve its school,
        // grades and teachers lazily and run its own update, delete and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text ID column at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Stage readEntity(Cursor cursor, int offset) {
        // Builds a new Stage straight from the row; IS_AVAILABLE is read as a number and any
        // non-zero value becomes true, the reverse of the 1/0 written by bindValues.
        Stage entity = new Stage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artUrl
            cursor.getInt(offset + 4), // order
            cursor.getShort(offset + 5) != 0, // isAvailable
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // schoolId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Stage entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same column order as the
        // constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        entity.setIsAvailable(cursor.getShort(offset + 5) != 0);
        entity.setSchoolId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Stage entity, long rowId) {
        // The key is the caller-supplied text id, not the SQLite row id, so a Stage must have its
        // id set before insert; the table rejects a NULL ID.
        return entity.getId();
    }
    
    @Override
    public String getKey(Stage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Stage entity) {
        // True once an id is set; this DAO does not generate ids, so that holds from before
        // insertion.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "stages" to-many relationship of School. */
    public List<Stage> _querySchool_Stages(String schoolId) {
        // The query is compiled once; eq(null) only reserves parameter slot 0, which every call
        // fills with the real schoolId.
        synchronized (this) {
            if (school_StagesQuery == null) {
                QueryBuilder<Stage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SchoolId.eq(null));
                // The raw ordering refers to the T alias that the query builder gives the main
                // table and quotes ORDER as a keyword; stages come back in ascending order value.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                school_StagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands each thread its own query instance, so setting the parameter here
        // cannot disturb a call running on another thread.
        Query<Stage> query = school_StagesQuery.forCurrentThread();
        query.setParameter(0, schoolId);
        return query.list();
    }

    /**
     * Cached deep SELECT prefix, built on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Rough shape: SELECT T."ID",...,T."SCHOOL_ID",T0."ID",... FROM STAGE T LEFT JOIN
            // SCHOOL T0 ON T."SCHOOL_ID"=T0."ID" followed by a space, so a WHERE clause can be
            // appended directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSchoolDao().getAllColumns());
            builder.append(" FROM STAGE T");
            // LEFT JOIN keeps stages whose SCHOOL_ID is null or matches no school; those rows
            // carry NULLs in the T0 columns.
            builder.append(" LEFT JOIN SCHOOL T0 ON T.\"SCHOOL_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Stage loadCurrentDeep(Cursor cursor, boolean lock) {
        // Stage columns come first in each deep row, so reading starts at 0; with seven Stage
        // columns, the School columns start at index 7.
        Stage entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        School school = loadCurrentOther(daoSession.getSchoolDao(), cursor, offset);
        // setSchool also stores the school's id as schoolId and marks the relation as resolved, so
        // a later getSchool on the same entity does not query again when a school was joined.
        entity.setSchool(school);

        return entity;    
    }

    public Stage loadDeep(Long key) {
        // Deep loading builds its WHERE from the single primary-key column. A null key returns
        // null without touching the database.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument in text form rather than spliced into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws IllegalStateException with the count;
            // exactly one row is loaded with locking on. The finally closes the cursor on every
            // path.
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
    public List<Stage> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Stage> list = new ArrayList<Stage>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for count
            // entries, which is why each row is then loaded with lock false; the finally releases
            // it even if a row fails. An empty cursor skips all of this and yields an empty list.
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
    
    protected List<Stage> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Stage> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep prefix, so it must start the clause itself and
        // name columns through the T and T0 aliases, e.g. queryDeep("WHERE T.\"SCHOOL_ID\"=?",
        // schoolId); the arguments fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
