/*
 * Accesses the single User row through greenDAO and runs the cascade that wipes every user-related
 * table. The four repositories it clears are held as Lazy fields, so they are resolved only when a
 * full delete runs.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserDao;
import com.valdara.tsm.di.scope.TSMScope;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;

import javax.inject.Inject;

@TSMScope
public class UserRepository extends BaseRepository {

    @Inject
    Lazy<UserConfigRepository> userConfigRepositoryLazy;
    @Inject
    Lazy<UserProgressRepository> userProgressRepositoryLazy;
    @Inject
    Lazy<UserSchoolRepository> userSchoolRepositoryLazy;
    @Inject
    Lazy<AwardEventMappingRepository> awardEventMappingRepositoryLazy;

    private final UserDao dao;

    @Inject
    UserRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserDao();
    }

    /**
     * unique() returns null when no user is stored and throws if more than one row exists;
     * getUserOrThrow also throws when none exists.
     */
    public User getUser() {
        return dao.queryBuilder().unique();
    }

    public User getUserOrThrow() {
        return dao.queryBuilder().uniqueOrThrow();
    }

    public void insertUser(User user) {
        dao.insert(user);
    }

    public void update(User user) {
        dao.update(user);
        getBus().post(new BusEvents.DBEvents.UserModified(user.getId()));
    }

    /**
     * With inTx, runInTx wraps the whole cascade in one transaction so an exception rolls every
     * delete back; the method reference resolves to the private no-argument overload.
     */
    public void deleteUserWithAllData(boolean inTx) {
        if (inTx) {
            getDaoSession().runInTx(this::deleteUserWithAllData);
        } else {
            deleteUserWithAllData();
        }
    }

    public void delete(User user) {
        dao.delete(user);
    }

    private void deleteUserWithAllData() {
        DaoSession daoSession = getDaoSession();
        userConfigRepositoryLazy.get().deleteAllUserConfig();
        userProgressRepositoryLazy.get().deleteAll();
        userSchoolRepositoryLazy.get().deleteAllSchoolsWithRelatedData();
        awardEventMappingRepositoryLazy.get().deleteAllAwardEventMappingsWithRelatedData();
        dao.deleteAll();
        // Clearing the session drops its cached entities, so objects loaded before the wipe are
        // not handed back by later queries.
        daoSession.clear();
    }
}
