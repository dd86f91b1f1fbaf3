/*
 * Writes single UserEarTrainingAttempt rows and lists those not yet marked as synced for a given
 * UserEarTrainingId.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserEarTrainingAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingAttemptDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserEarTrainingAttemptRepository extends BaseRepository {

    private final UserEarTrainingAttemptDao dao;

    @Inject
    UserEarTrainingAttemptRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserEarTrainingAttemptDao();
    }

    public void insert(UserEarTrainingAttempt attempt) {
        // A plain insert, not an upsert, so an attempt whose key already exists fails on the key
        // constraint.
        dao.insert(attempt);
    }

    public void update(UserEarTrainingAttempt attempt) {
        dao.update(attempt);
    }

    public List<UserEarTrainingAttempt> getUnSyncedUserEarTrainingAttemptsForUserEarTraining(Long userEarTrainingId) {
        // Chained where calls are combined with AND, so both conditions must hold; the list is
        // empty when nothing matches.
        return dao.queryBuilder().where(UserEarTrainingAttemptDao.Properties.UserEarTrainingId.eq(userEarTrainingId))
                .where(UserEarTrainingAttemptDao.Properties.HasSynced.eq(false)).list();
    }
}
