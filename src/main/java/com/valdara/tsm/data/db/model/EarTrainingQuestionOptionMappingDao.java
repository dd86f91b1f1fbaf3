/*
 * Maps EarTrainingQuestionOptionMapping objects to and from the
 * EAR_TRAINING_QUESTION_OPTION_MAPPING table for greenDAO: it creates the schema, binds fields
 * into statements, reads cursor rows back and handles keys after insert. Beyond single-table
 * reads, it offers a cached per-question query that resolves a question's mappings. It also offers
 * deep loads that LEFT JOIN EAR_TRAINING_OPTION, so each mapping arrives with its option already
 * set. The deep methods and attachEntity rely on the DaoSession passed to the two-argument
 * constructor.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "EAR_TRAINING_QUESTION_OPTION_MAPPING".
*/
public class EarTrainingQuestionOptionMappingDao extends AbstractDao<EarTrainingQuestionOptionMapping, Long> {

    public static final String TABLENAME = "EAR_TRAINING_QUESTION_OPTION_MAPPING";

    /**
     * Properties of entity EarTrainingQuestionOptionMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable; the 1-based bind index is ordinal
         * + 1 and the cursor column is offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        public final static Property OptionId = new Property(2, String.class, "optionId", false, "OPTION_ID");
        public final static Property IsAnswer = new Property(3, boolean.class, "isAnswer", false, "IS_ANSWER");
    }

    /**
     * Stays null with the one-argument constructor, which leaves attached entities without a
     * session.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use, then shared; guarded by this DAO's monitor.
     */
    private Query<EarTrainingQuestionOptionMapping> earTrainingQuestion_TrainingQuestionOptionMappingsQuery;

    public EarTrainingQuestionOptionMappingDao(DaoConfig config) {
        super(config);
    }
    
    public EarTrainingQuestionOptionMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so an insert that leaves it unbound gets a
        // generated id; IS_ANSWER holds the boolean as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"EAR_TRAINING_QUESTION_OPTION_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"OPTION_ID\" TEXT," + // 2: optionId
                "\"IS_ANSWER\" INTEGER NOT NULL );"); // 3: isAnswer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EAR_TRAINING_QUESTION_OPTION_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EarTrainingQuestionOptionMapping entity) {
        // Statements are reused across entities, so clearing first keeps a null field from
        // inheriting the previous entity's value; unbound parameters are stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(3, optionId);
        }
        // The boolean is stored as 1 or 0 because the column is INTEGER NOT NULL.
        stmt.bindLong(4, entity.getIsAnswer() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; the
     * two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EarTrainingQuestionOptionMapping entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(3, optionId);
        }
        stmt.bindLong(4, entity.getIsAnswer() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(EarTrainingQuestionOptionMapping entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so its lazy relation and its delete, update and refresh
        // calls work on rows this DAO loads.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for plain queries, later in
        // joined ones.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EarTrainingQuestionOptionMapping readEntity(Cursor cursor, int offset) {
        // Reads the columns in Properties order starting at offset; isAnswer is true for any
        // non-zero value, so a stored 1 reads back as true.
        EarTrainingQuestionOptionMapping entity = new EarTrainingQuestionOptionMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // optionId
            cursor.getShort(offset + 3) != 0 // isAnswer
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EarTrainingQuestionOptionMapping entity, int offset) {
        // Fills an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAnswer(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EarTrainingQuestionOptionMapping entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EarTrainingQuestionOptionMapping entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EarTrainingQuestionOptionMapping entity) {
        // Unlike getKey, this dereferences the entity; a null id means the row has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "trainingQuestionOptionMappings" to-many relationship of EarTrainingQuestion. */
    public List<EarTrainingQuestionOptionMapping> _queryEarTrainingQuestion_TrainingQuestionOptionMappings(String questionId) {
        // The lock lets only one thread build the shared query; later calls just reuse the cached
        // one.
        synchronized (this) {
            if (earTrainingQuestion_TrainingQuestionOptionMappingsQuery == null) {
                QueryBuilder<EarTrainingQuestionOptionMapping> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real question id is bound on each call
                // below.
                queryBuilder.where(Properties.QuestionId.eq(null));
                earTrainingQuestion_TrainingQuestionOptionMappingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter does not
        // disturb other threads running the same query.
        Query<EarTrainingQuestionOptionMapping> query = earTrainingQuestion_TrainingQuestionOptionMappingsQuery.forCurrentThread();
        query.setParameter(0, questionId);
        // No ORDER BY is set, so rows come in whatever order SQLite returns them; an id with no
        // rows yields an empty list.
        return query.list();
    }

    /**
     * Text of the deep SELECT, built on first use and reused after that.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Mapping columns come first under alias T, then the option's under T0; with four
            // mapping columns, the option's columns start at cursor index 4.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEarTrainingOptionDao().getAllColumns());
            builder.append(" FROM EAR_TRAINING_QUESTION_OPTION_MAPPING T");
            // LEFT JOIN keeps mappings whose OPTION_ID has no matching option; their option
            // columns come back NULL.
            builder.append(" LEFT JOIN EAR_TRAINING_OPTION T0 ON T.\"OPTION_ID\"=T0.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EarTrainingQuestionOptionMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        EarTrainingQuestionOptionMapping entity = loadCurrent(cursor, 0, lock);
        // Count of this entity's columns (4), which is where the T0 columns begin.
        int offset = getAllColumns().length;

        // Reads the joined option from that offset and sets it, which also stores its id as
        // optionId and as the resolved key, so getTrainingOption needs no extra load.
        EarTrainingOption trainingOption = loadCurrentOther(daoSession.getEarTrainingOptionDao(), cursor, offset);
        entity.setTrainingOption(trainingOption);

        return entity;    
    }

    public EarTrainingQuestionOptionMapping loadDeep(Long key) {
        // Deep loading by key is defined only for a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T primary-key column compared to a placeholder, which is filled by the
        // single argument below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held, unlike in the list loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<EarTrainingQuestionOptionMapping> loadAllDeepFromCursor(Cursor cursor) {
        // Sizing the list to the cursor count avoids regrowth; an empty cursor returns an empty
        // list without touching the identity scope.
        int count = cursor.getCount();
        List<EarTrainingQuestionOptionMapping> list = new ArrayList<EarTrainingQuestionOptionMapping>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, which is why each row below loads
                // with lock false; reserveRoom prepares the scope for count entries.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failing row from leaving the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<EarTrainingQuestionOptionMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even when reading fails.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EarTrainingQuestionOptionMapping> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select text, so it must be a complete clause using the
        // T and T0 aliases, such as WHERE T."QUESTION_ID"=?; selectionArg fills its placeholders
        // in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
