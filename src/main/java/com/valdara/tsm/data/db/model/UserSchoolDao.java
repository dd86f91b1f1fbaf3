/*
 * Maps UserSchool entities to and from the USER_SCHOOL table through greenDAO's AbstractDao. The
 * table has a Long _id key and a single text SCHOOL_ID column. Writes go through bindValues and
 * reads go through readKey and readEntity. attachEntity gives each entity the session, so its lazy
 * getSchool lookup and its delete, update and refresh calls work. The deep-load methods build one
 * LEFT JOIN select against the SCHOOL table, so a UserSchool and its School come from a single
 * cursor row. loadDeep, queryDeep and loadAllDeepFromCursor all pass each row to loadCurrentDeep.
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
 * DAO for table "USER_SCHOOL".
*/
public class UserSchoolDao extends AbstractDao<UserSchool, Long> {

    public static final String TABLENAME = "USER_SCHOOL";

    /**
     * Properties of entity UserSchool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. The ordinals are the column offsets
         * that readKey and readEntity add to their offset argument.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SchoolId = new Property(1, String.class, "schoolId", false, "SCHOOL_ID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity and the deep-load methods read it, so
     * they depend on that constructor having been used.
     */
    private DaoSession daoSession;


    public UserSchoolDao(DaoConfig config) {
        super(config);
    }
    
    public UserSchoolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it on insert when
        // it is left unbound. updateKeyAfterInsert copies that value back.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SCHOOL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCHOOL_ID\" TEXT);"); // 1: schoolId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SCHOOL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSchool entity) {
        // The statement is reused between rows, so old values are cleared first. A null field is
        // then left unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one more than the Properties ordinal: id goes to 1 and
            // schoolId to 2.
            stmt.bindLong(1, id);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android statement. Both
     * overloads must keep identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSchool entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }
    }

    @Override
    protected final void attachEntity(UserSchool entity) {
        super.attachEntity(entity);
        // Runs after the base class handling, so the entity can resolve getSchool and use its own
        // delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserSchool readEntity(Cursor cursor, int offset) {
        UserSchool entity = new UserSchool( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // schoolId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSchool entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchoolId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSchool entity, long rowId) {
        // The rowid returned by the insert becomes the id, so an entity inserted with a null id
        // holds its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSchool entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSchool entity) {
        // Unlike getKey, this reads the entity without a null check, so it needs a non-null
        // argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and then cached. The string is the same every time, so two concurrent first
        // calls still produce the same result.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSchoolDao().getAllColumns());
            builder.append(" FROM USER_SCHOOL T");
            // The LEFT JOIN keeps UserSchool rows whose SCHOOL_ID matches no School; those rows
            // carry NULLs in the T0 columns.
            builder.append(" LEFT JOIN SCHOOL T0 ON T.\"SCHOOL_ID\"=T0.\"ID\"");
            // The trailing space lets callers append a clause such as WHERE directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserSchool loadCurrentDeep(Cursor cursor, boolean lock) {
        UserSchool entity = loadCurrent(cursor, 0, lock);
        // UserSchool's own columns come first in the deep select, so the School columns start
        // right after them. With the two columns here, the School fields begin at index 2.
        int offset = getAllColumns().length;

        School school = loadCurrentOther(daoSession.getSchoolDao(), cursor, offset);
        // setSchool writes the School's id, or null for a null School, into schoolId and the
        // resolved key. A later getSchool then returns this object without a new load.
        entity.setSchool(school);

        return entity;    
    }

    public UserSchool loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without running a query.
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
            // lock is true here because no outer identity-scope lock is held, unlike in the list
            // loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserSchool> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<UserSchool> list = new ArrayList<UserSchool>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count rows, which
            // is why each row is loaded with lock false.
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
    
    protected List<UserSchool> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserSchool> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select's trailing space, so it must bring its own
        // keyword. For example, a where of WHERE T."SCHOOL_ID"=? takes one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
