/*
 * Stores question-level ear-training attempts in bulk and updates them in one transaction. It also
 * lists the unsynced ones for a question mapping and can empty the table.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttempt;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionAttemptDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserEarTrainingQuestionAttemptRepository extends BaseRepository {

    private final UserEarTrainingQuestionAttemptDao dao;

    @Inject
    UserEarTrainingQuestionAttemptRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserEarTrainingQuestionAttemptDao();
    }

    public void deleteAllUserEarTrainingQuestionAttemptWithRelatedData() {
        // Clears every row of this DAO's table and touches no other table.
        dao.deleteAll();
    }

    public void insert(List<UserEarTrainingQuestionAttempt> attempts, boolean isInTx) {
        if (isInTx) {
            // Plain inserts, not upserts, so a duplicate key makes the write fail. Inside the
            // transaction the whole batch is dropped, while in the loop the earlier rows remain.
            dao.insertInTx(attempts);
        } else {
            for (UserEarTrainingQuestionAttempt attempt : attempts) {
                dao.insert(attempt);
            }
        }
    }

    public void update(List<UserEarTrainingQuestionAttempt> attempts) {
        // Always transactional; each attempt must already carry its key for update to find its
        // row.
        dao.updateInTx(attempts);
    }

    public List<UserEarTrainingQuestionAttempt> getUnSyncedUserEarTrainingQuestionAttemptsForUserEarTrainingQuestionMappingId(Long userEarTrainingQuestionMappingId) {
        return dao.queryBuilder().where(UserEarTrainingQuestionAttemptDao.Properties.UserEarTrainingQuestionMappingId.eq(userEarTrainingQuestionMappingId)).where(UserEarTrainingQuestionAttemptDao.Properties.HasSynced.eq(false)).list();
    }
}
