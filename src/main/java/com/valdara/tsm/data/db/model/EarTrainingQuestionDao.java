/*
 * Maps EarTrainingQuestion objects to the EAR_TRAINING_QUESTION table through greenDAO. It creates
 * and drops the table, binds fields to statement parameters by column position, and builds or
 * refreshes entities from cursor rows. The text ID is supplied by the application, so an insert
 * keeps it instead of taking SQLite's row id. attachEntity hands the session to each entity, which
 * then resolves its option mappings lazily and can run its own delete, update and refresh.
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
 * DAO for table "EAR_TRAINING_QUESTION".
*/
public class EarTrainingQuestionDao extends AbstractDao<EarTrainingQuestion, String> {

    public static final String TABLENAME = "EAR_TRAINING_QUESTION";

    /**
     * Properties of entity EarTrainingQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property AudioUrl = new Property(2, String.class, "audioUrl", false, "AUDIO_URL");
        /**
         * OptionType is a primitive int, so it is never null, which matches its NOT NULL column.
         */
        public final static Property OptionType = new Property(3, int.class, "optionType", false, "OPTION_TYPE");
    }

    /**
     * Set only by the two-argument constructor and passed to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public EarTrainingQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public EarTrainingQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID and OPTION_TYPE are the only NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"EAR_TRAINING_QUESTION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"AUDIO_URL\" TEXT," + // 2: audioUrl
                "\"OPTION_TYPE\" INTEGER NOT NULL );"); // 3: optionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EAR_TRAINING_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EarTrainingQuestion entity) {
        // Clearing first makes any null field skipped below go in as NULL rather than keep a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(3, audioUrl);
        }
        // Bound with no null check because the int getter cannot return null.
        stmt.bindLong(4, entity.getOptionType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EarTrainingQuestion entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep the two
        // identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(3, audioUrl);
        }
        stmt.bindLong(4, entity.getOptionType());
    }

    @Override
    protected final void attachEntity(EarTrainingQuestion entity) {
        super.attachEntity(entity);
        // The entity's __setDaoSession also fetches this DAO from the session. A null session
        // leaves the entity detached, and its relation getter and delete, update and refresh then
        // throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public EarTrainingQuestion readEntity(Cursor cursor, int offset) {
        EarTrainingQuestion entity = new EarTrainingQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audioUrl
            cursor.getInt(offset + 3) // optionType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EarTrainingQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudioUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOptionType(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(EarTrainingQuestion entity, long rowId) {
        // The text id is the key, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(EarTrainingQuestion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EarTrainingQuestion entity) {
        // Dereferences the entity, so unlike getKey it fails on null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
