/*
 * Maps UserSongPractice entities to and from the USER_SONG_PRACTICE SQLite table through
 * greenDAO's AbstractDao. The column order 0 to 5 in Properties is shared by createTable, by both
 * bindValues overloads (as bind indexes 1 to 6) and by the cursor readers (offset + 0 to offset +
 * 5), so all of them must change together. Entities this DAO attaches receive the DaoSession so
 * they can reach related data. The deep-load methods build one SELECT that left-joins the user
 * song, song practice and score tables, then split each row by column counts into the main entity
 * and its three related objects.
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
 * DAO for table "USER_SONG_PRACTICE".
*/
public class UserSongPracticeDao extends AbstractDao<UserSongPractice, Long> {

    public static final String TABLENAME = "USER_SONG_PRACTICE";

    /**
     * Properties of entity UserSongPractice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position; Id is the primary key and maps to
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserSongId = new Property(1, Long.class, "userSongId", false, "USER_SONG_ID");
        public final static Property SongPracticeId = new Property(2, String.class, "songPracticeId", false, "SONG_PRACTICE_ID");
        /**
         * Booleans are stored as INTEGER 0 or 1 and read back as true for any non-zero value.
         */
        public final static Property IsAttempted = new Property(3, boolean.class, "isAttempted", false, "IS_ATTEMPTED");
        public final static Property IsCompleted = new Property(4, boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property HighestScoreId = new Property(5, Long.class, "highestScoreId", false, "HIGHEST_SCORE_ID");
    }

    /**
     * Needed by attachEntity and by every deep-load method to reach the other DAOs, so deep loads
     * require the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and then reused for every later relation lookup.
     */
    private Query<UserSongPractice> userSong_UserSongPracticesQuery;

    /**
     * Leaves daoSession null, so attachEntity passes null to each entity and the deep-load paths
     * cannot find the other DAOs.
     */
    public UserSongPracticeDao(DaoConfig config) {
        super(config);
    }
    
