/*
 * Maps EarTrainingOption objects to rows of the EAR_TRAINING_OPTION table through greenDAO. It
 * creates and drops the table, binds entity fields to statement parameters by column position, and
 * reads rows back from cursors. The text ID is supplied by the application, not taken from SQLite.
 * The deep-query methods add a cached LEFT JOIN to EAR_TRAINING_OPTION_ANSWER, so one cursor row
 * gives both the option and its linked answer, using the shared DaoSession to reach the answer
 * DAO.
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

/** 
 * DAO for table "EAR_TRAINING_OPTION".
*/
public class EarTrainingOptionDao extends AbstractDao<EarTrainingOption, String> {

    /**
     * The SQL strings below spell the table name out literally rather than using this constant, so
     * renaming the table means editing them too.
     */
    public static final String TABLENAME = "EAR_TRAINING_OPTION";

    /**
     * Properties of entity EarTrainingOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal. That ordinal is the cursor offset
         * used in readEntity and one less than the bind index used in bindValues; the true flag
         * marks Id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property AudioUrl = new Property(3, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property SibiliusUrl = new Property(4, String.class, "sibiliusUrl", false, "SIBILIUS_URL");
        /**
         * AnswerId is the only numeric column, stored as INTEGER, and it is the column
         * getSelectDeep joins on.
         */
        public final static Property AnswerId = new Property(5, Long.class, "answerId", false, "ANSWER_ID");
    }

    /**
     * Only the two-argument constructor sets this. attachEntity and every deep-query method read
     * it, so those need a DAO built with a session.
     */
    private DaoSession daoSession;


    public EarTrainingOptionDao(DaoConfig config) {
        super(config);
    }
    
    public EarTrainingOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " lets it be pasted straight before the quoted
        // table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the Properties order. ID is the only NOT NULL column, so every other
        // field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EAR_TRAINING_OPTION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"AUDIO_URL\" TEXT," + // 3: audioUrl
                "\"SIBILIUS_URL\" TEXT," + // 4: sibiliusUrl
                "\"ANSWER_ID\" INTEGER);"); // 5: answerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EAR_TRAINING_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EarTrainingOption entity) {
        // A prepared statement may be reused for several entities. Clearing it first makes each
        // null field skipped below go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are one-based, so each is the property ordinal plus one; for example text,
        // ordinal 1, binds at index 2.
        String id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, which means NULL, and the NOT NULL constraint on
            // ID rejects that row, so the id must be set before insert.
            stmt.bindString(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(4, audioUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(5, sibiliusUrl);
        }
 
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(6, answerId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EarTrainingOption entity) {
        // Does the same binding as the DatabaseStatement overload, but for the platform
        // SQLiteStatement; both must change together when a column is added.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(4, audioUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(5, sibiliusUrl);
        }
 
        Long answerId = entity.getAnswerId();
        if (answerId != null) {
            stmt.bindLong(6, answerId);
        }
    }

    @Override
    protected final void attachEntity(EarTrainingOption entity) {
        super.attachEntity(entity);
        // Runs after the superclass has registered the entity and gives it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is nonzero when this table's columns follow another table's columns in the
        // same cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public EarTrainingOption readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so SQL NULL comes back as Java null
        // and not as a value read by getString or getLong.
        EarTrainingOption entity = new EarTrainingOption( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audioUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sibiliusUrl
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // answerId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EarTrainingOption entity, int offset) {
        // Overwrites an existing instance in place from the same column offsets, which lets a
        // refresh reuse the object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSibiliusUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnswerId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(EarTrainingOption entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId passed in is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(EarTrainingOption entity) {
        // Gives a null key for a null entity instead of throwing; hasKey below dereferences its
        // argument without this check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EarTrainingOption entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cache for the joined SELECT text, built once on first use and reused by loadDeep and
     * queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns come first, under alias T, then the answer columns under T0;
            // loadCurrentDeep depends on that order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEarTrainingOptionAnswerDao().getAllColumns());
            builder.append(" FROM EAR_TRAINING_OPTION T");
            // A LEFT JOIN keeps options whose ANSWER_ID is NULL or matches no answer row, with all
            // T0 columns NULL for them.
            builder.append(" LEFT JOIN EAR_TRAINING_OPTION_ANSWER T0 ON T.\"ANSWER_ID\"=T0.\"_id\"");
            // The trailing space lets "WHERE " or a caller's clause be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EarTrainingOption loadCurrentDeep(Cursor cursor, boolean lock) {
        EarTrainingOption entity = loadCurrent(cursor, 0, lock);
        // The answer columns begin right after this table's six columns, so in a deep row the
        // answer starts at offset 6.
        int offset = getAllColumns().length;

        EarTrainingOptionAnswer trainingOptionAnswer = loadCurrentOther(daoSession.getEarTrainingOptionAnswerDao(), cursor, offset);
        entity.setTrainingOptionAnswer(trainingOptionAnswer);

        return entity;    
    }

    public EarTrainingOption loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary-key column, which the
        // single-value WHERE built below requires.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Copies the cached SELECT, so appending the WHERE clause leaves the cache unchanged.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as its decimal string to the single placeholder that
        // appendColumnsEqValue writes; key 42 is sent as "42" and compared with T."ID".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single load is not inside an identity-scope lock held
            // by the caller.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<EarTrainingOption> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes both the list and the identity scope's reserved room in advance.
        int count = cursor.getCount();
        List<EarTrainingOption> list = new ArrayList<EarTrainingOption>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Takes the identity-scope lock once for the whole loop, which is why each row is
                // loaded with lock=false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Releases the lock even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list without touching the identity scope.
        return list;
    }
    
    protected List<EarTrainingOption> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether or not reading succeeds, so callers must not use it
            // afterwards.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EarTrainingOption> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended right after the join with no keyword added, so it must
        // start with WHERE (or another clause) and may use the aliases T and T0, for example
        // queryDeep("WHERE T.\"ANSWER_ID\"=?", "7").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
