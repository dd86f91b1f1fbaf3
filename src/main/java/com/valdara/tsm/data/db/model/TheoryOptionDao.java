/*
 * Maps TheoryOption entities to the THEORY_OPTION table and supplies the query that lists the
 * options of one question. bindValues writes the six string fields to parameters 1 to 6, leaving
 * null fields as SQL NULL, and writes the boolean to parameter 7 as 1 or 0. readEntity reverses
 * this from cursor columns offset to offset+6. The text id is the primary key and is set by the
 * caller. The relation query is built once, shared by all threads, and given its question id on
 * each call; TheoryQuestion.getTheoryOptions is its caller.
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
 * DAO for table "THEORY_OPTION".
*/
public class TheoryOptionDao extends AbstractDao<TheoryOption, String> {

    public static final String TABLENAME = "THEORY_OPTION";

    /**
     * Properties of entity TheoryOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match the cursor column positions after the offset and the bind indexes
         * minus one; IsAnswer is the only property that is not a string.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property QuestionId = new Property(1, String.class, "questionId", false, "QUESTION_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property AudioUrl = new Property(4, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property SibiliusUrl = new Property(5, String.class, "sibiliusUrl", false, "SIBILIUS_URL");
        public final static Property IsAnswer = new Property(6, boolean.class, "isAnswer", false, "IS_ANSWER");
    }

    /**
     * Built lazily on first use and then reused; it is guarded by the synchronized block in the
     * relation query method.
     */
    private Query<TheoryOption> theoryQuestion_TheoryOptionsQuery;

    public TheoryOptionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; there is no attachEntity override because
     * TheoryOption keeps no session.
     */
    public TheoryOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_ANSWER is INTEGER NOT NULL because the boolean is always bound; the string columns
        // allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"THEORY_OPTION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: questionId
                "\"TEXT\" TEXT," + // 2: text
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"AUDIO_URL\" TEXT," + // 4: audioUrl
                "\"SIBILIUS_URL\" TEXT," + // 5: sibiliusUrl
                "\"IS_ANSWER\" INTEGER NOT NULL );"); // 6: isAnswer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEORY_OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TheoryOption entity) {
        // Reset so that fields skipped for being null become NULL instead of keeping values bound
        // for a previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(5, audioUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(6, sibiliusUrl);
        }
        // Always bound, unlike the strings: true becomes 1 and false becomes 0.
        stmt.bindLong(7, entity.getIsAnswer() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TheoryOption entity) {
        // Must mirror the DatabaseStatement variant field for field.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(5, audioUrl);
        }
 
        String sibiliusUrl = entity.getSibiliusUrl();
        if (sibiliusUrl != null) {
            stmt.bindString(6, sibiliusUrl);
        }
        stmt.bindLong(7, entity.getIsAnswer() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TheoryOption readEntity(Cursor cursor, int offset) {
        // With offset 0, questionId comes from column 1 and isAnswer from column 6; isAnswer is
        // true for any nonzero stored value, so 1 reads as true and 0 as false.
        TheoryOption entity = new TheoryOption( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // audioUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sibiliusUrl
            cursor.getShort(offset + 6) != 0 // isAnswer
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TheoryOption entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSibiliusUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Uses the same nonzero test as the constructor path, so both read variants agree.
        entity.setIsAnswer(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(TheoryOption entity, long rowId) {
        // The key is the caller-supplied text id; the rowId from SQLite is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(TheoryOption entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TheoryOption entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "theoryOptions" to-many relationship of TheoryQuestion. */
    public List<TheoryOption> _queryTheoryQuestion_TheoryOptions(String questionId) {
        // Locks on the DAO so two threads cannot both build and assign the shared query.
        synchronized (this) {
            if (theoryQuestion_TheoryOptionsQuery == null) {
                QueryBuilder<TheoryOption> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real question id is set below on each
                // call.
                queryBuilder.where(Properties.QuestionId.eq(null));
                theoryQuestion_TheoryOptionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setting its parameter
        // does not disturb a call running on another thread.
        Query<TheoryOption> query = theoryQuestion_TheoryOptionsQuery.forCurrentThread();
        query.setParameter(0, questionId);
        // Returns every option whose QUESTION_ID equals the argument; when no row matches, the
        // list is empty.
        return query.list();
    }

}
