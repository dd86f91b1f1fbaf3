/*
 * Maps SongPractice entities to the SONG_PRACTICE table through greenDAO's AbstractDao, keyed by a
 * String id that the caller must supply, since updateKeyAfterInsert only hands back the entity's
 * own id. The two bindValues methods write entity fields into statement parameters and the two
 * readEntity methods read them back by column position, so both must keep the column order set in
 * createTable. Entities that are read or attached receive the DaoSession so they can resolve their
 * Song. The deep methods join SONG so a practice and its song come back from one query, and
 * _querySong_SongPractices lists the practices of one song in ORDER order.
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
 * DAO for table "SONG_PRACTICE".
*/
public class SongPracticeDao extends AbstractDao<SongPractice, String> {

    public static final String TABLENAME = "SONG_PRACTICE";

    /**
     * Properties of entity SongPractice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, equal to the bind index minus one
         * and to the cursor offset used in readEntity; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
        public final static Property AudioUrl = new Property(3, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property SongId = new Property(4, String.class, "songId", false, "SONG_ID");
        public final static Property IsAvailable = new Property(5, boolean.class, "isAvailable", false, "IS_AVAILABLE");
    }

    /**
     * Kept so attachEntity can hand it to entities and the deep queries can reach SongDao; the
     * one-argument constructor leaves it null.
     */
    private DaoSession daoSession;

    /**
     * Built lazily once by _querySong_SongPractices and reused on later calls; the build is
     * guarded by synchronizing on this DAO.
     */
    private Query<SongPractice> song_SongPracticesQuery;

    public SongPracticeDao(DaoConfig config) {
        super(config);
    }
    
    public SongPracticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is an SQL keyword, so every column name is double-quoted; ORDER and IS_AVAILABLE
        // are INTEGER NOT NULL to match their primitive Java types, while the TEXT columns accept
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_PRACTICE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ORDER\" INTEGER NOT NULL ," + // 2: order
                "\"AUDIO_URL\" TEXT," + // 3: audioUrl
                "\"SONG_ID\" TEXT," + // 4: songId
                "\"IS_AVAILABLE\" INTEGER NOT NULL );"); // 5: isAvailable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_PRACTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongPractice entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then simply left unbound and is written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getOrder());
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(4, audioUrl);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(5, songId);
        }
        // Booleans are stored as 1 or 0, which readEntity turns back into a boolean with getShort
        // != 0.
        stmt.bindLong(6, entity.getIsAvailable() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongPractice entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getOrder());
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(4, audioUrl);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(5, songId);
        }
        stmt.bindLong(6, entity.getIsAvailable() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(SongPractice entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this read a row whose SongPractice columns do not start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SongPractice readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their position; a deep query passes 0 here and reads the
        // joined Song columns after these.
        SongPractice entity = new SongPractice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // order
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audioUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // songId
            cursor.getShort(offset + 5) != 0 // isAvailable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SongPractice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrder(cursor.getInt(offset + 2));
        entity.setAudioUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSongId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsAvailable(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(SongPractice entity, long rowId) {
        // The key is a TEXT id chosen by the caller, not the SQLite row id, so rowId is ignored
        // and the entity's own id is returned; a null id stays null.
        return entity.getId();
    }
    
    @Override
    public String getKey(SongPractice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongPractice entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "songPractices" to-many relationship of Song. */
    public List<SongPractice> _querySong_SongPractices(String songId) {
        // Only the build of the shared query is synchronized, so two threads making the first call
        // cannot both build it.
        synchronized (this) {
            if (song_SongPracticesQuery == null) {
                QueryBuilder<SongPractice> queryBuilder = queryBuilder();
                // eq(null) only creates parameter 0 as a placeholder; the real song id is set on
                // each call below.
                queryBuilder.where(Properties.SongId.eq(null));
                // A raw order is used because ORDER must be quoted; T is the alias greenDAO gives
                // the main table.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                song_SongPracticesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb another thread's run. For songId "s1" the result is every row with SONG_ID 's1',
        // lowest ORDER first.
        Query<SongPractice> query = song_SongPracticesQuery.forCurrentThread();
        query.setParameter(0, songId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached: the SONG_PRACTICE columns under alias T, then every SONG column
        // under alias T0.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSongDao().getAllColumns());
            builder.append(" FROM SONG_PRACTICE T");
            // LEFT JOIN keeps practices whose SONG_ID matches no song; their T0 columns come back
            // NULL.
            builder.append(" LEFT JOIN SONG T0 ON T.\"SONG_ID\"=T0.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SongPractice loadCurrentDeep(Cursor cursor, boolean lock) {
        SongPractice entity = loadCurrent(cursor, 0, lock);
        // Song columns start right after this entity's columns; with six SONG_PRACTICE columns the
        // Song is read from index 6 onward.
        int offset = getAllColumns().length;

        Song song = loadCurrentOther(daoSession.getSongDao(), cursor, offset);
        entity.setSong(song);

        return entity;    
    }

    public SongPractice loadDeep(Long key) {
        // Fails unless the table has exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text for the single ? placeholder in the WHERE clause.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<SongPractice> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SongPractice> list = new ArrayList<SongPractice>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries, which is why each row is loaded with lock false; the unlock sits in finally
            // so an exception cannot leave the scope locked.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<SongPractice> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SongPractice> queryDeep(String where, String... selectionArg) {
        // The where string is appended verbatim after the join, so it must include the WHERE
        // keyword and qualify columns with T or T0, for example queryDeep("WHERE T.\"SONG_ID\"=?",
        // "s1"); the cursor is closed after the rows are read.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
