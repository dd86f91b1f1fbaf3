/*
 * Maps UserSong objects to and from the USER_SONG table for greenDAO's AbstractDao, keyed by a
 * Long in the _id column. bindValues writes the twelve fields to statement parameters 1 to 12, and
 * readEntity reads them back from cursor columns offset to offset+11, so both must keep the column
 * order fixed in Properties and createTable. attachEntity hands the shared DaoSession to each
 * entity, which the entity's lazy relation getters need. The deep methods build one SELECT with
 * LEFT JOINs to SONG, CURRICULUM, SCORE and CERTIFICATE and fill all four to-one relations from a
 * single cursor row.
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
 * DAO for table "USER_SONG".
*/
public class UserSongDao extends AbstractDao<UserSong, Long> {

    public static final String TABLENAME = "USER_SONG";

    /**
     * Properties of entity UserSong.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues uses ordinal plus one as the
         * parameter index, and readEntity uses offset plus ordinal. Id is the only primary-key
         * property and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, String.class, "songId", false, "SONG_ID");
        public final static Property CurriculumId = new Property(2, Long.class, "curriculumId", false, "CURRICULUM_ID");
        /**
         * Boolean properties are stored as INTEGER 0 or 1.
         */
        public final static Property IsRequiredSong = new Property(3, boolean.class, "isRequiredSong", false, "IS_REQUIRED_SONG");
        public final static Property IsAttempted = new Property(4, boolean.class, "isAttempted", false, "IS_ATTEMPTED");
        public final static Property IsCompleted = new Property(5, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property IsCertificateGenerated = new Property(6, boolean.class, "isCertificateGenerated", false, "IS_CERTIFICATE_GENERATED");
        public final static Property TotalScore = new Property(7, int.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property SongPracticeScore = new Property(8, int.class, "songPracticeScore", false, "SONG_PRACTICE_SCORE");
        public final static Property HighestScoreId = new Property(9, Long.class, "highestScoreId", false, "HIGHEST_SCORE_ID");
        public final static Property CertificateId = new Property(10, Long.class, "certificateId", false, "CERTIFICATE_ID");
        public final static Property CompletionTimeStamp = new Property(11, Long.class, "completionTimeStamp", false, "COMPLETION_TIME_STAMP");
    }

    /**
     * The deep-loading methods read DAOs from this field, so they require the two-argument
     * constructor.
     */
    private DaoSession daoSession;


    public UserSongDao(DaoConfig config) {
        super(config);
    }
    
    public UserSongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert that leaves
        // it unbound gets a key assigned that updateKeyAfterInsert copies back. Flags and scores
        // are NOT NULL to match their primitive Java types.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SONG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SONG_ID\" TEXT," + // 1: songId
                "\"CURRICULUM_ID\" INTEGER," + // 2: curriculumId
                "\"IS_REQUIRED_SONG\" INTEGER NOT NULL ," + // 3: isRequiredSong
                "\"IS_ATTEMPTED\" INTEGER NOT NULL ," + // 4: isAttempted
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 5: isCompleted
                "\"IS_CERTIFICATE_GENERATED\" INTEGER NOT NULL ," + // 6: isCertificateGenerated
                "\"TOTAL_SCORE\" INTEGER NOT NULL ," + // 7: totalScore
                "\"SONG_PRACTICE_SCORE\" INTEGER NOT NULL ," + // 8: songPracticeScore
                "\"HIGHEST_SCORE_ID\" INTEGER," + // 9: highestScoreId
                "\"CERTIFICATE_ID\" INTEGER," + // 10: certificateId
                "\"COMPLETION_TIME_STAMP\" INTEGER);"); // 11: completionTimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSong entity) {
        // Bindings are cleared first because the statement is reused; without this, a null field
        // would keep the previous entity's value instead of being bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }
 
