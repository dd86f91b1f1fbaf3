/*
 * Stores and reads UserTheoryAttempt rows through the DAO from the shared DaoSession. It adds no
 * bus events and no related deletes.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserTheoryAttempt;
import com.valdara.tsm.data.db.model.UserTheoryAttemptDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserTheoryAttemptRepository extends BaseRepository {
    private final UserTheoryAttemptDao dao;

    @Inject
    UserTheoryAttemptRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getUserTheoryAttemptDao();
    }

    public void insert(UserTheoryAttempt data) {
        dao.insert(data);
    }

    /**
     * The row is matched by the primary key already set on data.
     */
    public void update(UserTheoryAttempt data) {
        dao.update(data);
    }

    /**
     * The two where calls are combined with AND. Only attempts of this user theory whose HasSynced
     * is false come back, and an empty list is returned when none match.
     */
    public List<UserTheoryAttempt> getUnSyncedUserTheoryAttemptsForUserTheory(Long userTheoryId) {
        return dao.queryBuilder()
                .where(UserTheoryAttemptDao.Properties.UserTheoryId.eq(userTheoryId))
                .where(UserTheoryAttemptDao.Properties.HasSynced.eq(false)).list();
    }

}