    public UserSongPracticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id the SQLite row id, so inserting with a null id
        // lets SQLite pick one, which updateKeyAfterInsert then copies back; only the two flag
        // columns reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_SONG_PRACTICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_SONG_ID\" INTEGER," + // 1: userSongId
                "\"SONG_PRACTICE_ID\" TEXT," + // 2: songPracticeId
                "\"IS_ATTEMPTED\" INTEGER NOT NULL ," + // 3: isAttempted
                "\"IS_COMPLETED\" INTEGER NOT NULL ," + // 4: isCompleted
                "\"HIGHEST_SCORE_ID\" INTEGER);"); // 5: highestScoreId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored rows along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_SONG_PRACTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSongPractice entity) {
        // The statement is reused between entities, so old bindings are cleared first; any null
        // field below is simply left unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the column position in Properties.
            stmt.bindLong(1, id);
        }
 
        Long userSongId = entity.getUserSongId();
        if (userSongId != null) {
            stmt.bindLong(2, userSongId);
        }
 
        String songPracticeId = entity.getSongPracticeId();
        if (songPracticeId != null) {
            stmt.bindString(3, songPracticeId);
        }
        // The flags are primitives and always bound, as 1L for true and 0L for false, matching
        // their NOT NULL columns.
        stmt.bindLong(4, entity.getIsAttempted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(6, highestScoreId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain Android statement; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSongPractice entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userSongId = entity.getUserSongId();
        if (userSongId != null) {
            stmt.bindLong(2, userSongId);
        }
 
        String songPracticeId = entity.getSongPracticeId();
        if (songPracticeId != null) {
            stmt.bindString(3, songPracticeId);
        }
        stmt.bindLong(4, entity.getIsAttempted() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsCompleted() ? 1L: 0L);
 
        Long highestScoreId = entity.getHighestScoreId();
        if (highestScoreId != null) {
            stmt.bindLong(6, highestScoreId);
        }
    }

    @Override
    protected final void attachEntity(UserSongPractice entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its relation getters and active operations can
        // work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's block; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserSongPractice readEntity(Cursor cursor, int offset) {
        // The offset lets this reader start partway through a row, which the deep loads rely on
        // when the row also carries joined columns.
        UserSongPractice entity = new UserSongPractice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userSongId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songPracticeId
            cursor.getShort(offset + 3) != 0, // isAttempted
            cursor.getShort(offset + 4) != 0, // isCompleted
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // highestScoreId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSongPractice entity, int offset) {
        // Overwrites every field of an existing instance, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserSongId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSongPracticeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAttempted(cursor.getShort(offset + 3) != 0);
        entity.setIsCompleted(cursor.getShort(offset + 4) != 0);
        entity.setHighestScoreId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserSongPractice entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; for example an insert that landed as
        // row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserSongPractice entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSongPractice entity) {
        // Unlike getKey, this expects a non-null entity; a null id means the entity has not been
        // inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh write changes back into entity instances.
        return true;
    }
    
    /** Internal query to resolve the "userSongPractices" to-many relationship of UserSong. */
    public List<UserSongPractice> _queryUserSong_UserSongPractices(Long userSongId) {
        // Only the one-time build is locked, so two threads cannot both build and store the shared
        // query.
        synchronized (this) {
            if (userSong_UserSongPracticesQuery == null) {
                QueryBuilder<UserSongPractice> queryBuilder = queryBuilder();
                // The null in eq(null) is only a placeholder; each call sets the real value as
                // parameter 0.
                queryBuilder.where(Properties.UserSongId.eq(null));
                userSong_UserSongPracticesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // cannot disturb a lookup running on another thread.
        Query<UserSongPractice> query = userSong_UserSongPracticesQuery.forCurrentThread();
        query.setParameter(0, userSongId);
        return query.list();
    }

    /**
     * Cached deep SELECT text, built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns are listed as this table, then user song, song practice and score;
            // loadCurrentDeep reads them back in exactly this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserSongDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSongPracticeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getScoreDao().getAllColumns());
            // LEFT JOINs keep rows whose foreign key is null or matches nothing; the joined
            // columns then come back NULL.
            builder.append(" FROM USER_SONG_PRACTICE T");
            builder.append(" LEFT JOIN USER_SONG T0 ON T.\"USER_SONG_ID\"=T0.\"_id\"");
            // The text SONG_PRACTICE_ID is matched against the song practice table's "ID" column,
            // not an "_id".
            builder.append(" LEFT JOIN SONG_PRACTICE T1 ON T.\"SONG_PRACTICE_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN SCORE T2 ON T.\"HIGHEST_SCORE_ID\"=T2.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserSongPractice loadCurrentDeep(Cursor cursor, boolean lock) {
        UserSongPractice entity = loadCurrent(cursor, 0, lock);
        // Joined columns start after this table's six; for example the user song block begins at
        // index 6, and if it has k columns the song practice block begins at 6 + k.
        int offset = getAllColumns().length;

        UserSong userSong = loadCurrentOther(daoSession.getUserSongDao(), cursor, offset);
        entity.setUserSong(userSong);
        offset += daoSession.getUserSongDao().getAllColumns().length;

        SongPractice songPractice = loadCurrentOther(daoSession.getSongPracticeDao(), cursor, offset);
        entity.setSongPractice(songPractice);
        offset += daoSession.getSongPracticeDao().getAllColumns().length;

        Score highestScore = loadCurrentOther(daoSession.getScoreDao(), cursor, offset);
        // Score is the last block, so the offset needs no further advance.
        entity.setHighestScore(highestScore);

        return entity;    
    }

    public UserSongPractice loadDeep(Long key) {
        // Deep loading by key works only when the primary key is a single column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a T."_id" = ? condition; the key is passed as a string argument for that
        // placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws; the finally block closes the cursor
            // on every path, including the throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // This single-row load passes lock as true, letting loadCurrent lock the identity
            // scope on its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<UserSongPractice> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list; an empty cursor returns an empty list without ever locking.
        int count = cursor.getCount();
        List<UserSongPractice> list = new ArrayList<UserSongPractice>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch, which is why each row is
                // then loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<UserSongPractice> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether or not reading succeeds.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserSongPractice> queryDeep(String where, String... selectionArg) {
        // The where text is appended as given after the deep SELECT, so it must start with its own
        // keyword and use the T/T0/T1/T2 aliases, as in queryDeep("WHERE T.\"IS_COMPLETED\"=?",
        // "1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
