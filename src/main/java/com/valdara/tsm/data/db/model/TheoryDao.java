/*
 * Maps Theory entities to rows of the THEORY table for greenDAO, whose AbstractDao drives inserts,
 * loads and updates through the hooks here. Writes go through bindValues, which copies the four
 * string fields into statement parameters 1 to 4. Reads go through readEntity, which takes the
 * same fields from cursor columns offset to offset+3. The string ID is the primary key and is
 * supplied by the entity itself. When a session is given, attachEntity hands it to each attached
 * Theory so its relation getter and its delete, update and refresh methods can reach the database.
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
 * DAO for table "THEORY".
*/
public class TheoryDao extends AbstractDao<Theory, String> {

    public static final String TABLENAME = "THEORY";

    /**
     * Properties of entity Theory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property (0 to 3) matches both the cursor column after the offset
         * and the bind parameter minus one, so adding a column means shifting all three in step.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SubTitle = new Property(2, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property VideoUrl = new Property(3, String.class, "videoUrl", false, "VIDEO_URL");
    }

    /**
     * Null when built with the one-argument constructor; attachEntity then passes null, and the
     * entity's relation getter and active methods throw DaoException.
     */
    private DaoSession daoSession;


    public TheoryDao(DaoConfig config) {
        super(config);
    }
    
    public TheoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "THEORY", so
        // calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"THEORY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SUB_TITLE\" TEXT," + // 2: subTitle
                "\"VIDEO_URL\" TEXT);"); // 3: videoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Theory entity) {
        // Clearing first matters because statements are reused: a null field skips its bind, and
        // without the reset that parameter would keep the previous entity's value instead of
        // becoming NULL.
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
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Theory entity) {
        // Same binding as the DatabaseStatement variant; the two must stay identical or rows
        // written through either path would differ.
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
    }

    @Override
    protected final void attachEntity(Theory entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, so the session handed over here is
        // the one the entity's lazy relation lookup will use.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Theory readEntity(Cursor cursor, int offset) {
        // Column order follows Properties; with offset 2, for example, id is read from column 2
        // and videoUrl from column 5.
        Theory entity = new Theory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // videoUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Theory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Theory entity, long rowId) {
        // The key is the text id the caller set, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(Theory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Theory entity) {
        // A Theory without an id has no key, and inserting it would fail on the NOT NULL ID
        // column.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
