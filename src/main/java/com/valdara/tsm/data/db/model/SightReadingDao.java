/*
 * Maps SightReading objects to the SIGHT_READING table for greenDAO, keyed by the entity's own
 * String id rather than a database-assigned number. Binding writes the four string fields as
 * statement parameters one to four, and reading rebuilds or refills an entity from four cursor
 * columns starting at a given offset. All four fields are nullable in Java, so each is bound only
 * when set and checked with isNull when read.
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
 * DAO for table "SIGHT_READING".
*/
public class SightReadingDao extends AbstractDao<SightReading, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SIGHT_READING";

    /**
     * Properties of entity SightReading.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; the column is the text ID, so key lookups compare
         * strings.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property VideoUrl = new Property(2, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property SibiliusUrl = new Property(3, String.class, "sibiliusUrl", false, "SIBILIUS_URL");
    }


    public SightReadingDao(DaoConfig config) {
        super(config);
    }
    
    public SightReadingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so unlike an INTEGER key it is not the rowid and SQLite
        // never fills it in: an entity inserted without an id leaves the parameter NULL and fails
        // the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGHT_READING\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VIDEO_URL\" TEXT," + // 2: videoUrl
                "\"SIBILIUS_URL\" TEXT);"); // 3: sibiliusUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGHT_READING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SightReading entity) {
        // Clearing first makes any field skipped below, such as a null name, go in as NULL instead
        // of a value left from a previous bind.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(3, videoUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(4, sibiliusUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SightReading entity) {
        // Must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(3, videoUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(4, sibiliusUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from this entity's first column, which sits at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SightReading readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns map straight to id, name, videoUrl and sibiliusUrl; a larger
        // offset lets the entity's columns start later in a wider row.
        SightReading entity = new SightReading( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sibiliusUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SightReading entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSibiliusUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * The rowId from SQLite is ignored because the key is the string id already on the entity,
     * which is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(SightReading entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(SightReading entity) {
        // Null for a null entity or for an entity without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SightReading entity) {
        // Needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh of SightReading rows.
        return true;
    }
    
}
