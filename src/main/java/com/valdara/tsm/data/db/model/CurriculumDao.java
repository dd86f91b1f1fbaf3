/*
 * Maps Curriculum entities to rows of the CURRICULUM table and back. Each Properties ordinal is
 * the column's position in createTable, and that position drives the bind index (ordinal + 1) in
 * both bindValues methods and the cursor offset in both readEntity methods. The "deep" methods
 * build one LEFT JOIN query over CURRICULUM, CERTIFICATE and LEVEL, then read the certificate and
 * level from the same cursor row. They depend on the DaoSession that only the two-argument
 * constructor stores. The nullable localId (_id) is the key; after an insert it is filled from the
 * row id.
 */
package com.valdara.tsm.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "CURRICULUM".
*/
public class CurriculumDao extends AbstractDao<Curriculum, Long> {

    /**
     * The table name, written quoted inside the SQL built below.
     */
    public static final String TABLENAME = "CURRICULUM";

    /**
     * Properties of entity Curriculum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps localId to "_id"; the next ten ordinals
         * must keep matching the column order in createTable, bindValues and readEntity.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        /**
         * getSelectDeep joins this text column to LEVEL."ID", not to LEVEL's "_id".
         */
        public final static Property LevelId = new Property(2, String.class, "levelId", false, "LEVEL_ID");
        /**
         * Booleans are stored as INTEGER 0 or 1; readEntity treats any non-zero value as true.
         */
        public final static Property IsCertificateGenerated = new Property(3, boolean.class, "isCertificateGenerated", false, "IS_CERTIFICATE_GENERATED");
        public final static Property HasSynced = new Property(4, boolean.class, "hasSynced", false, "HAS_SYNCED");
        /**
         * Nullable Long joined to CERTIFICATE."_id" in getSelectDeep; a row with no certificate
         * still appears because the join is LEFT.
         */
        public final static Property CertificateId = new Property(5, Long.class, "certificateId", false, "CERTIFICATE_ID");
        public final static Property ProgressionStepsRequired = new Property(6, int.class, "progressionStepsRequired", false, "PROGRESSION_STEPS_REQUIRED");
        public final static Property ProgressionStepsCompleted = new Property(7, int.class, "progressionStepsCompleted", false, "PROGRESSION_STEPS_COMPLETED");
        public final static Property TotalCertificateGenerationStepsRequired = new Property(8, int.class, "totalCertificateGenerationStepsRequired", false, "TOTAL_CERTIFICATE_GENERATION_STEPS_REQUIRED");
        public final static Property IsCompleted = new Property(9, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property HasAdvanced = new Property(10, boolean.class, "hasAdvanced", false, "HAS_ADVANCED");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and getSelectDeep then throws NullPointerException.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use and reused afterwards.
     */
    private String selectDeep;

    /**
     * Selects every column under alias T, then T0 (certificate) and T1 (level), in that order.
     * loadCurrentDeep depends on this order to find each entity's columns by offset.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCertificateDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLevelDao().getAllColumns());
            builder.append(" FROM CURRICULUM T");
            builder.append(" LEFT JOIN CERTIFICATE T0 ON T.\"CERTIFICATE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN LEVEL T1 ON T.\"LEVEL_ID\"=T1.\"ID\"");
            // The trailing space lets callers append "WHERE ..." straight after the join clauses.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Walks the joined row left to right. With 11 curriculum columns and, for example, 5
     * certificate columns, the certificate is read from offset 11 and the level from offset 16.
     */
    protected Curriculum loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed through so that a caller that already holds the identity-scope
        // lock can pass false.
        Curriculum entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Certificate certificate = loadCurrentOther(daoSession.getCertificateDao(), cursor, offset);
        entity.setCertificate(certificate);
        offset += daoSession.getCertificateDao().getAllColumns().length;

        Level level = loadCurrentOther(daoSession.getLevelDao(), cursor, offset);
        entity.setLevel(level);

        return entity;    
    }

    /**
     * Returns null for a null key or when no row matches; throws IllegalStateException when more
     * than one row matches.
     */
    public Curriculum loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T."_id"=? with one placeholder per primary-key column; keyArray supplies the single
        // value.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as its decimal text, for example 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because this single load does not hold the identity-scope lock, unlike
            // the loop in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Curriculum objects. */
    public List<Curriculum> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list and reserves identity-scope room for that many entities.
        int count = cursor.getCount();
        List<Curriculum> list = new ArrayList<Curriculum>(count);
        
