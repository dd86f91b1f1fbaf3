/*
 * Maps TheoryQuestion entities to the THEORY_QUESTION table for greenDAO. bindValues writes the
 * four string fields to parameters 1 to 4, skipping nulls, and writes the two int fields to
 * parameters 5 and 6 on every call. readEntity reads them back from cursor columns offset to
 * offset+5. The primary key is the text id set by the caller. With a session, attachEntity gives
 * it to each entity so that getTheoryOptions can ask TheoryOptionDao for the question's options
 * and the entity's delete, update and refresh calls reach this DAO.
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
 * DAO for table "THEORY_QUESTION".
*/
public class TheoryQuestionDao extends AbstractDao<TheoryQuestion, String> {

    public static final String TABLENAME = "THEORY_QUESTION";

    /**
     * Properties of entity TheoryQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 line up with the cursor columns after the offset and with the bind
         * indexes minus one.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property SibiliusUrl = new Property(3, String.class, "sibiliusUrl", false, "SIBILIUS_URL");
        public final static Property QuestionType = new Property(4, int.class, "questionType", false, "QUESTION_TYPE");
        public final static Property OptionType = new Property(5, int.class, "optionType", false, "OPTION_TYPE");
    }

    /**
     * Stays null with the one-argument constructor; attached entities then cannot resolve their
     * options or run their active methods, and those calls throw DaoException.
     */
    private DaoSession daoSession;


    public TheoryQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public TheoryQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two type columns are NOT NULL because they come from primitive ints that are always
        // bound; the text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"THEORY_QUESTION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"SIBILIUS_URL\" TEXT," + // 3: sibiliusUrl
                "\"QUESTION_TYPE\" INTEGER NOT NULL ," + // 4: questionType
                "\"OPTION_TYPE\" INTEGER NOT NULL );"); // 5: optionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEORY_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TheoryQuestion entity) {
        // Reset so that a null field is stored as NULL rather than a value left over from the last
        // entity bound to this reused statement.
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
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(4, sibiliusUrl);
        }
        // Bound unconditionally; an int widens to long without loss, and zero is stored as 0, not
        // NULL.
        stmt.bindLong(5, entity.getQuestionType());
        stmt.bindLong(6, entity.getOptionType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TheoryQuestion entity) {
        // Mirrors the DatabaseStatement variant; keep both in step.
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
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(4, sibiliusUrl);
        }
        stmt.bindLong(5, entity.getQuestionType());
        stmt.bindLong(6, entity.getOptionType());
    }

    @Override
    protected final void attachEntity(TheoryQuestion entity) {
        super.attachEntity(entity);
        // After this call, getTheoryOptions on the entity can resolve its options instead of
        // throwing, as long as the session is not null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TheoryQuestion readEntity(Cursor cursor, int offset) {
        // questionType and optionType are read with getInt and no null check; with offset 0 they
        // come from columns 4 and 5.
        TheoryQuestion entity = new TheoryQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sibiliusUrl
            cursor.getInt(offset + 4), // questionType
            cursor.getInt(offset + 5) // optionType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TheoryQuestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSibiliusUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionType(cursor.getInt(offset + 4));
        entity.setOptionType(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TheoryQuestion entity, long rowId) {
        // The key is the caller's text id; the rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(TheoryQuestion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TheoryQuestion entity) {
        // An entity with no id has no key, and the NOT NULL ID column would reject it on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
