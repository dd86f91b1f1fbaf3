/*
 * Maps Technique objects to and from rows of the TECHNIQUE table for greenDAO, whose AbstractDao
 * drives the bind and read methods here. Column positions come from Properties: each field binds
 * at ordinal + 1 and is read at offset + ordinal. Keys are caller-supplied text ids, and the DAO
 * has no relation queries or session-dependent setup.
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
 * DAO for table "TECHNIQUE".
*/
public class TechniqueDao extends AbstractDao<Technique, String> {

    public static final String TABLENAME = "TECHNIQUE";

    /**
     * Properties of entity Technique.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the offsets in both readEntity
         * methods; changing one without the others misreads columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SubTitle = new Property(2, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property VideoUrl = new Property(3, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property SibiliusUrl = new Property(4, String.class, "sibiliusUrl", false, "SIBILIUS_URL");
    }


    public TechniqueDao(DaoConfig config) {
        super(config);
    }
    
    public TechniqueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: passing true creates the table only if it is missing, while passing false makes
        // a second call fail because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TECHNIQUE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SUB_TITLE\" TEXT," + // 2: subTitle
                "\"VIDEO_URL\" TEXT," + // 3: videoUrl
                "\"SIBILIUS_URL\" TEXT);"); // 4: sibiliusUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TECHNIQUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Technique entity) {
        // Cleared first because any null field binds nothing; without clearing, a reused statement
        // would keep the previous entity's value at that position instead of NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(3, subTitle);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(4, videoUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(5, sibiliusUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Technique entity) {
        // Same bindings as the DatabaseStatement variant above; both must change together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(3, subTitle);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(4, videoUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(5, sibiliusUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text id at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Technique readEntity(Cursor cursor, int offset) {
        // Every column is nullable text here, so each one maps NULL to null.
        Technique entity = new Technique( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sibiliusUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Technique entity, int offset) {
        // Refills an existing instance in place using the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSibiliusUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Technique entity, long rowId) {
        // The SQLite row id is ignored; the key stays the text id the caller set, which the NOT
        // NULL ID column requires before insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(Technique entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Technique entity) {
        // True as soon as the caller has set an id, whether or not the row has been stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
