/*
 * Stores one chosen answer in a theory question attempt: a link to a UserTheoryQuestionMapping
 * row, an attempt id, the chosen option and question ids as strings, and a hasSynced flag.
 * UserTheoryQuestionsAttemptDao reads and writes it and attaches it through __setDaoSession. Once
 * attached, the two to-one getters load a TheoryOption by optionId and a UserTheoryQuestionMapping
 * by userTheoryQuestionMappingId. Each getter caches the object together with the key it came
 * from, and delete, refresh and update pass to the DAO. Relation and active calls made before
 * attachment throw DaoException.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity persisted through {@link UserTheoryQuestionsAttemptDao}.
 */
public class UserTheoryQuestionsAttempt {

    private Long id;
    /**
     * Nullable foreign key used to load the related UserTheoryQuestionMapping.
     */
    private Long userTheoryQuestionMappingId;
    /**
     * Plain value with no relation getter in this class.
     */
    private Long userTheoryAttemptId;
    /**
     * String key for the TheoryOption lookup; setTheoryOption overwrites it.
     */
    private String optionId;
    private String questionId;
    private boolean hasSynced;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserTheoryQuestionsAttemptDao myDao;

    private TheoryOption theoryOption;
    /**
     * String-typed because TheoryOption is looked up by a string key.
     */
    private transient String theoryOption__resolvedKey;

    private UserTheoryQuestionMapping userTheoryQuestionMapping;
    /**
     * The mapping id the cached userTheoryQuestionMapping was loaded for.
     */
    private transient Long userTheoryQuestionMapping__resolvedKey;


    public UserTheoryQuestionsAttempt() {
    }

    /**
     * Argument order is the order in which the DAO supplies the stored fields.
     */
    public UserTheoryQuestionsAttempt(Long id, Long userTheoryQuestionMappingId, Long userTheoryAttemptId, String optionId, String questionId, boolean hasSynced) {
        this.id = id;
        this.userTheoryQuestionMappingId = userTheoryQuestionMappingId;
        this.userTheoryAttemptId = userTheoryAttemptId;
        this.optionId = optionId;
        this.questionId = questionId;
        this.hasSynced = hasSynced;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserTheoryQuestionMappingId() {
        return userTheoryQuestionMappingId;
    }

    public void setUserTheoryQuestionMappingId(Long userTheoryQuestionMappingId) {
        this.userTheoryQuestionMappingId = userTheoryQuestionMappingId;
    }

    public String getOptionId() {
        return optionId;
    }

    /**
     * Setting only the id leaves the cached TheoryOption object in place.
     */
    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public boolean getHasSynced() {
        return hasSynced;
    }

    public void setHasSynced(boolean hasSynced) {
        this.hasSynced = hasSynced;
    }

    /** To-one relationship, resolved on first access. */
    public TheoryOption getTheoryOption() {
        String __key = this.optionId;
        if (theoryOption__resolvedKey == null || theoryOption__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TheoryOptionDao targetDao = daoSession.getTheoryOptionDao();
            // The load runs outside the lock; only the object and its key are assigned together
            // under it.
            TheoryOption theoryOptionNew = targetDao.load(__key);
            synchronized (this) {
                theoryOption = theoryOptionNew;
                theoryOption__resolvedKey = __key;
            }
        }
        return theoryOption;
    }

    public void setTheoryOption(TheoryOption theoryOption) {
        synchronized (this) {
            this.theoryOption = theoryOption;
            // A null option, or one with a null id, leaves optionId null.
            optionId = theoryOption == null ? null : theoryOption.getId();
            // Marks the passed object as current, so the next get returns it without a query.
            theoryOption__resolvedKey = optionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserTheoryQuestionMapping getUserTheoryQuestionMapping() {
        Long __key = this.userTheoryQuestionMappingId;
        // Reloads when nothing is resolved or the id changed: loaded for 4, id set to 6, next call
        // loads 6; a null id with nothing resolved queries on every call.
        if (userTheoryQuestionMapping__resolvedKey == null || !userTheoryQuestionMapping__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserTheoryQuestionMappingDao targetDao = daoSession.getUserTheoryQuestionMappingDao();
            UserTheoryQuestionMapping userTheoryQuestionMappingNew = targetDao.load(__key);
            synchronized (this) {
                userTheoryQuestionMapping = userTheoryQuestionMappingNew;
                userTheoryQuestionMapping__resolvedKey = __key;
            }
        }
        return userTheoryQuestionMapping;
    }

    public void setUserTheoryQuestionMapping(UserTheoryQuestionMapping userTheoryQuestionMapping) {
        synchronized (this) {
            this.userTheoryQuestionMapping = userTheoryQuestionMapping;
            // An object not yet inserted has a null id, so the foreign key becomes null.
            userTheoryQuestionMappingId = userTheoryQuestionMapping == null ? null : userTheoryQuestionMapping.getId();
            userTheoryQuestionMapping__resolvedKey = userTheoryQuestionMappingId;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so a new, unattached entity cannot delete itself.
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

    public Long getUserTheoryAttemptId() {
        return userTheoryAttemptId;
    }

    public void setUserTheoryAttemptId(Long userTheoryAttemptId) {
        this.userTheoryAttemptId = userTheoryAttemptId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which relation getters and delete/refresh/update
        // throw.
        myDao = daoSession != null ? daoSession.getUserTheoryQuestionsAttemptDao() : null;
    }
}
