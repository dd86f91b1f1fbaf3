/*
 * Maps Certificate objects to the CERTIFICATE table through greenDAO's AbstractDao, keyed by an
 * integer _id that is also SQLite's row id. createTable and dropTable manage the schema;
 * bindValues writes the six fields at indexes 1 to 6, readKey and readEntity read them back from a
 * cursor offset, and updateKeyAfterInsert stores the generated row id in the entity. Every column
 * position used here must match the Properties ordinals.
 */
package com.valdara.tsm.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "CERTIFICATE".
*/
public class CertificateDao extends AbstractDao<Certificate, Long> {

    public static final String TABLENAME = "CERTIFICATE";

    /**
     * Properties of entity Certificate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; each ordinal binds at index ordinal + 1, so Score at
         * ordinal 3 binds at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CertificateType = new Property(1, int.class, "certificateType", false, "CERTIFICATE_TYPE");
        public final static Property CertificateHolderId = new Property(2, Long.class, "certificateHolderId", false, "CERTIFICATE_HOLDER_ID");
        public final static Property Score = new Property(3, float.class, "score", false, "SCORE");
        public final static Property GradeLetter = new Property(4, String.class, "gradeLetter", false, "GRADE_LETTER");
        public final static Property CertificateUrl = new Property(5, String.class, "certificateUrl", false, "CERTIFICATE_URL");
    }


    public CertificateDao(DaoConfig config) {
        super(config);
    }
    
    public CertificateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CERTIFICATE_HOLDER_ID is nullable to match the Long field, while CERTIFICATE_TYPE and
        // SCORE are NOT NULL because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"CERTIFICATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CERTIFICATE_TYPE\" INTEGER NOT NULL ," + // 1: certificateType
                "\"CERTIFICATE_HOLDER_ID\" INTEGER," + // 2: certificateHolderId
                "\"SCORE\" REAL NOT NULL ," + // 3: score
                "\"GRADE_LETTER\" TEXT," + // 4: gradeLetter
                "\"CERTIFICATE_URL\" TEXT);"); // 5: certificateUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CERTIFICATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Certificate entity) {
        // Clearing first is what makes null fields end up NULL: statements are reused, and a
        // skipped index would otherwise keep the last entity's value.
        stmt.clearBindings();
 
        // An unbound id inserts NULL into _id, so SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCertificateType());
 
        Long certificateHolderId = entity.getCertificateHolderId();
        if (certificateHolderId != null) {
            stmt.bindLong(3, certificateHolderId);
        }
        // The float widens to double for binding; for example 87.5f binds exactly as 87.5.
        stmt.bindDouble(4, entity.getScore());
 
        String gradeLetter = entity.getGradeLetter();
        if (gradeLetter != null) {
            stmt.bindString(5, gradeLetter);
        }
 
        String certificateUrl = entity.getCertificateUrl();
        if (certificateUrl != null) {
            stmt.bindString(6, certificateUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Certificate entity) {
        // Keeps the same bindings as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCertificateType());
 
        Long certificateHolderId = entity.getCertificateHolderId();
        if (certificateHolderId != null) {
            stmt.bindLong(3, certificateHolderId);
        }
        stmt.bindDouble(4, entity.getScore());
 
        String gradeLetter = entity.getGradeLetter();
        if (gradeLetter != null) {
            stmt.bindString(5, gradeLetter);
        }
 
        String certificateUrl = entity.getCertificateUrl();
        if (certificateUrl != null) {
            stmt.bindString(6, certificateUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, giving the row's key without building the
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Certificate readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a NULL id or holder id as null instead of reading a number.
        Certificate entity = new Certificate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // certificateType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // certificateHolderId
            cursor.getFloat(offset + 3), // score
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gradeLetter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // certificateUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Certificate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCertificateType(cursor.getInt(offset + 1));
        entity.setCertificateHolderId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // getFloat narrows the stored REAL back to float.
        entity.setScore(cursor.getFloat(offset + 3));
        entity.setGradeLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCertificateUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Certificate entity, long rowId) {
        // Writes the SQLite row id into the entity so later update and delete calls find the row;
        // for example the first insert into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Certificate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Certificate entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() rewrite existing rows matched by _id.
        return true;
    }
    
}
