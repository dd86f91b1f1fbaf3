/*
 * Maps UserStage objects to rows of the USER_STAGE table through greenDAO's AbstractDao. The
 * static methods create and drop the table. The two bindValues overloads write an entity into
 * statement slots 1–10, and readKey/readEntity read those columns back from a cursor in the same
 * order as the Properties ordinals. Loaded entities are attached to the DaoSession given to the
 * constructor so their relations can resolve. The deep-load methods build one SELECT that
 * left-joins CERTIFICATE and STAGE, then split each row into UserStage columns, then Certificate
 * columns, then Stage columns, so getSelectDeep and loadCurrentDeep must keep that order in step.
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
 * DAO for table "USER_STAGE".
*/
public class UserStageDao extends AbstractDao<UserStage, Long> {

    public static final String TABLENAME = "USER_STAGE";

    /**
     * Properties of entity UserStage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the statement bind index minus one and the cursor offset used by
         * readEntity, so adding or reordering a column means changing all three places together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserType = new Property(1, int.class, "userType", false, "USER_TYPE");
        public final static Property StageId = new Property(2, String.class, "stageId", false, "STAGE_ID");
        public final static Property IsUnlocked = new Property(3, boolean.class, "isUnlocked", false, "IS_UNLOCKED");
        public final static Property IsPurchased = new Property(4, boolean.class, "isPurchased", false, "IS_PURCHASED");
        public final static Property IsTeacherPurchased = new Property(5, boolean.class, "isTeacherPurchased", false, "IS_TEACHER_PURCHASED");
        public final static Property IsCertificateGenerated = new Property(6, boolean.class, "isCertificateGenerated", false, "IS_CERTIFICATE_GENERATED");
        public final static Property CertificateId = new Property(7, Long.class, "certificateId", false, "CERTIFICATE_ID");
        public final static Property StageReviewsInfo = new Property(8, String.class, "stageReviewsInfo", false, "STAGE_REVIEWS_INFO");
        public final static Property IsCompleted = new Property(9, boolean.class, "isCompleted", false, "IS_COMPLETED");
    }

    /**
     * Set only by the two-argument constructor and null otherwise; attachEntity and every
     * deep-load method rely on it.
     */
    private DaoSession daoSession;


    public UserStageDao(DaoConfig config) {
        super(config);
    }
    
