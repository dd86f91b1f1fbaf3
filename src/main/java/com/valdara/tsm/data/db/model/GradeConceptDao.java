/*
 * Maps GradeConcept objects to the GRADE_CONCEPT table for greenDAO: it creates and drops the
 * table, binds fields into statements by 1-based index, reads rows from cursors by column offset
 * and writes the generated id back after insert. It also serves Grade's concept list through a
 * query that is built once, cached and sorted by the ORDER column, with the grade id bound on each
 * call.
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
 * DAO for table "GRADE_CONCEPT".
*/
public class GradeConceptDao extends AbstractDao<GradeConcept, Long> {

    public static final String TABLENAME = "GRADE_CONCEPT";

    /**
     * Properties of entity GradeConcept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the createTable column order; the bind index is ordinal + 1 and
         * the cursor column is offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GradeId = new Property(1, String.class, "gradeId", false, "GRADE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(3, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        /**
         * ORDER is an SQL keyword, which is why it appears quoted in createTable and in the sort
         * clause below.
         */
        public final static Property Order = new Property(5, int.class, "order", false, "ORDER");
    }

    /**
     * Built lazily under this DAO's lock and reused for every grade id.
     */
    private Query<GradeConcept> grade_GradeConceptsQuery;

    public GradeConceptDao(DaoConfig config) {
        super(config);
    }
    
    public GradeConceptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ORDER is NOT NULL, matching the primitive int field; the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GRADE_CONCEPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRADE_ID\" TEXT," + // 1: gradeId
                "\"TITLE\" TEXT," + // 2: title
                "\"SUBTITLE\" TEXT," + // 3: subtitle
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"ORDER\" INTEGER NOT NULL );"); // 5: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRADE_CONCEPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GradeConcept entity) {
        // Reused statements keep their old bindings, so clearing first stores a null field as NULL
        // instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(2, gradeId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        // The int order widens to long for binding.
        stmt.bindLong(6, entity.getOrder());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GradeConcept entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(2, gradeId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GradeConcept readEntity(Cursor cursor, int offset) {
        // Reads columns 0 to 5 in Properties order from offset; ORDER is read with no null check
        // because its column is NOT NULL.
        GradeConcept entity = new GradeConcept( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gradeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subtitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.getInt(offset + 5) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GradeConcept entity, int offset) {
        // Refills an existing instance in place, field by field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGradeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GradeConcept entity, long rowId) {
        // Puts the SQLite row id into the entity so it becomes the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GradeConcept entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GradeConcept entity) {
        // A null id means the concept has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "gradeConcepts" to-many relationship of Grade. */
    public List<GradeConcept> _queryGrade_GradeConcepts(String gradeId) {
        // Only one thread builds the shared query; the others wait and then reuse it.
        synchronized (this) {
            if (grade_GradeConceptsQuery == null) {
                QueryBuilder<GradeConcept> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; the grade id is bound below.
                queryBuilder.where(Properties.GradeId.eq(null));
                // Sorts ascending by the quoted ORDER column of alias T, so concepts with order 3,
                // 1 and 2 come back as 1, 2, 3; equal orders have no tie-break.
                queryBuilder.orderRaw("T.'ORDER' ASC");
                grade_GradeConceptsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so binding the parameter does not race with other
        // threads.
        Query<GradeConcept> query = grade_GradeConceptsQuery.forCurrentThread();
        query.setParameter(0, gradeId);
        // A grade id with no concepts gives an empty list.
        return query.list();
    }

}
