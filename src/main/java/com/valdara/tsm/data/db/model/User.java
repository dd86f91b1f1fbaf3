/*
 * Holds one USER row: profile, login and subscription fields, plus the key of the user's current
 * UserProgress. The progress link is loaded lazily through the DaoSession and cached under the key
 * it was loaded for. Changing currentProgressId therefore makes the next getter call load again.
 * delete, update and refresh forward to the user DAO and work only after __setDaoSession has
 * attached a session. isSubscriptionActive combines the subscription flag with the expiry time.
 */
package com.valdara.tsm.data.db.model;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER".
 */
public class User {

    private Long id;
    private String name;
    private String emailId;
    private String socialLoginId;
    private String profileUrl;
    private String accessToken;
    private int userType;
    /**
     * Starts at 0 for objects made with the no-argument constructor. The full constructor replaces
     * it with whatever is passed, null included.
     */
    private Long creditScore = 0L;
    private boolean isSubscribed;
    private long subscriptionExpiry;
    private Long currentProgressId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    private UserProgress currentUserProgress;
    /**
     * The currentProgressId value that currentUserProgress was loaded or set for. null means
     * nothing has been resolved yet.
     */
    private transient Long currentUserProgress__resolvedKey;

    public User() {
    }

    public User(Long id, String name, String emailId, String socialLoginId, String profileUrl, String accessToken, int userType, Long creditScore, boolean isSubscribed, long subscriptionExpiry, Long currentProgressId) {
        this.id = id;
        this.name = name;
        this.emailId = emailId;
        this.socialLoginId = socialLoginId;
        this.profileUrl = profileUrl;
        this.accessToken = accessToken;
        this.userType = userType;
        this.creditScore = creditScore;
        this.isSubscribed = isSubscribed;
        this.subscriptionExpiry = subscriptionExpiry;
        this.currentProgressId = currentProgressId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getSocialLoginId() {
        return socialLoginId;
    }

    public void setSocialLoginId(String socialLoginId) {
        this.socialLoginId = socialLoginId;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Long getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(Long creditScore) {
        this.creditScore = creditScore;
    }

    public boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public long getSubscriptionExpiry() {
        return subscriptionExpiry;
    }

    public void setSubscriptionExpiry(long subscriptionExpiry) {
        this.subscriptionExpiry = subscriptionExpiry;
    }

    public Long getCurrentProgressId() {
        return currentProgressId;
    }

    public void setCurrentProgressId(Long currentProgressId) {
        this.currentProgressId = currentProgressId;
    }

    /** To-one relationship, resolved on first access. */
    public UserProgress getCurrentUserProgress() {
        Long __key = this.currentProgressId;
        // The lookup runs when nothing has been resolved or when the key has changed since. While
        // currentProgressId stays null the resolved key also stays null, so every call looks up
        // again.
        if (currentUserProgress__resolvedKey == null || !currentUserProgress__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // A detached entity can still return an already resolved progress while the key is
                // unchanged. Only a lookup that has to run requires a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            UserProgressDao targetDao = daoSession.getUserProgressDao();
            UserProgress currentUserProgressNew = targetDao.load(__key);
            // The object and its resolved key are stored together under the lock, so another
            // thread never sees one without the other.
            synchronized (this) {
                currentUserProgress = currentUserProgressNew;
            	currentUserProgress__resolvedKey = __key;
            }
        }
        return currentUserProgress;
    }

    public void setCurrentUserProgress(UserProgress currentUserProgress) {
        synchronized (this) {
            this.currentUserProgress = currentUserProgress;
            // The foreign key follows the given object, and marking it resolved stops the getter
            // from reloading it. A progress with no id leaves the key null, so the next getter
            // call looks up again.
            currentProgressId = currentUserProgress == null ? null : currentUserProgress.getId();
            currentUserProgress__resolvedKey = currentProgressId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession. The same check guards update and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** True while the subscription is on and its expiry time is still ahead. */
    public boolean isSubscriptionActive() {
        // Both conditions must hold. subscriptionExpiry is compared with System.currentTimeMillis,
        // so it is read as epoch milliseconds. For example, an expiry one second ahead gives true,
        // and an expiry equal to now gives false.
        return isSubscribed && subscriptionExpiry > System.currentTimeMillis();
    }
}
