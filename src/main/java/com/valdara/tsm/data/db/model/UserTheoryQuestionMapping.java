/*
 * Holds one row linking a user theory record to a theory question mapping, with hasAnswered and
 * isCorrect flags. The DAO reads and writes the plain fields, then attaches the entity through
 * __setDaoSession. After that, the relation getters load the related UserTheory,
 * TheoryQuestionMapping and UserTheoryQuestionsAttempt list through the session, and delete,
 * refresh and update pass to this entity's own DAO. Each to-one getter caches the loaded object
 * with the key it was loaded for, and reloads when the foreign-key id no longer matches that key.
 * Relation and active calls made before attachment throw DaoException.
 */
package com.valdara.tsm.data.db.model;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_THEORY_QUESTION_MAPPING".
 */
public class UserTheoryQuestionMapping {

    /**
     * Null until the row is inserted; the DAO then writes the new row id back through setId.
     */
    private Long id;
    private Long userTheoryId;
    private Long theoryQuestionMappingId;
    /**
     * Both flags are stored as NOT NULL 0/1 integer columns, so unlike the ids they can never be
     * null.
     */
    private boolean hasAnswered;
    private boolean isCorrect;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserTheoryQuestionMappingDao myDao;

    private UserTheory userTheory;
    /**
     * The key userTheory was last loaded for; getUserTheory compares it with userTheoryId to
     * decide whether the cached object is still current.
     */
    private transient Long userTheory__resolvedKey;

    private TheoryQuestionMapping theoryQuestionMapping;
    private transient Long theoryQuestionMapping__resolvedKey;

    /**
     * Null means not loaded yet or reset; the getter then queries again.
     */
    private List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttempt;


    public UserTheoryQuestionMapping() {
    }

    /**
     * Argument order matches the column order the DAO's readEntity passes in.
     */
    public UserTheoryQuestionMapping(Long id, Long userTheoryId, Long theoryQuestionMappingId, boolean hasAnswered, boolean isCorrect) {
        this.id = id;
        this.userTheoryId = userTheoryId;
        this.theoryQuestionMappingId = theoryQuestionMappingId;
        this.hasAnswered = hasAnswered;
        this.isCorrect = isCorrect;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTheoryQuestionMappingId() {
        return theoryQuestionMappingId;
    }

    /**
     * Changing the id alone leaves the cached object in place, but the next
     * getTheoryQuestionMapping sees a key mismatch and reloads: loaded for 5, set to 7, next get
     * loads 7.
     */
    public void setTheoryQuestionMappingId(Long theoryQuestionMappingId) {
        this.theoryQuestionMappingId = theoryQuestionMappingId;
    }

    public boolean getHasAnswered() {
        return hasAnswered;
    }

    public void setHasAnswered(boolean hasAnswered) {
        this.hasAnswered = hasAnswered;
    }

    public boolean getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    /** To-one relationship, resolved on first access. */
    public TheoryQuestionMapping getTheoryQuestionMapping() {
        Long __key = this.theoryQuestionMappingId;
        // Loads when nothing has been resolved yet or the id changed; while both the id and the
        // resolved key are null, every call goes to the DAO again.
        if (theoryQuestionMapping__resolvedKey == null || !theoryQuestionMapping__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TheoryQuestionMappingDao targetDao = daoSession.getTheoryQuestionMappingDao();
            // The load runs outside the lock; only the object and its key are assigned together
            // under it, so readers never see one without the other.
            TheoryQuestionMapping theoryQuestionMappingNew = targetDao.load(__key);
            synchronized (this) {
                theoryQuestionMapping = theoryQuestionMappingNew;
            	theoryQuestionMapping__resolvedKey = __key;
            }
        }
        return theoryQuestionMapping;
    }

    public void setTheoryQuestionMapping(TheoryQuestionMapping theoryQuestionMapping) {
        synchronized (this) {
            this.theoryQuestionMapping = theoryQuestionMapping;
            // The foreign key is taken from the passed object, so an object not yet inserted (null
            // id) or a null argument leaves the foreign key null.
            theoryQuestionMappingId = theoryQuestionMapping == null ? null : theoryQuestionMapping.getId();
            // Recording the id as resolved makes the next get return the passed object without a
            // query, e.g. an object with id 9 is returned as is.
            theoryQuestionMapping__resolvedKey = theoryQuestionMappingId;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so a freshly constructed entity cannot delete
        // itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getUserTheoryId() {
        return userTheoryId;
    }

    public void setUserTheoryId(Long userTheoryId) {
        this.userTheoryId = userTheoryId;
    }

    /** To-one relationship, resolved on first access. */
    public UserTheory getUserTheory() {
        Long __key = this.userTheoryId;
        if (userTheory__resolvedKey == null || !userTheory__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTheoryDao targetDao = daoSession.getUserTheoryDao();
            UserTheory userTheoryNew = targetDao.load(__key);
            synchronized (this) {
                userTheory = userTheoryNew;
            	userTheory__resolvedKey = __key;
            }
        }
        return userTheory;
    }

    public void setUserTheory(UserTheory userTheory) {
        synchronized (this) {
            this.userTheory = userTheory;
            userTheoryId = userTheory == null ? null : userTheory.getId();
            userTheory__resolvedKey = userTheoryId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserTheoryQuestionsAttempt> getUserTheoryQuestionsAttempt() {
        // Double-checked: the query runs unlocked, and the result is stored only if no other
        // thread stored a list first, so the first stored list wins.
        if (userTheoryQuestionsAttempt == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTheoryQuestionsAttemptDao targetDao = daoSession.getUserTheoryQuestionsAttemptDao();
            // Queried by this entity's own primary key.
            List<UserTheoryQuestionsAttempt> userTheoryQuestionsAttemptNew = targetDao._queryUserTheoryQuestionMapping_UserTheoryQuestionsAttempt(id);
            synchronized (this) {
                if(userTheoryQuestionsAttempt == null) {
                    userTheoryQuestionsAttempt = userTheoryQuestionsAttemptNew;
                }
            }
        }
        return userTheoryQuestionsAttempt;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserTheoryQuestionsAttempt() {
        // Only drops the cached list; nothing is written to the database.
        userTheoryQuestionsAttempt = null;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which relation getters and delete/refresh/update
        // throw.
        myDao = daoSession != null ? daoSession.getUserTheoryQuestionMappingDao() : null;
    }
}
