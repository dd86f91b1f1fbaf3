/*
 * Maps SongSorterMapping rows, each linking a sorter id to a song id at a position, to the
 * SONG_SORTER_MAPPING table through greenDAO's AbstractDao, keyed by a Long _id that SQLite
 * assigns on insert. bindValues and readEntity share the column order of createTable, and
 * attachEntity gives each entity the DaoSession so it can load its Song. The deep methods join
 * SONG so a mapping and its song are read from one cursor: getSelectDeep builds the SQL,
 * loadCurrentDeep splits a row into both entities, and loadDeep, loadAllDeepFromCursor and
 * queryDeep run it for one or many rows.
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
 * DAO for table "SONG_SORTER_MAPPING".
*/
public class SongSorterMappingDao extends AbstractDao<SongSorterMapping, Long> {

    public static final String TABLENAME = "SONG_SORTER_MAPPING";

    /**
     * Properties of entity SongSorterMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable puts no foreign-key constraint on SORTER_ID or SONG_ID; the deep queries
         * join only on SONG_ID.
         */
        public final static Property SorterId = new Property(1, Long.class, "sorterId", false, "SORTER_ID");
        public final static Property SongId = new Property(2, String.class, "songId", false, "SONG_ID");
        public final static Property OrderNo = new Property(3, int.class, "orderNo", false, "ORDER_NO");
    }

    /**
     * Needed by attachEntity and by the deep queries to reach SongDao; the one-argument
     * constructor leaves it null.
     */
    private DaoSession daoSession;


    public SongSorterMappingDao(DaoConfig config) {
        super(config);
    }
    
    public SongSorterMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id declared INTEGER PRIMARY KEY is SQLite's row id, so an insert without an id gets
        // one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_SORTER_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SORTER_ID\" INTEGER," + // 1: sorterId
                "\"SONG_ID\" TEXT," + // 2: songId
                "\"ORDER_NO\" INTEGER NOT NULL );"); // 3: orderNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_SORTER_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongSorterMapping entity) {
        // Clearing is required because the statement is reused; a null sorterId or songId stays
        // unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sorterId = entity.getSorterId();
        if (sorterId != null) {
            stmt.bindLong(2, sorterId);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }
        stmt.bindLong(4, entity.getOrderNo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongSorterMapping entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sorterId = entity.getSorterId();
        if (sorterId != null) {
            stmt.bindLong(2, sorterId);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }
        stmt.bindLong(4, entity.getOrderNo());
    }

    @Override
    protected final void attachEntity(SongSorterMapping entity) {
        super.attachEntity(entity);
        // Without this, the entity's getSong, update, delete and refresh would throw for lack of a
        // session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SongSorterMapping readEntity(Cursor cursor, int offset) {
        SongSorterMapping entity = new SongSorterMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sorterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songId
            cursor.getInt(offset + 3) // orderNo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SongSorterMapping entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSorterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSongId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderNo(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SongSorterMapping entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity; for example, an insert given row
        // id 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SongSorterMapping entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongSorterMapping entity) {
        // Requires a non-null entity; false means no row exists for it yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;

    protected String getSelectDeep() {
        // Built once and cached: the mapping columns under alias T followed by every SONG column
        // under T0, joined on SONG_ID. LEFT JOIN keeps mappings with no matching song, and the
        // trailing space lets a WHERE clause follow.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSongDao().getAllColumns());
            builder.append(" FROM SONG_SORTER_MAPPING T");
            builder.append(" LEFT JOIN SONG T0 ON T.\"SONG_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SongSorterMapping loadCurrentDeep(Cursor cursor, boolean lock) {
        SongSorterMapping entity = loadCurrent(cursor, 0, lock);
        // The mapping has four columns, so the Song is read from index 4 onward and stored on the
        // entity.
        int offset = getAllColumns().length;

        Song song = loadCurrentOther(daoSession.getSongDao(), cursor, offset);
        entity.setSong(song);

        return entity;    
    }

    public SongSorterMapping loadDeep(Long key) {
        // Fails unless the table has exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as text to the single ? placeholder that appendColumnsEqValue adds.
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
    public List<SongSorterMapping> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SongSorterMapping> list = new ArrayList<SongSorterMapping>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            // One lock covers the whole batch, with room reserved for count entries, so each row
            // loads with lock false; the unlock in finally runs even if a row fails.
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
    
    protected List<SongSorterMapping> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SongSorterMapping> queryDeep(String where, String... selectionArg) {
        // The where string follows the join verbatim and must carry the WHERE keyword; for
        // example, queryDeep("WHERE T.\"SORTER_ID\"=?", "3") returns that sorter's mappings with
        // their songs, and the cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