        // An empty cursor skips the lock entirely and yields an empty list.
        if (cursor.moveToFirst()) {
            // Locks once for the whole batch, which is why each row below is loaded with lock set
            // to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if a row fails to load, so later loads are not blocked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor, which does not close the cursor itself.
     */
    protected List<Curriculum> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Curriculum> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must begin with a clause such as
        // "WHERE" and may use aliases T, T0 and T1; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Leaves daoSession null, so the deep methods and entity attachment get no session.
     */
    public CurriculumDao(DaoConfig config) {
        super(config);
    }
    
    public CurriculumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that is already present does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with it NULL makes SQLite
        // assign a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRICULUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: localId
                "\"ID\" TEXT," + // 1: id
                "\"LEVEL_ID\" TEXT," + // 2: levelId
                "\"IS_CERTIFICATE_GENERATED\" INTEGER NOT NULL ," + // 3: isCertificateGenerated
                "\"HAS_SYNCED\" INTEGER NOT NULL ," + // 4: hasSynced
                "\"CERTIFICATE_ID\" INTEGER," + // 5: certificateId
                "\"PROGRESSION_STEPS_REQUIRED\" INTEGER NOT NULL ," + // 6: progressionStepsRequired
                "\"PROGRESSION_STEPS_COMPLETED\" INTEGER NOT NULL ," + // 7: progressionStepsCompleted
                "\"TOTAL_CERTIFICATE_GENERATION_STEPS_REQUIRED\" INTEGER NOT NULL ," + // 8: totalCertificateGenerationStepsRequired
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 9: isCompleted
                "\"HAS_ADVANCED\" INTEGER NOT NULL );"); // 10: hasAdvanced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRICULUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Curriculum entity) {
        // Clearing first matters when the statement is reused: an index skipped below for a null
        // field binds NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        // A null localId stays unbound, so an insert lets SQLite assign the id.
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(3, levelId);
        }
        // true becomes 1 and false becomes 0, matching the NOT NULL INTEGER columns.
        stmt.bindLong(4, entity.getIsCertificateGenerated() ? 1L: 0L);
        stmt.bindLong(5, entity.getHasSynced() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(6, certificateId);
        }
        // The int counters widen to long for binding.
        stmt.bindLong(7, entity.getProgressionStepsRequired());
        stmt.bindLong(8, entity.getProgressionStepsCompleted());
        stmt.bindLong(9, entity.getTotalCertificateGenerationStepsRequired());
        stmt.bindLong(10, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(11, entity.getHasAdvanced() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Curriculum entity) {
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String levelId = entity.getLevelId();
        if (levelId != null) {
            stmt.bindString(3, levelId);
        }
        stmt.bindLong(4, entity.getIsCertificateGenerated() ? 1L: 0L);
        stmt.bindLong(5, entity.getHasSynced() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(6, certificateId);
        }
        stmt.bindLong(7, entity.getProgressionStepsRequired());
        stmt.bindLong(8, entity.getProgressionStepsCompleted());
        stmt.bindLong(9, entity.getTotalCertificateGenerationStepsRequired());
        stmt.bindLong(10, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(11, entity.getHasAdvanced() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Curriculum entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity also holds this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Curriculum readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 to offset+10. Null checks apply only to the
        // nullable columns; the NOT NULL ones are read directly.
        Curriculum entity = new Curriculum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // levelId
            cursor.getShort(offset + 3) != 0, // isCertificateGenerated
            cursor.getShort(offset + 4) != 0, // hasSynced
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // certificateId
            cursor.getInt(offset + 6), // progressionStepsRequired
            cursor.getInt(offset + 7), // progressionStepsCompleted
            cursor.getInt(offset + 8), // totalCertificateGenerationStepsRequired
            cursor.getShort(offset + 9) != 0, // isCompleted
            cursor.getShort(offset + 10) != 0 // hasAdvanced
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Curriculum entity, int offset) {
        // Overwrites an existing entity in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsCertificateGenerated(cursor.getShort(offset + 3) != 0);
        entity.setHasSynced(cursor.getShort(offset + 4) != 0);
        entity.setCertificateId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProgressionStepsRequired(cursor.getInt(offset + 6));
        entity.setProgressionStepsCompleted(cursor.getInt(offset + 7));
        entity.setTotalCertificateGenerationStepsRequired(cursor.getInt(offset + 8));
        entity.setIsCompleted(cursor.getShort(offset + 9) != 0);
        entity.setHasAdvanced(cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Curriculum entity, long rowId) {
        // Because "_id" aliases the rowid, the insert's rowId is exactly the new primary key.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Curriculum entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Curriculum entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
        return entity.getLocalId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets entities of this DAO be updated in place.
        return true;
    }
    
}
