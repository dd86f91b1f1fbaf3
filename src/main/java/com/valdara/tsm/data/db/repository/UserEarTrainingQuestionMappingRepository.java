/*
 * Writes UserEarTrainingQuestionMapping rows in bulk and deletes them together with their question
 * attempts. It reaches the attempt repository through a lazily injected handle.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionMapping;
import com.valdara.tsm.data.db.model.UserEarTrainingQuestionMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserEarTrainingQuestionMappingRepository extends BaseRepository {

    private final UserEarTrainingQuestionMappingDao dao;
    /**
     * Filled by field injection after the constructor returns, so it is unset inside the
     * constructor; Lazy postpones building the attempt repository until the first get.
     */
    @Inject
    Lazy<UserEarTrainingQuestionAttemptRepository> userEarTrainingQuestionAttemptRepositoryLazy;

    @Inject
    UserEarTrainingQuestionMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserEarTrainingQuestionMappingDao();
    }

    public void insert(List<UserEarTrainingQuestionMapping> mappings, boolean isInTx) {
        if (isInTx) {
            dao.insertInTx(mappings);
        } else {
            for (UserEarTrainingQuestionMapping mapping : mappings) {
                dao.insert(mapping);
            }
        }
    }

    public void update(List<UserEarTrainingQuestionMapping> mappings) {
        dao.updateInTx(mappings);
    }

    public void deleteAllUserEarTrainingQuestionMappingWithRelatedData() {
        // Attempts are cleared before the mappings; nothing here wraps the two deletes in one
        // transaction.
        userEarTrainingQuestionAttemptRepositoryLazy.get().deleteAllUserEarTrainingQuestionAttemptWithRelatedData();
        dao.deleteAll();
    }
}