    public UserStageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS "USER_STAGE" (".
        // Because STAGE_ID is UNIQUE, inserting a second row with the same stage id fails with a
        // constraint error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_STAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 1: userType
                "\"STAGE_ID\" TEXT NOT NULL UNIQUE ," + // 2: stageId
                "\"IS_UNLOCKED\" INTEGER NOT NULL ," + // 3: isUnlocked
                "\"IS_PURCHASED\" INTEGER NOT NULL ," + // 4: isPurchased
                "\"IS_TEACHER_PURCHASED\" INTEGER NOT NULL ," + // 5: isTeacherPurchased
                "\"IS_CERTIFICATE_GENERATED\" INTEGER NOT NULL ," + // 6: isCertificateGenerated
                "\"CERTIFICATE_ID\" INTEGER," + // 7: certificateId
                "\"STAGE_REVIEWS_INFO\" TEXT," + // 8: stageReviewsInfo
                "\"IS_COMPLETED\" INTEGER NOT NULL );"); // 9: isCompleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_STAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserStage entity) {
        // Clearing is needed because statements are reused; the optional columns are skipped when
        // null and would otherwise keep the previous entity's value. A null id stays unbound so
        // SQLite assigns the rowid, which updateKeyAfterInsert then copies back.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserType());
        // Bound without a null check, so stageId must be non-null, matching the NOT NULL column.
        stmt.bindString(3, entity.getStageId());
        // Booleans are stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(4, entity.getIsUnlocked() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsPurchased() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsTeacherPurchased() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsCertificateGenerated() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(8, certificateId);
        }
 
        String stageReviewsInfo = entity.getStageReviewsInfo();
        if (stageReviewsInfo != null) {
            stmt.bindString(9, stageReviewsInfo);
        }
        stmt.bindLong(10, entity.getIsCompleted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserStage entity) {
        // Same binding as the DatabaseStatement overload, applied to a raw SQLiteStatement; the
        // two bodies must stay identical in index and order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserType());
        stmt.bindString(3, entity.getStageId());
        stmt.bindLong(4, entity.getIsUnlocked() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsPurchased() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsTeacherPurchased() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsCertificateGenerated() ? 1L: 0L);
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(8, certificateId);
        }
 
        String stageReviewsInfo = entity.getStageReviewsInfo();
        if (stageReviewsInfo != null) {
            stmt.bindString(9, stageReviewsInfo);
        }
        stmt.bindLong(10, entity.getIsCompleted() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(UserStage entity) {
        // After the base class attaches the entity, the session is injected so the entity's lazy
        // relation getters and its own delete/update calls can work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row where these columns do not start at zero, as
        // in a joined select.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserStage readEntity(Cursor cursor, int offset) {
        UserStage entity = new UserStage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userType
            cursor.getString(offset + 2), // stageId
            cursor.getShort(offset + 3) != 0, // isUnlocked
            cursor.getShort(offset + 4) != 0, // isPurchased
            cursor.getShort(offset + 5) != 0, // isTeacherPurchased
            cursor.getShort(offset + 6) != 0, // isCertificateGenerated
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // certificateId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stageReviewsInfo
            cursor.getShort(offset + 9) != 0 // isCompleted
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserStage entity, int offset) {
        // Overwrites every field of an existing instance in place instead of creating a new one,
        // following the same offsets as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserType(cursor.getInt(offset + 1));
        entity.setStageId(cursor.getString(offset + 2));
        entity.setIsUnlocked(cursor.getShort(offset + 3) != 0);
        entity.setIsPurchased(cursor.getShort(offset + 4) != 0);
        entity.setIsTeacherPurchased(cursor.getShort(offset + 5) != 0);
        entity.setIsCertificateGenerated(cursor.getShort(offset + 6) != 0);
        entity.setCertificateId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setStageReviewsInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsCompleted(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserStage entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id and the key handed back to the
        // caller.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserStage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserStage entity) {
        // True once the entity has been inserted or loaded, since both paths set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls for this entity type.
        return true;
    }
    
    /**
     * Cached deep SELECT text, built once on first use by getSelectDeep.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The result lists the 10 UserStage columns under alias T, then the certificate
            // columns under T0, then the stage columns under T1. STAGE is joined on its "ID"
            // column, not "_id". Left joins keep user stages with no matching certificate or
            // stage, and those columns come back null. The trailing space lets callers append
            // "WHERE ..." directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCertificateDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getStageDao().getAllColumns());
            builder.append(" FROM USER_STAGE T");
            builder.append(" LEFT JOIN CERTIFICATE T0 ON T.\"CERTIFICATE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN STAGE T1 ON T.\"STAGE_ID\"=T1.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserStage loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the UserStage columns at offset 0, then moves the offset past them, 10 columns, to
        // the first certificate column, and later past the certificate columns to the first stage
        // column.
        UserStage entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The certificate result is assigned even when null, whereas the stage below is assigned
        // only when non-null, so a missing stage leaves the entity's current stage field
        // untouched.
        Certificate certificate = loadCurrentOther(daoSession.getCertificateDao(), cursor, offset);
        entity.setCertificate(certificate);
        offset += daoSession.getCertificateDao().getAllColumns().length;

        Stage stage = loadCurrentOther(daoSession.getStageDao(), cursor, offset);
         if(stage != null) {
            entity.setStage(stage);
        }

        return entity;    
    }

    public UserStage loadDeep(Long key) {
        // Requires a single primary-key column; a null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key fills the "?" placeholder that appendColumnsEqValue adds for the T."_id" column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, more than one row throws, and exactly one row is loaded; the
            // cursor is closed on every path by the finally block.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single load does not already hold the identity scope
            // lock, unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserStage objects. */
    public List<UserStage> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the cursor's row count; an empty cursor skips the loop and returns the empty
        // list.
        List<UserStage> list = new ArrayList<UserStage>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop and room reserved for count
            // entries, which is why loadCurrentDeep is called with lock=false inside.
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
    
    protected List<UserStage> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when reading throws, so callers must not use it afterwards.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserStage> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep select, so it must
        // start with its own keyword and use the T, T0, T1 aliases, for example queryDeep("WHERE
        // T."USER_TYPE"=?", "1"); the arguments fill its "?" placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
