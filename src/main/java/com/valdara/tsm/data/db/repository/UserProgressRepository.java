/*
 * Stores one UserProgress row per user school through the greenDAO UserProgressDao, posting a
 * UserProgressModified event on the RxBus after each save, update or insert so listeners can
 * reload it; deleteAll posts none.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserProgressDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import javax.inject.Inject;

@Reusable
public class UserProgressRepository extends BaseRepository {
    private final UserProgressDao dao;

    @Inject
    UserProgressRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserProgressDao();
    }

    /**
     * Upserts keyed on CurrentUserSchoolId rather than the primary key: unique() returns null when
     * no row matches and throws when more than one does.
     */
    public void upsert(UserProgress userProgress) {
        UserProgress dbUserProgress = dao.queryBuilder()
                .where(UserProgressDao.Properties.CurrentUserSchoolId.eq(userProgress.getCurrentUserSchoolId()))
                .build()
                .unique();
        if (dbUserProgress == null) {
            dao.save(userProgress);
            getBus().post(new BusEvents.DBEvents.UserProgressModified(userProgress.getId()));
        } else {
            // update
            userProgress.setId(dbUserProgress.getId());
            // The id copied from the stored row just above makes update() target that row, since
            // greenDAO updates by the entity's key.
            dao.update(userProgress);
            getBus().post(new BusEvents.DBEvents.UserProgressModified(userProgress.getId()));
        }
    }

    /**
     * Returns null when this school has no progress row yet.
     */
    public UserProgress getUserProgress(Long currentUserSchoolId) {
        return dao.queryBuilder()
                .where(UserProgressDao.Properties.CurrentUserSchoolId.eq(currentUserSchoolId))
                .unique();
    }

    public void update(UserProgress progress){
        dao.update(progress);
        getBus().post(new BusEvents.DBEvents.UserProgressModified(progress.getId()));
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public void insert(UserProgress userProgress) {
        dao.insert(userProgress);
        getBus().post(new BusEvents.DBEvents.UserProgressModified(userProgress.getId()));
    }
}
