/*
 * Maps UserEarTrainingQuestionAttempt objects to and from rows of one SQLite table through
 * greenDAO's AbstractDao, keyed by a Long row id held in the _id column. The static createTable
 * and dropTable build and remove the schema. The two bindValues overloads write an entity's fields
 * into statements in column order, and the readEntity methods rebuild entities from a cursor
 * starting at a given column offset. After an insert, updateKeyAfterInsert copies SQLite's row id
 * back into the entity. _queryUserEarTrainingAttempt_Attempts lists the attempt rows whose
 * attempt-id column equals a given value, reusing one lazily built query.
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
 * DAO for table "USER_EAR_TRAINING_QUESTION_ATTEMPT".
*/
public class UserEarTrainingQuestionAttemptDao extends AbstractDao<UserEarTrainingQuestionAttempt, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "USER_EAR_TRAINING_QUESTION_ATTEMPT";

    /**
     * Properties of entity UserEarTrainingQuestionAttempt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: readEntity reads that ordinal plus
         * the cursor offset, and bindValues binds it at ordinal plus one. The true flag marks Id
         * as the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserEarTrainingQuestionMappingId = new Property(1, Long.class, "userEarTrainingQuestionMappingId", false, "USER_EAR_TRAINING_QUESTION_MAPPING_ID");
        public final static Property UserEarTrainingAttemptId = new Property(2, Long.class, "userEarTrainingAttemptId", false, "USER_EAR_TRAINING_ATTEMPT_ID");
        public final static Property OptionId = new Property(3, String.class, "optionId", false, "OPTION_ID");
        public final static Property QuestionId = new Property(4, String.class, "questionId", false, "QUESTION_ID");
        /**
         * A primitive boolean, so it is never null; it is stored as 1 or 0 in a NOT NULL column.
         */
        public final static Property HasSynced = new Property(5, boolean.class, "hasSynced", false, "HAS_SYNCED");
    }

    /**
     * Built once on first use by _queryUserEarTrainingAttempt_Attempts and reused for every later
     * call; the null check and build run under this DAO's monitor.
     */
    private Query<UserEarTrainingQuestionAttempt> userEarTrainingAttempt_AttemptsQuery;

    public UserEarTrainingQuestionAttemptDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao; this DAO keeps no reference of its own to it.
     */
    public UserEarTrainingQuestionAttemptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals and bind indexes. _id as INTEGER
        // PRIMARY KEY is SQLite's row id, so a row inserted with no id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_EAR_TRAINING_QUESTION_ATTEMPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_EAR_TRAINING_QUESTION_MAPPING_ID\" INTEGER," + // 1: userEarTrainingQuestionMappingId
                "\"USER_EAR_TRAINING_ATTEMPT_ID\" INTEGER," + // 2: userEarTrainingAttemptId
                "\"OPTION_ID\" TEXT," + // 3: optionId
                "\"QUESTION_ID\" TEXT," + // 4: questionId
                "\"HAS_SYNCED\" INTEGER NOT NULL );"); // 5: hasSynced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_EAR_TRAINING_QUESTION_ATTEMPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEarTrainingQuestionAttempt entity) {
        // clearBindings resets every parameter to NULL, so a field skipped below because it is
        // null is written as NULL rather than keeping a value left from an earlier entity on this
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal 0 goes to index 1. Leaving the id unbound
            // inserts NULL, and SQLite then picks the row id.
            stmt.bindLong(1, id);
        }
 
        Long userEarTrainingQuestionMappingId = entity.getUserEarTrainingQuestionMappingId();
        if (userEarTrainingQuestionMappingId != null) {
            stmt.bindLong(2, userEarTrainingQuestionMappingId);
        }
 
        Long userEarTrainingAttemptId = entity.getUserEarTrainingAttemptId();
        if (userEarTrainingAttemptId != null) {
            stmt.bindLong(3, userEarTrainingAttemptId);
        }
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(4, optionId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        // The flag becomes an integer: true binds 1, false binds 0.
        stmt.bindLong(6, entity.getHasSynced() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. A column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEarTrainingQuestionAttempt entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userEarTrainingQuestionMappingId = entity.getUserEarTrainingQuestionMappingId();
        if (userEarTrainingQuestionMappingId != null) {
            stmt.bindLong(2, userEarTrainingQuestionMappingId);
        }
 
        Long userEarTrainingAttemptId = entity.getUserEarTrainingAttemptId();
        if (userEarTrainingAttemptId != null) {
            stmt.bindLong(3, userEarTrainingAttemptId);
        }
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(4, optionId);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(5, questionId);
        }
        stmt.bindLong(6, entity.getHasSynced() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; it is non-zero when
        // the row also carries another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserEarTrainingQuestionAttempt readEntity(Cursor cursor, int offset) {
        // NULL columns become null for the wrapper types. hasSynced is true for any non-zero
        // value, so 1 gives true and 0 gives false.
        UserEarTrainingQuestionAttempt entity = new UserEarTrainingQuestionAttempt( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userEarTrainingQuestionMappingId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userEarTrainingAttemptId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // optionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // questionId
            cursor.getShort(offset + 5) != 0 // hasSynced
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserEarTrainingQuestionAttempt entity, int offset) {
        // Overwrites each field of an existing entity in place, using the same column layout as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserEarTrainingQuestionMappingId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserEarTrainingAttemptId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOptionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasSynced(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserEarTrainingQuestionAttempt entity, long rowId) {
        // Stores the row id SQLite assigned, so getKey and hasKey see it afterwards. For example,
        // an entity inserted with a null id that lands at row 7 then returns 7 from getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserEarTrainingQuestionAttempt entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEarTrainingQuestionAttempt entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "attempts" to-many relationship of UserEarTrainingAttempt. */
    public List<UserEarTrainingQuestionAttempt> _queryUserEarTrainingAttempt_Attempts(Long userEarTrainingAttemptId) {
        synchronized (this) {
            if (userEarTrainingAttempt_AttemptsQuery == null) {
                QueryBuilder<UserEarTrainingQuestionAttempt> queryBuilder = queryBuilder();
                // eq(null) only reserves placeholder parameter 0; each call sets the real value
                // below.
                queryBuilder.where(Properties.UserEarTrainingAttemptId.eq(null));
                userEarTrainingAttempt_AttemptsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting its
        // parameter does not disturb a concurrent call on another thread.
        Query<UserEarTrainingQuestionAttempt> query = userEarTrainingAttempt_AttemptsQuery.forCurrentThread();
        query.setParameter(0, userEarTrainingAttemptId);
        // Returns an empty list when no row matches. A null id compares with SQL = against NULL,
        // which matches no rows.
        return query.list();
    }

}