        Long curriculumId = entity.getCurriculumId();
        if (curriculumId != null) {
            stmt.bindLong(3, curriculumId);
        }
        // Flags become 1 or 0; for example, isCompleted true binds 1 to parameter 6.
        stmt.bindLong(4, entity.getIsRequiredSong() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsAttempted() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsCertificateGenerated() ? 1L: 0L);
        // Parameter numbers are the Properties ordinals plus one: totalScore has ordinal 7 and
        // binds to parameter 8.
        stmt.bindLong(8, entity.getTotalScore());
        stmt.bindLong(9, entity.getSongPracticeScore());
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(10, highestScoreId);
        }
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(11, certificateId);
        }
 
        Long completionTimeStamp = entity.getCompletionTimeStamp();
        if (completionTimeStamp != null) {
            stmt.bindLong(12, completionTimeStamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSong entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }
 
        Long curriculumId = entity.getCurriculumId();
        if (curriculumId != null) {
            stmt.bindLong(3, curriculumId);
        }
        stmt.bindLong(4, entity.getIsRequiredSong() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsAttempted() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsCompleted() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsCertificateGenerated() ? 1L: 0L);
        stmt.bindLong(8, entity.getTotalScore());
        stmt.bindLong(9, entity.getSongPracticeScore());
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(10, highestScoreId);
        }
 
        Long certificateId = entity.getCertificateId();
        if (certificateId != null) {
            stmt.bindLong(11, certificateId);
        }
 
        Long completionTimeStamp = entity.getCompletionTimeStamp();
        if (completionTimeStamp != null) {
            stmt.bindLong(12, completionTimeStamp);
        }
    }

    @Override
    protected final void attachEntity(UserSong entity) {
        super.attachEntity(entity);
        // After the base attach step, gives the entity this DAO's session so its relation getters
        // and its delete, update and refresh calls work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's column block, so offset points at _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserSong readEntity(Cursor cursor, int offset) {
        // Values are read in Properties order starting at offset, which lets the same code read
        // the USER_SONG block of a joined deep query; any nonzero short counts as true.
        UserSong entity = new UserSong( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // songId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // curriculumId
            cursor.getShort(offset + 3) != 0, // isRequiredSong
            cursor.getShort(offset + 4) != 0, // isAttempted
            cursor.getShort(offset + 5) != 0, // isCompleted
            cursor.getShort(offset + 6) != 0, // isCertificateGenerated
            cursor.getInt(offset + 7), // totalScore
            cursor.getInt(offset + 8), // songPracticeScore
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // highestScoreId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // certificateId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // completionTimeStamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSong entity, int offset) {
        // Overwrites every column field in place. The to-one getters compare against the new ids
        // on their next call, while a loaded practice list stays as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurriculumId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsRequiredSong(cursor.getShort(offset + 3) != 0);
        entity.setIsAttempted(cursor.getShort(offset + 4) != 0);
        entity.setIsCompleted(cursor.getShort(offset + 5) != 0);
        entity.setIsCertificateGenerated(cursor.getShort(offset + 6) != 0);
        entity.setTotalScore(cursor.getInt(offset + 7));
        entity.setSongPracticeScore(cursor.getInt(offset + 8));
        entity.setHighestScoreId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCertificateId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCompletionTimeStamp(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSong entity, long rowId) {
        // Copies the row id that SQLite assigned on insert into the entity; with _id as INTEGER
        // PRIMARY KEY, that row id is the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSong entity) {
        // A null entity yields a null key here, whereas hasKey calls getId directly on its
        // argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSong entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows entities to be written back with update, which UserSong.update relies on.
        return true;
    }
    
    /**
     * Deep SELECT text, built on first use and then reused for the life of this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The aliases T and T0 to T3 prefix each table's columns, and the order of these lists
            // fixes the column offsets that loadCurrentDeep walks.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSongDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCurriculumDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getScoreDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getCertificateDao().getAllColumns());
            builder.append(" FROM USER_SONG T");
            // LEFT JOINs keep a USER_SONG row even when a linked row is missing, and the missing
            // side's columns then come back NULL. SONG is joined on its ID column, the other
            // tables on _id.
            builder.append(" LEFT JOIN SONG T0 ON T.\"SONG_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN CURRICULUM T1 ON T.\"CURRICULUM_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN SCORE T2 ON T.\"HIGHEST_SCORE_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN CERTIFICATE T3 ON T.\"CERTIFICATE_ID\"=T3.\"_id\"");
            // The trailing space lets callers append a WHERE or other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserSong loadCurrentDeep(Cursor cursor, boolean lock) {
        // The USER_SONG columns occupy positions 0 to 11, so the joined tables start at
        // getAllColumns().length, which is 12.
        UserSong entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Each related entity is read from its own block, and offset advances by that table's
        // column count before the next one, so this order must match the order of the SELECT
        // lists.
        Song song = loadCurrentOther(daoSession.getSongDao(), cursor, offset);
        // setSong also sets songId and marks the relation resolved, so a later getSong call
        // returns this object without a query.
        entity.setSong(song);
        // Example: if SONG had 5 columns, the curriculum block would start at 12 + 5 = 17.
        offset += daoSession.getSongDao().getAllColumns().length;

        Curriculum curriculum = loadCurrentOther(daoSession.getCurriculumDao(), cursor, offset);
        entity.setCurriculum(curriculum);
        offset += daoSession.getCurriculumDao().getAllColumns().length;

        Score highestScore = loadCurrentOther(daoSession.getScoreDao(), cursor, offset);
        entity.setHighestScore(highestScore);
        offset += daoSession.getScoreDao().getAllColumns().length;

        Certificate certificate = loadCurrentOther(daoSession.getCertificateDao(), cursor, offset);
        entity.setCertificate(certificate);

        return entity;    
    }

    public UserSong loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column; USER_SONG has only _id.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a placeholder for the primary-key column of alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text; for example, key 42 binds the string 42.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows give null, and more than one row throws IllegalStateException with the row
            // count; only a single row is loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because a single load is not wrapped in the identity-scope lock that
            // the list loader takes.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserSong> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized to the row count up front.
        List<UserSong> list = new ArrayList<UserSong>(count);
        
        // An empty cursor skips the lock and returns an empty list.
        if (cursor.moveToFirst()) {
            // If there is an identity scope, it is locked once for the whole loop and room is
            // reserved for count entries, which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock runs even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<UserSong> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserSong> queryDeep(String where, String... selectionArg) {
        // The where text follows the deep SELECT's trailing space, so it must begin with a clause
        // such as WHERE and may use the aliases T and T0 to T3. Example: WHERE T.IS_COMPLETED=?
        // with the argument 1 returns only completed rows.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
