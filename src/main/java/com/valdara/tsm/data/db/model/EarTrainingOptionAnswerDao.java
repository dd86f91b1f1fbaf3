/*
 * Maps EarTrainingOptionAnswer objects to the EAR_TRAINING_OPTION_ANSWER table, whose "_id"
 * INTEGER PRIMARY KEY column lets SQLite choose the key when none is given. The bind methods write
 * non-null fields into slots 1 to 4. An insert writes the resulting row id back into the entity.
 * The read methods turn NULL columns into null fields, and no session is handed to loaded
 * entities, since the answer type has no relation getters that need one.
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
 * DAO for table "EAR_TRAINING_OPTION_ANSWER".
*/
public class EarTrainingOptionAnswerDao extends AbstractDao<EarTrainingOptionAnswer, Long> {

    public static final String TABLENAME = "EAR_TRAINING_OPTION_ANSWER";

    /**
     * Properties of entity EarTrainingOptionAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps id to the "_id" column, unlike the upper-case names of the other columns; the true
         * flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImageUrl = new Property(1, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property KeyboardNotes = new Property(2, String.class, "keyboardNotes", false, "KEYBOARD_NOTES");
        public final static Property SibiliusUrl = new Property(3, String.class, "sibiliusUrl", false, "SIBILIUS_URL");
    }


    public EarTrainingOptionAnswerDao(DaoConfig config) {
        super(config);
    }
    
    public EarTrainingOptionAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" has no NOT NULL and is an INTEGER PRIMARY KEY, so a row inserted without an id
        // gets one chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"EAR_TRAINING_OPTION_ANSWER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMAGE_URL\" TEXT," + // 1: imageUrl
                "\"KEYBOARD_NOTES\" TEXT," + // 2: keyboardNotes
                "\"SIBILIUS_URL\" TEXT);"); // 3: sibiliusUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EAR_TRAINING_OPTION_ANSWER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EarTrainingOptionAnswer entity) {
        // Clears earlier bindings so a skipped null field is bound as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which on insert lets SQLite assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(2, imageUrl);
        }
 
        String keyboardNotes = entity.getKeyboardNotes();
        if (keyboardNotes != null) {
            stmt.bindString(3, keyboardNotes);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(4, sibiliusUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EarTrainingOptionAnswer entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(2, imageUrl);
        }
 
        String keyboardNotes = entity.getKeyboardNotes();
        if (keyboardNotes != null) {
            stmt.bindString(3, keyboardNotes);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(4, sibiliusUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL column reads back as a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EarTrainingOptionAnswer readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, columns 2 to 5 supply id, imageUrl, keyboardNotes and
        // sibiliusUrl.
        EarTrainingOptionAnswer entity = new EarTrainingOptionAnswer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // keyboardNotes
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sibiliusUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EarTrainingOptionAnswer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeyboardNotes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSibiliusUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EarTrainingOptionAnswer entity, long rowId) {
        // Writes the new row id into the entity so the object holds the key it was stored under;
        // an entity inserted with id null and given row id 7 ends with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EarTrainingOptionAnswer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EarTrainingOptionAnswer entity) {
        // An entity counts as having a key once id is non-null, which holds after an insert
        // through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
