/*
 * Stores UserEarTrainingQuestionMapping objects in a two-column SQLite table through greenDAO's
 * AbstractDao: a Long _id primary key and a nullable Long ear-training id. bindValues writes the
 * fields into statements by 1-based index, and readKey and readEntity read them back from a cursor
 * starting at a column offset. updateKeyAfterInsert stores the new row id on the entity.
 * _queryUserEarTraining_UserEarTrainingQuestionMappings lists the mappings whose
 * USER_EAR_TRAINING_ID equals a given id through one cached query.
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
 * DAO for table "USER_EAR_TRAINING_QUESTION_MAPPING".
*/
public class UserEarTrainingQuestionMappingDao extends AbstractDao<UserEarTrainingQuestionMapping, Long> {

    public static final String TABLENAME = "USER_EAR_TRAINING_QUESTION_MAPPING";

    /**
     * Properties of entity UserEarTrainingQuestionMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in _id and ordinal 1 the ear-training id. These ordinals
         * are the cursor offsets used by readEntity and, plus one, the bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserEarTrainingId = new Property(1, Long.class, "userEarTrainingId", false, "USER_EAR_TRAINING_ID");
    }

    /**
     * Built lazily by the relationship query method and then shared across calls.
     */
    private Query<UserEarTrainingQuestionMapping> userEarTraining_UserEarTrainingQuestionMappingsQuery;

    public UserEarTrainingQuestionMappingDao(DaoConfig config) {
        super(config);
    }
    
    public UserEarTrainingQuestionMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement includes IF NOT EXISTS, so an existing table is left
        // untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's row id, so an insert without an id is given one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_EAR_TRAINING_QUESTION_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_EAR_TRAINING_ID\" INTEGER);"); // 1: userEarTrainingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_EAR_TRAINING_QUESTION_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEarTrainingQuestionMapping entity) {
        // Clearing first makes every field skipped below bind as NULL instead of keeping a value
        // from the previous use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is column ordinal 0; an unbound id lets SQLite assign the row id.
            stmt.bindLong(1, id);
        }
 
        Long userEarTrainingId = entity.getUserEarTrainingId();
        if (userEarTrainingId != null) {
            stmt.bindLong(2, userEarTrainingId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEarTrainingQuestionMapping entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userEarTrainingId = entity.getUserEarTrainingId();
        if (userEarTrainingId != null) {
            stmt.bindLong(2, userEarTrainingId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserEarTrainingQuestionMapping readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null Long; offset shifts the reads when this entity's columns
        // do not start at column 0.
        UserEarTrainingQuestionMapping entity = new UserEarTrainingQuestionMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // userEarTrainingId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserEarTrainingQuestionMapping entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserEarTrainingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserEarTrainingQuestionMapping entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity. For example, an insert that
        // creates row 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserEarTrainingQuestionMapping entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEarTrainingQuestionMapping entity) {
        // Dereferences entity, so a null argument is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "userEarTrainingQuestionMappings" to-many relationship of UserEarTraining. */
    public List<UserEarTrainingQuestionMapping> _queryUserEarTraining_UserEarTrainingQuestionMappings(Long userEarTrainingId) {
        synchronized (this) {
            if (userEarTraining_UserEarTrainingQuestionMappingsQuery == null) {
                QueryBuilder<UserEarTrainingQuestionMapping> queryBuilder = queryBuilder();
                // eq(null) only creates placeholder parameter 0, filled per call below.
                queryBuilder.where(Properties.UserEarTrainingId.eq(null));
                userEarTraining_UserEarTrainingQuestionMappingsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets concurrent callers set different parameters without
        // interfering.
        Query<UserEarTrainingQuestionMapping> query = userEarTraining_UserEarTrainingQuestionMappingsQuery.forCurrentThread();
        query.setParameter(0, userEarTrainingId);
        // Gives an empty list when nothing matches; a null userEarTrainingId matches no rows,
        // because SQL = never holds against NULL.
        return query.list();
    }

}
