/*
 * Maps SongScoringInfo entities to the SONG_SCORING_INFO table through greenDAO's AbstractDao,
 * keyed by a Long held in the _id column. bindValues writes the fields as statement parameters in
 * column order and readEntity reads them back by the same positions, so those methods and
 * createTable must stay in step. A new entity inserted with a null id gets the row id SQLite
 * assigns, which updateKeyAfterInsert writes back into it.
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
 * DAO for table "SONG_SCORING_INFO".
*/
public class SongScoringInfoDao extends AbstractDao<SongScoringInfo, Long> {

    public static final String TABLENAME = "SONG_SCORING_INFO";

    /**
     * Properties of entity SongScoringInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; _id is the primary key, and the other columns
         * hold primitives and so are never null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Count = new Property(1, int.class, "count", false, "COUNT");
        public final static Property SongThreshold = new Property(2, int.class, "songThreshold", false, "SONG_THRESHOLD");
        public final static Property PracticeThreshold = new Property(3, int.class, "practiceThreshold", false, "PRACTICE_THRESHOLD");
        public final static Property IsPracticeMandatory = new Property(4, boolean.class, "isPracticeMandatory", false, "IS_PRACTICE_MANDATORY");
        public final static Property IsPracticeScoreable = new Property(5, boolean.class, "isPracticeScoreable", false, "IS_PRACTICE_SCOREABLE");
    }


    public SongScoringInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SongScoringInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A column declared INTEGER PRIMARY KEY is SQLite's row id, so an insert that leaves _id
        // unbound gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_SCORING_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COUNT\" INTEGER NOT NULL ," + // 1: count
                "\"SONG_THRESHOLD\" INTEGER NOT NULL ," + // 2: songThreshold
                "\"PRACTICE_THRESHOLD\" INTEGER NOT NULL ," + // 3: practiceThreshold
                "\"IS_PRACTICE_MANDATORY\" INTEGER NOT NULL ," + // 4: isPracticeMandatory
                "\"IS_PRACTICE_SCOREABLE\" INTEGER NOT NULL );"); // 5: isPracticeScoreable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_SCORING_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongScoringInfo entity) {
        // Bindings are cleared because the statement is reused; a null id is left unbound so that
        // SQLite assigns one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCount());
        stmt.bindLong(3, entity.getSongThreshold());
        stmt.bindLong(4, entity.getPracticeThreshold());
        // The flags are stored as 1 or 0 and read back with getShort != 0.
        stmt.bindLong(5, entity.getIsPracticeMandatory() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsPracticeScoreable() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SongScoringInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCount());
        stmt.bindLong(3, entity.getSongThreshold());
        stmt.bindLong(4, entity.getPracticeThreshold());
        stmt.bindLong(5, entity.getIsPracticeMandatory() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsPracticeScoreable() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is read as null rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SongScoringInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its position, so the same code serves cursors where
        // these columns do not start at index 0.
        SongScoringInfo entity = new SongScoringInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // count
            cursor.getInt(offset + 2), // songThreshold
            cursor.getInt(offset + 3), // practiceThreshold
            cursor.getShort(offset + 4) != 0, // isPracticeMandatory
            cursor.getShort(offset + 5) != 0 // isPracticeScoreable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SongScoringInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
        entity.setSongThreshold(cursor.getInt(offset + 2));
        entity.setPracticeThreshold(cursor.getInt(offset + 3));
        entity.setIsPracticeMandatory(cursor.getShort(offset + 4) != 0);
        entity.setIsPracticeScoreable(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SongScoringInfo entity, long rowId) {
        // Copies the new row id into the entity so it now has a key; for example, an insert that
        // got row id 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SongScoringInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongScoringInfo entity) {
        // Requires a non-null entity, unlike getKey; false means the entity has not been inserted
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
