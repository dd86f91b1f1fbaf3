/*
 * Maps Award objects to the AWARD table through greenDAO's AbstractDao, keyed by the text ID
 * column. createTable and dropTable manage the schema, bindValues writes the five fields at
 * statement indexes 1 to 5, and readKey and readEntity read them from cursor columns offset + 0 to
 * offset + 4. The offset lets the same readers work on joined rows where AWARD's columns follow
 * another table's, as in AwardEventMappingDao's deep queries.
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
 * DAO for table "AWARD".
*/
public class AwardDao extends AbstractDao<Award, String> {

    public static final String TABLENAME = "AWARD";

    /**
     * Properties of entity Award.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are cursor positions and, plus one, bind indexes; Id is flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Known = new Property(3, boolean.class, "known", false, "KNOWN");
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
    }


    public AwardDao(DaoConfig config) {
        super(config);
    }
    
    public AwardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TITLE and DESCRIPTION accept NULL, while KNOWN and CATEGORY are NOT NULL because they
        // hold Java primitives that always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"AWARD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"KNOWN\" INTEGER NOT NULL ," + // 3: known
                "\"CATEGORY\" INTEGER NOT NULL );"); // 4: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AWARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Award entity) {
        // Clearing first matters because statements are reused: an entity with a null title would
        // otherwise carry the previous row's title into this one.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // SQLite has no boolean type, so true becomes 1 and false 0; readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(4, entity.getKnown() ? 1L: 0L);
        stmt.bindLong(5, entity.getCategory());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Award entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // Mirrors the DatabaseStatement overload; change both together.
        stmt.bindLong(4, entity.getKnown() ? 1L: 0L);
        stmt.bindLong(5, entity.getCategory());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Award readEntity(Cursor cursor, int offset) {
        // Columns are read in ordinal order; nullable text columns map NULL to null, and a stored
        // known of 2 would still read as true because any nonzero short counts.
        Award entity = new Award( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getShort(offset + 3) != 0, // known
            cursor.getInt(offset + 4) // category
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Award entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKnown(cursor.getShort(offset + 3) != 0);
        entity.setCategory(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Award entity, long rowId) {
        // Award ids are supplied by the caller, so the SQLite row id is ignored and the existing
        // id is kept.
        return entity.getId();
    }
    
    @Override
    public String getKey(Award entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Award entity) {
        // Expects a non-null entity, unlike getKey above.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
