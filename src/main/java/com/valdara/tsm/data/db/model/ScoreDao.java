/*
 * Maps Score objects to rows of the SCORE table and back for greenDAO, which calls these hooks to
 * create or drop the table, bind an entity's fields into insert and update statements, and build
 * or refill entities from a cursor. Every path uses the same fixed column order: the ordinal in
 * Properties, the column position in the CREATE statement, the bind index (ordinal plus one) and
 * the cursor column (offset plus ordinal) must all agree, so adding or moving a column means
 * changing all of them together. The row key is the Long id, held in the _id column and filled in
 * from the SQLite rowid after insert.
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
 * DAO for table "SCORE".
*/
public class ScoreDao extends AbstractDao<Score, Long> {

    /**
     * Must match the quoted table name written into the create and drop statements, or they will
     * point at different tables.
     */
    public static final String TABLENAME = "SCORE";

    /**
     * Properties of entity Score.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; key lookups and queries on it use the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScoreType = new Property(1, int.class, "scoreType", false, "SCORE_TYPE");
        public final static Property ScoreTypeId = new Property(2, Long.class, "scoreTypeId", false, "SCORE_TYPE_ID");
        public final static Property AttemptId = new Property(3, String.class, "attemptId", false, "ATTEMPT_ID");
        public final static Property TotalScore = new Property(4, int.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property TuneScore = new Property(5, int.class, "tuneScore", false, "TUNE_SCORE");
        public final static Property TimingScore = new Property(6, int.class, "timingScore", false, "TIMING_SCORE");
        public final static Property LessonScore = new Property(7, int.class, "lessonScore", false, "LESSON_SCORE");
        public final static Property SongDurationMilliSec = new Property(8, int.class, "songDurationMilliSec", false, "SONG_DURATION_MILLI_SEC");
        public final static Property TotalRecordingDurationMilliSec = new Property(9, int.class, "totalRecordingDurationMilliSec", false, "TOTAL_RECORDING_DURATION_MILLI_SEC");
        public final static Property SingableRecordingDurationMilliSec = new Property(10, int.class, "singableRecordingDurationMilliSec", false, "SINGABLE_RECORDING_DURATION_MILLI_SEC");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property IsVideo = new Property(11, boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property HasSynced = new Property(12, boolean.class, "hasSynced", false, "HAS_SYNCED");
        /**
         * Stored as a 64-bit INTEGER and read with getLong, unlike the int columns above, so
         * values beyond the int range survive a round trip.
         */
        public final static Property CompletionTimeStamp = new Property(13, long.class, "completionTimeStamp", false, "COMPLETION_TIME_STAMP");
        public final static Property ReviewData = new Property(14, String.class, "reviewData", false, "REVIEW_DATA");
    }


    public ScoreDao(DaoConfig config) {
        super(config);
    }
    
    public ScoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SCORE", so
        // calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting NULL
        // there makes SQLite assign the next row number. Only SCORE_TYPE_ID, ATTEMPT_ID and
        // REVIEW_DATA may be NULL, matching the nullable Long and String fields on Score.
        db.execSQL("CREATE TABLE " + constraint + "\"SCORE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCORE_TYPE\" INTEGER NOT NULL ," + // 1: scoreType
                "\"SCORE_TYPE_ID\" INTEGER," + // 2: scoreTypeId
                "\"ATTEMPT_ID\" TEXT," + // 3: attemptId
                "\"TOTAL_SCORE\" INTEGER NOT NULL ," + // 4: totalScore
                "\"TUNE_SCORE\" INTEGER NOT NULL ," + // 5: tuneScore
                "\"TIMING_SCORE\" INTEGER NOT NULL ," + // 6: timingScore
                "\"LESSON_SCORE\" INTEGER NOT NULL ," + // 7: lessonScore
                "\"SONG_DURATION_MILLI_SEC\" INTEGER NOT NULL ," + // 8: songDurationMilliSec
                "\"TOTAL_RECORDING_DURATION_MILLI_SEC\" INTEGER NOT NULL ," + // 9: totalRecordingDurationMilliSec
                "\"SINGABLE_RECORDING_DURATION_MILLI_SEC\" INTEGER NOT NULL ," + // 10: singableRecordingDurationMilliSec
                "\"IS_VIDEO\" INTEGER NOT NULL ," + // 11: isVideo
                "\"HAS_SYNCED\" INTEGER NOT NULL ," + // 12: hasSynced
                "\"COMPLETION_TIME_STAMP\" INTEGER NOT NULL ," + // 13: completionTimeStamp
                "\"REVIEW_DATA\" TEXT);"); // 14: reviewData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Score entity) {
        // Resets every parameter to NULL first, so a nullable field skipped below is written as
        // NULL instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite picks the rowid; a set id is written as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScoreType());
 
        Long scoreTypeId = entity.getScoreTypeId();
        if (scoreTypeId != null) {
            stmt.bindLong(3, scoreTypeId);
        }
 
        String attemptId = entity.getAttemptId();
        if (attemptId != null) {
            stmt.bindString(4, attemptId);
        }
        stmt.bindLong(5, entity.getTotalScore());
        stmt.bindLong(6, entity.getTuneScore());
        stmt.bindLong(7, entity.getTimingScore());
        stmt.bindLong(8, entity.getLessonScore());
        stmt.bindLong(9, entity.getSongDurationMilliSec());
        stmt.bindLong(10, entity.getTotalRecordingDurationMilliSec());
        stmt.bindLong(11, entity.getSingableRecordingDurationMilliSec());
        // Flags go in as 1L or 0L to fit the INTEGER NOT NULL column.
        stmt.bindLong(12, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(13, entity.getHasSynced() ? 1L: 0L);
        stmt.bindLong(14, entity.getCompletionTimeStamp());
 
        String reviewData = entity.getReviewData();
        if (reviewData != null) {
            stmt.bindString(15, reviewData);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement; the
     * two must be kept identical or stored rows will differ depending on which statement type is
     * used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Score entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScoreType());
 
        Long scoreTypeId = entity.getScoreTypeId();
        if (scoreTypeId != null) {
            stmt.bindLong(3, scoreTypeId);
        }
 
        String attemptId = entity.getAttemptId();
        if (attemptId != null) {
            stmt.bindString(4, attemptId);
        }
        stmt.bindLong(5, entity.getTotalScore());
        stmt.bindLong(6, entity.getTuneScore());
        stmt.bindLong(7, entity.getTimingScore());
        stmt.bindLong(8, entity.getLessonScore());
        stmt.bindLong(9, entity.getSongDurationMilliSec());
        stmt.bindLong(10, entity.getTotalRecordingDurationMilliSec());
        stmt.bindLong(11, entity.getSingableRecordingDurationMilliSec());
        stmt.bindLong(12, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(13, entity.getHasSynced() ? 1L: 0L);
        stmt.bindLong(14, entity.getCompletionTimeStamp());
 
        String reviewData = entity.getReviewData();
        if (reviewData != null) {
            stmt.bindString(15, reviewData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset plus
        // 0; a NULL _id comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Score readEntity(Cursor cursor, int offset) {
        // Builds a new Score from one row starting at offset, e.g. with offset 3 the total score
        // comes from cursor column 7. NOT NULL columns are read directly, while nullable ones are
        // checked with isNull first so that a NULL becomes a null field.
        Score entity = new Score( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // scoreType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // scoreTypeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attemptId
            cursor.getInt(offset + 4), // totalScore
            cursor.getInt(offset + 5), // tuneScore
            cursor.getInt(offset + 6), // timingScore
            cursor.getInt(offset + 7), // lessonScore
            cursor.getInt(offset + 8), // songDurationMilliSec
            cursor.getInt(offset + 9), // totalRecordingDurationMilliSec
            cursor.getInt(offset + 10), // singableRecordingDurationMilliSec
            cursor.getShort(offset + 11) != 0, // isVideo
            cursor.getShort(offset + 12) != 0, // hasSynced
            cursor.getLong(offset + 13), // completionTimeStamp
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // reviewData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Score entity, int offset) {
        // Refills an existing Score in place using the same column mapping, overwriting every
        // field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScoreType(cursor.getInt(offset + 1));
        entity.setScoreTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAttemptId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalScore(cursor.getInt(offset + 4));
        entity.setTuneScore(cursor.getInt(offset + 5));
        entity.setTimingScore(cursor.getInt(offset + 6));
        entity.setLessonScore(cursor.getInt(offset + 7));
        entity.setSongDurationMilliSec(cursor.getInt(offset + 8));
        entity.setTotalRecordingDurationMilliSec(cursor.getInt(offset + 9));
        entity.setSingableRecordingDurationMilliSec(cursor.getInt(offset + 10));
        entity.setIsVideo(cursor.getShort(offset + 11) != 0);
        entity.setHasSynced(cursor.getShort(offset + 12) != 0);
        entity.setCompletionTimeStamp(cursor.getLong(offset + 13));
        entity.setReviewData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Score entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, e.g. inserting a Score with a null id
        // into a table whose highest rowid is 9 typically yields rowId 10, so getId() then returns
        // 10 and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Score entity) {
        // Returns null both for a null entity and for one whose id is not set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Score entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument; true means the
        // entity already carries a row key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on Score rows.
        return true;
    }
    
}
