/*
 * Maps SightReadingGroup objects to the SIGHT_READING_GROUP table for greenDAO and answers the
 * lookup of all groups belonging to one lesson. Rows are keyed by a database-assigned Long localId
 * in _id, while the String id and lessonId are ordinary nullable columns. When built with a
 * DaoSession, each entity the DAO attaches is handed that session, which is what lets the entity
 * resolve its mapping list and call delete, update and refresh on itself. The per-lesson query is
 * built once, cached in a field, and then copied per thread so each call binds its own lesson id.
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
 * DAO for table "SIGHT_READING_GROUP".
*/
public class SightReadingGroupDao extends AbstractDao<SightReadingGroup, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SIGHT_READING_GROUP";

    /**
     * Properties of entity SightReadingGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is localId on _id, not id; key-based loads and deletes go by this
         * number.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property LessonId = new Property(2, String.class, "lessonId", false, "LESSON_ID");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property SubTitle = new Property(4, String.class, "subTitle", false, "SUB_TITLE");
        /**
         * Stored in a column named ORDER, a reserved SQL word, which is why every SQL text here
         * quotes it.
         */
        public final static Property Order = new Property(5, int.class, "order", false, "ORDER");
        public final static Property IsMandatory = new Property(6, boolean.class, "isMandatory", false, "IS_MANDATORY");
        public final static Property CanBeScored = new Property(7, boolean.class, "canBeScored", false, "CAN_BE_SCORED");
        public final static Property Threshold = new Property(8, int.class, "threshold", false, "THRESHOLD");
        public final static Property IsTeachingMandatory = new Property(9, boolean.class, "isTeachingMandatory", false, "IS_TEACHING_MANDATORY");
        public final static Property IsTeachingScoreable = new Property(10, boolean.class, "isTeachingScoreable", false, "IS_TEACHING_SCOREABLE");
        public final static Property TeachingThreshold = new Property(11, int.class, "teachingThreshold", false, "TEACHING_THRESHOLD");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then hands entities a null session, leaving them detached.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first call to _queryLesson_SightReadingGroupMappings and reused
     * afterwards.
     */
    private Query<SightReadingGroup> lesson_SightReadingGroupMappingsQuery;

    public SightReadingGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SightReadingGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when the
        // bound value is NULL. ID and LESSON_ID carry no UNIQUE or NOT NULL constraint, so several
        // rows may share an id or have none.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGHT_READING_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: localId
                "\"ID\" TEXT," + // 1: id
                "\"LESSON_ID\" TEXT," + // 2: lessonId
                "\"DISPLAY_NAME\" TEXT," + // 3: displayName
                "\"SUB_TITLE\" TEXT," + // 4: subTitle
                "\"ORDER\" INTEGER NOT NULL ," + // 5: order
                "\"IS_MANDATORY\" INTEGER NOT NULL ," + // 6: isMandatory
                "\"CAN_BE_SCORED\" INTEGER NOT NULL ," + // 7: canBeScored
                "\"THRESHOLD\" INTEGER NOT NULL ," + // 8: threshold
                "\"IS_TEACHING_MANDATORY\" INTEGER NOT NULL ," + // 9: isTeachingMandatory
                "\"IS_TEACHING_SCOREABLE\" INTEGER NOT NULL ," + // 10: isTeachingScoreable
                "\"TEACHING_THRESHOLD\" INTEGER NOT NULL );"); // 11: teachingThreshold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGHT_READING_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SightReadingGroup entity) {
        // Resetting all parameters to NULL first keeps any skipped nullable field from inheriting
        // a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(3, lessonId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }
        // Order and the thresholds go in as plain integers; the four flags are stored as 1 or 0.
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(8, entity.getCanBeScored() ? 1L: 0L);
        stmt.bindLong(9, entity.getThreshold());
        stmt.bindLong(10, entity.getIsTeachingMandatory() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsTeachingScoreable() ? 1L: 0L);
        stmt.bindLong(12, entity.getTeachingThreshold());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SightReadingGroup entity) {
        // Same binding as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(3, lessonId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(5, subTitle);
        }
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getIsMandatory() ? 1L: 0L);
        stmt.bindLong(8, entity.getCanBeScored() ? 1L: 0L);
        stmt.bindLong(9, entity.getThreshold());
        stmt.bindLong(10, entity.getIsTeachingMandatory() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsTeachingScoreable() ? 1L: 0L);
        stmt.bindLong(12, entity.getTeachingThreshold());
    }

    @Override
    protected final void attachEntity(SightReadingGroup entity) {
        // The base class runs first, then the entity receives this DAO's session; the entity
        // derives its myDao from that session, so a null session makes its delete, update and
        // refresh throw.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset plus 0 gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SightReadingGroup readEntity(Cursor cursor, int offset) {
        // Creates a new entity from the row starting at offset; nullable text columns are checked
        // with isNull, and a flag reads as true for any nonzero value, e.g. a stored 1 sets
        // isMandatory.
        SightReadingGroup entity = new SightReadingGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lessonId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subTitle
            cursor.getInt(offset + 5), // order
            cursor.getShort(offset + 6) != 0, // isMandatory
            cursor.getShort(offset + 7) != 0, // canBeScored
            cursor.getInt(offset + 8), // threshold
            cursor.getShort(offset + 9) != 0, // isTeachingMandatory
            cursor.getShort(offset + 10) != 0, // isTeachingScoreable
            cursor.getInt(offset + 11) // teachingThreshold
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SightReadingGroup entity, int offset) {
        // Overwrites every field of the given entity, including localId, with this row's values.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLessonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setIsMandatory(cursor.getShort(offset + 6) != 0);
        entity.setCanBeScored(cursor.getShort(offset + 7) != 0);
        entity.setThreshold(cursor.getInt(offset + 8));
        entity.setIsTeachingMandatory(cursor.getShort(offset + 9) != 0);
        entity.setIsTeachingScoreable(cursor.getShort(offset + 10) != 0);
        entity.setTeachingThreshold(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SightReadingGroup entity, long rowId) {
        // Copies the assigned rowid into localId so later updates and the entity's own mapping
        // lookup, which queries by localId, use the new key.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SightReadingGroup entity) {
        // Null for a null entity or one never inserted.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SightReadingGroup entity) {
        // Needs a non-null entity; true once localId has been set.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh of group rows.
        return true;
    }
    
    /** Internal query to resolve the "sightReadingGroupMappings" to-many relationship of Lesson. */
    public List<SightReadingGroup> _queryLesson_SightReadingGroupMappings(String lessonId) {
        // Locking on the DAO ensures concurrent first calls build the query only once.
        synchronized (this) {
            if (lesson_SightReadingGroupMappingsQuery == null) {
                QueryBuilder<SightReadingGroup> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is set to the real lesson id on
                // each call below.
                queryBuilder.where(Properties.LessonId.eq(null));
                // T is the alias greenDAO gives this table in generated SQL, and ORDER is quoted
                // because it is a keyword; groups come back sorted by their order value, lowest
                // first.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                lesson_SightReadingGroupMappingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting the
        // parameter here cannot change a query another thread is running.
        Query<SightReadingGroup> query = lesson_SightReadingGroupMappingsQuery.forCurrentThread();
        // For a lesson id of "L1" the query returns every group whose LESSON_ID equals "L1",
        // sorted by order.
        query.setParameter(0, lessonId);
        return query.list();
    }

}
