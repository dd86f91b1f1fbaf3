/*
 * Stores UserGrade rows in SQLite through greenDAO's AbstractDao and adds deep loading, which
 * reads a user grade together with its Grade and Certificate in one joined query. Plain loads use
 * bindValues and readEntity as usual, and attachEntity hands each entity the DaoSession its lazy
 * getters need. The deep path builds a cached SELECT over three aliased tables in getSelectDeep,
 * then loadDeep, queryDeep and loadAllDeepFromCursor run it. loadCurrentDeep splits each row by
 * column offsets into the three entities and links them through the entity's setters.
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
 * DAO for table "USER_GRADE".
*/
public class UserGradeDao extends AbstractDao<UserGrade, Long> {

    public static final String TABLENAME = "USER_GRADE";

    /**
     * Properties of entity UserGrade.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GradeId = new Property(1, String.class, "gradeId", false, "GRADE_ID");
        /**
         * Both flags are primitive booleans kept as 1 or 0 in NOT NULL columns, so neither can be
         * null.
         */
        public final static Property IsCompleted = new Property(2, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property IsCertificateGenerated = new Property(3, boolean.class, "isCertificateGenerated", false, "IS_CERTIFICATE_GENERATED");
        /**
         * Nullable, and read as the key into the certificate table.
         */
        public final static Property CertificateId = new Property(4, Long.class, "certificateId", false, "CERTIFICATE_ID");
    }

    /**
     * Needed to attach entities and for the deep select to reach GradeDao and CertificateDao; only
     * the two-argument constructor sets it.
     */
    private DaoSession daoSession;


    public UserGradeDao(DaoConfig config) {
        super(config);
    }
    
    public UserGradeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS leaves an existing table as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals. _id as INTEGER PRIMARY KEY is the row id,
        // so SQLite assigns one when it is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_GRADE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRADE_ID\" TEXT," + // 1: gradeId
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 2: isCompleted
                "\"IS_CERTIFICATE_GENERATED\" INTEGER NOT NULL ," + // 3: isCertificateGenerated
                "\"CERTIFICATE_ID\" INTEGER);"); // 4: certificateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_GRADE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserGrade entity) {
        // Clearing first makes each skipped null field bind as NULL rather than a stale value from
        // an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(2, gradeId);
        }
        // Flags bind as 1 for true and 0 for false at indexes 3 and 4, which are ordinals 2 and 3.
        stmt.bindLong(3, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsCertificateGenerated() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(5, certificateId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserGrade entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(2, gradeId);
        }
        stmt.bindLong(3, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsCertificateGenerated() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(5, certificateId);
        }
    }

    @Override
    protected final void attachEntity(UserGrade entity) {
        super.attachEntity(entity);
        // Each entity this DAO attaches receives the session, which its relation getters and
        // delete, update and refresh rely on.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserGrade readEntity(Cursor cursor, int offset) {
        // Any non-zero flag column reads as true; NULL id, grade id or certificate id columns
        // become null.
        UserGrade entity = new UserGrade( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gradeId
            cursor.getShort(offset + 2) != 0, // isCompleted
            cursor.getShort(offset + 3) != 0, // isCertificateGenerated
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // certificateId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserGrade entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGradeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsCompleted(cursor.getShort(offset + 2) != 0);
        entity.setIsCertificateGenerated(cursor.getShort(offset + 3) != 0);
        entity.setCertificateId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserGrade entity, long rowId) {
        // Copies SQLite's new row id into the entity, so an insert that lands at row 3 leaves
        // getId() returning 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserGrade entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserGrade entity) {
        // Dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The deep SELECT text, built on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Lists every column of each table with its alias prefix (T for this table, T0 for
            // grade, T1 for certificate), in the same order as each DAO's getAllColumns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGradeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCertificateDao().getAllColumns());
            builder.append(" FROM USER_GRADE T");
            // LEFT JOIN keeps the user grade row even when no grade matches, leaving the T0
            // columns NULL. The grade table is matched on its ID column.
            builder.append(" LEFT JOIN GRADE T0 ON T.\"GRADE_ID\"=T0.\"ID\"");
            // The certificate join matches on the certificate table's _id and also keeps rows with
            // no match.
            builder.append(" LEFT JOIN CERTIFICATE T1 ON T.\"CERTIFICATE_ID\"=T1.\"_id\"");
            // The trailing space lets callers append WHERE directly, as loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserGrade loadCurrentDeep(Cursor cursor, boolean lock) {
        // This entity's columns come first, at offset 0.
        UserGrade entity = loadCurrent(cursor, 0, lock);
        // UserGrade has 5 columns, so the Grade columns start at offset 5. The Certificate columns
        // start at 5 plus GradeDao's column count.
        int offset = getAllColumns().length;

        Grade grade = loadCurrentOther(daoSession.getGradeDao(), cursor, offset);
        entity.setGrade(grade);
        // The offset must advance by exactly the grade column count, or the certificate would be
        // read from the wrong columns.
        offset += daoSession.getGradeDao().getAllColumns().length;

        Certificate certificate = loadCurrentOther(daoSession.getCertificateDao(), cursor, offset);
        // setCertificate also sets certificateId and the resolved key, so a later getCertificate
        // returns this object without a query.
        entity.setCertificate(certificate);

        return entity;    
    }

    public UserGrade loadDeep(Long key) {
        // Requires a single primary-key column, because only one argument is bound below.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on the T primary-key column with a ? placeholder, which
        // keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string, so key 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. More than one row throws with the count; two matches, for
            // example, give "Expected unique result, but count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true for this single load; the bulk path locks once around its loop and
            // passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserGrade> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized by getCount, and an empty cursor skips the loop and returns an empty
        // list.
        int count = cursor.getCount();
        List<UserGrade> list = new ArrayList<UserGrade>(count);
        
        if (cursor.moveToFirst()) {
            // Locking once and reserving room for count entries replaces per-row locking; the
            // finally block unlocks even when a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Each row is split into a UserGrade with its grade and certificate already
                    // linked.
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
    
    protected List<UserGrade> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed whether or not reading succeeds.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserGrade> queryDeep(String where, String... selectionArg) {
        // where is appended as given after the joins, so it must start with a keyword such as
        // WHERE and use the aliases T, T0 and T1. selectionArg fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
