/*
 * Maps Teacher objects to and from rows of the TEACHER table for greenDAO, with column positions
 * fixed by Properties for both binding and reading. Unlike stage keys, teacher keys are numeric
 * and may be assigned by SQLite on insert, and the DAO writes them back into the entity. It also
 * supplies the per-stage lookup that Stage uses to resolve its teachers.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "TEACHER".
*/
public class TeacherDao extends AbstractDao<Teacher, Long> {

    public static final String TABLENAME = "TEACHER";

    /**
     * Properties of entity Teacher.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id and holds a Long; ordinals match the CREATE TABLE column
         * order and the cursor offsets used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(2, int.class, "gender", false, "GENDER");
        public final static Property ProfileImageUrl = new Property(3, String.class, "profileImageUrl", false, "PROFILE_IMAGE_URL");
        public final static Property StageId = new Property(4, String.class, "stageId", false, "STAGE_ID");
    }

    /**
     * Compiled once on first use and guarded by this DAO's monitor.
     */
    private Query<Teacher> stage_TeachersQuery;

    public TeacherDao(DaoConfig config) {
        super(config);
    }
    
    public TeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's row id, so inserting a Teacher with
        // a null id lets SQLite pick one; GENDER is NOT NULL because gender is a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"GENDER\" INTEGER NOT NULL ," + // 2: gender
                "\"PROFILE_IMAGE_URL\" TEXT," + // 3: profileImageUrl
                "\"STAGE_ID\" TEXT);"); // 4: stageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Teacher entity) {
        // Cleared first so that a null id, name, image URL or stage id from this entity binds NULL
        // instead of leaving a value from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 unbound when id is null is what lets SQLite assign the row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getGender());
 
        String profileImageUrl = entity.getProfileImageUrl();
        if (profileImageUrl != null) {
            stmt.bindString(4, profileImageUrl);
        }
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(5, stageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Teacher entity) {
        // Must match the DatabaseStatement variant above, position for position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getGender());
 
        String profileImageUrl = entity.getProfileImageUrl();
        if (profileImageUrl != null) {
            stmt.bindString(4, profileImageUrl);
        }
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(5, stageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the row's _id is NULL, otherwise the numeric key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Teacher readEntity(Cursor cursor, int offset) {
        // Gender is read as a plain int since its column cannot be NULL; every other column falls
        // back to null.
        Teacher entity = new Teacher( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // gender
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // profileImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // stageId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Teacher entity, int offset) {
        // Same column mapping as the constructing readEntity, written into an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.getInt(offset + 2));
        entity.setProfileImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStageId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Teacher entity, long rowId) {
        // Example: inserting a Teacher with a null id that SQLite stores as row 42 sets the
        // entity's id to 42 and returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Teacher entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Teacher entity) {
        // False for a teacher that has not yet been inserted and has a null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "teachers" to-many relationship of Stage. */
    public List<Teacher> _queryStage_Teachers(String stageId) {
        synchronized (this) {
            if (stage_TeachersQuery == null) {
                QueryBuilder<Teacher> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0, filled below with the requested
                // stageId; no ordering is set, so teachers come back in whatever order SQLite
                // returns them.
                queryBuilder.where(Properties.StageId.eq(null));
                stage_TeachersQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the compiled query, so setting the parameter does not
        // race with other callers.
        Query<Teacher> query = stage_TeachersQuery.forCurrentThread();
        query.setParameter(0, stageId);
        return query.list();
    }

}
