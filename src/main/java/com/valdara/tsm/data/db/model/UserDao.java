/*
 * Converts between USER rows and User objects across eleven columns. Properties, createTable, the
 * bindValues slots and the readEntity offsets all share one column order. Entities loaded here get
 * the DaoSession through attachEntity, which lets a User resolve its current UserProgress lazily.
 * The deep-load methods instead join USER_PROGRESS in one query and set that progress on each User
 * directly, using the cached join text from getSelectDeep. loadDeep returns a single row, and
 * queryDeep returns a list for a caller-supplied clause.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 match the column order in createTable and the cursor offsets in
         * readEntity. Only Id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property EmailId = new Property(2, String.class, "emailId", false, "EMAIL_ID");
        public final static Property SocialLoginId = new Property(3, String.class, "socialLoginId", false, "SOCIAL_LOGIN_ID");
        public final static Property ProfileUrl = new Property(4, String.class, "profileUrl", false, "PROFILE_URL");
        public final static Property AccessToken = new Property(5, String.class, "accessToken", false, "ACCESS_TOKEN");
        /**
         * userType, isSubscribed and subscriptionExpiry use primitive types and map to NOT NULL
         * columns. The boxed properties may be null.
         */
        public final static Property UserType = new Property(6, int.class, "userType", false, "USER_TYPE");
        public final static Property CreditScore = new Property(7, Long.class, "creditScore", false, "CREDIT_SCORE");
        public final static Property IsSubscribed = new Property(8, boolean.class, "isSubscribed", false, "IS_SUBSCRIBED");
        public final static Property SubscriptionExpiry = new Property(9, long.class, "subscriptionExpiry", false, "SUBSCRIPTION_EXPIRY");
        public final static Property CurrentProgressId = new Property(10, Long.class, "currentProgressId", false, "CURRENT_PROGRESS_ID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity and the deep loads read it.
     */
    private DaoSession daoSession;


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as an INTEGER PRIMARY KEY is the SQLite row id, assigned on insert when left NULL.
        // CURRENT_PROGRESS_ID holds the UserProgress key with no SQL foreign key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"EMAIL_ID\" TEXT," + // 2: emailId
                "\"SOCIAL_LOGIN_ID\" TEXT," + // 3: socialLoginId
                "\"PROFILE_URL\" TEXT," + // 4: profileUrl
                "\"ACCESS_TOKEN\" TEXT," + // 5: accessToken
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 6: userType
                "\"CREDIT_SCORE\" INTEGER," + // 7: creditScore
                "\"IS_SUBSCRIBED\" INTEGER NOT NULL ," + // 8: isSubscribed
                "\"SUBSCRIPTION_EXPIRY\" INTEGER NOT NULL ," + // 9: subscriptionExpiry
                "\"CURRENT_PROGRESS_ID\" INTEGER);"); // 10: currentProgressId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Resetting all slots to NULL first means a null field skipped below is written as NULL,
        // not as a value left from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String emailId = entity.getEmailId();
        if (emailId != null) {
            stmt.bindString(3, emailId);
        }
 
        String socialLoginId = entity.getSocialLoginId();
        if (socialLoginId != null) {
            stmt.bindString(4, socialLoginId);
        }
 
        String profileUrl = entity.getProfileUrl();
        if (profileUrl != null) {
            stmt.bindString(5, profileUrl);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(6, accessToken);
        }
        // The primitive fields are bound unconditionally because they can never be null and their
        // columns are NOT NULL.
        stmt.bindLong(7, entity.getUserType());
        Long creditScore = entity.getCreditScore();
        if (creditScore != null) {
            stmt.bindLong(8, creditScore);
        }
        // The boolean is stored as 1 or 0.
        stmt.bindLong(9, entity.getIsSubscribed() ? 1L: 0L);
        stmt.bindLong(10, entity.getSubscriptionExpiry());
 
        Long currentProgressId = entity.getCurrentProgressId();
        if (currentProgressId != null) {
            stmt.bindLong(11, currentProgressId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Must mirror the DatabaseStatement variant slot for slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String emailId = entity.getEmailId();
        if (emailId != null) {
            stmt.bindString(3, emailId);
        }
 
        String socialLoginId = entity.getSocialLoginId();
        if (socialLoginId != null) {
            stmt.bindString(4, socialLoginId);
        }
 
        String profileUrl = entity.getProfileUrl();
        if (profileUrl != null) {
            stmt.bindString(5, profileUrl);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(6, accessToken);
        }
        stmt.bindLong(7, entity.getUserType());
        Long creditScore = entity.getCreditScore();
        if (creditScore != null) {
            stmt.bindLong(8, creditScore);
        }
        stmt.bindLong(9, entity.getIsSubscribed() ? 1L: 0L);
        stmt.bindLong(10, entity.getSubscriptionExpiry());
 
        Long currentProgressId = entity.getCurrentProgressId();
        if (currentProgressId != null) {
            stmt.bindLong(11, currentProgressId);
        }
    }

    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        // After base registration the entity receives the session, which enables its lazy progress
        // lookup and its delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is 0 in a plain select and this table's first column in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that NULL maps to null. The NOT NULL columns at
        // offsets 6, 8 and 9 are read directly, and isSubscribed is true for any non-zero value.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // emailId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // socialLoginId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profileUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accessToken
            cursor.getInt(offset + 6), // userType
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // creditScore
            cursor.getShort(offset + 8) != 0, // isSubscribed
            cursor.getLong(offset + 9), // subscriptionExpiry
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // currentProgressId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place, in the same column order as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmailId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSocialLoginId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProfileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserType(cursor.getInt(offset + 6));
        entity.setCreditScore(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsSubscribed(cursor.getShort(offset + 8) != 0);
        entity.setSubscriptionExpiry(cursor.getLong(offset + 9));
        entity.setCurrentProgressId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id equals _id, so it is written back.
        // After that, hasKey returns true for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // USER_PROGRESS columns follow the eleven USER columns, under the alias T0. Getting
            // that DAO from daoSession requires a DAO created with a session.
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserProgressDao().getAllColumns());
            builder.append(" FROM USER T");
            // LEFT JOIN keeps users whose CURRENT_PROGRESS_ID is null or matches no progress row.
            // The trailing space lets a clause be appended directly.
            builder.append(" LEFT JOIN USER_PROGRESS T0 ON T.\"CURRENT_PROGRESS_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected User loadCurrentDeep(Cursor cursor, boolean lock) {
        // The User is read from columns 0 to 10, so offset becomes 11 and the progress is read
        // from column 11 onward.
        User entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        UserProgress currentUserProgress = loadCurrentOther(daoSession.getUserProgressDao(), cursor, offset);
        // Going through the setter also sets currentProgressId from the progress and marks it
        // resolved, so getCurrentUserProgress does not query again. A null progress sets
        // currentProgressId to null as well.
        entity.setCurrentUserProgress(currentUserProgress);

        return entity;    
    }

    public User loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on T's key column. keyArray below fills the
        // placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key travels as a string argument; for example, key 5 becomes "5".
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this path holds no identity-scope lock of its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every exit, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<User> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<User> list = new ArrayList<User>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole loop, with room reserved for count users. This is why
                // each row is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally, so an exception on any row still leaves the scope unlocked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<User> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Unlike loadAllDeepFromCursor, this closes the cursor even when reading fails.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<User> queryDeep(String where, String... selectionArg) {
        // where goes straight after the join text, so it must start with its own keyword. For
        // example, queryDeep("WHERE T.\"IS_SUBSCRIBED\"=?", "1") returns subscribed users with
        // their progress already attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
