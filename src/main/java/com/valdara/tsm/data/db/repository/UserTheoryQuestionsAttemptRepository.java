/*
 * Inserts, updates, lists unsynced rows and clears UserTheoryQuestionsAttempt rows through the DAO
 * from the shared DaoSession. It holds no links to other repositories.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttempt;
import com.valdara.tsm.data.db.model.UserTheoryQuestionsAttemptDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserTheoryQuestionsAttemptRepository extends BaseRepository {

    private final UserTheoryQuestionsAttemptDao dao;

    @Inject
    UserTheoryQuestionsAttemptRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getUserTheoryQuestionsAttemptDao();
    }

    /**
     * Clears only this one table.
     */
    public void deleteAllUserTheoryQuestionsAttemptWithRelatedData() {
        dao.deleteAll();
    }

    /**
     * With batch true, one transaction is used. Otherwise each row is inserted separately, and
     * earlier rows are kept if a later insert fails.
     */
    public void insert(List<UserTheoryQuestionsAttempt> data, boolean batch) {
        if (batch) {
            dao.insertInTx(data);
        } else {
            for (UserTheoryQuestionsAttempt item : data)
                dao.insert(item);
        }
    }

    /**
     * All rows are updated in one transaction by their primary keys.
     */
    public void update(List<UserTheoryQuestionsAttempt> data) {
        dao.updateInTx(data);
    }

    /**
     * Both conditions passed to one where are combined with AND. It returns the attempts for this
     * mapping id that have not synced, or an empty list.
     */
    public List<UserTheoryQuestionsAttempt> getUnSyncedUserTheoryQuestionsAttemptForUserTheoryQuestionMappingId(Long userTheoryQuestionMappingId) {
        return dao.queryBuilder()
                .where(UserTheoryQuestionsAttemptDao.Properties.UserTheoryQuestionMappingId.eq(userTheoryQuestionMappingId),
                        UserTheoryQuestionsAttemptDao.Properties.HasSynced.eq(false))
                .list();
    }

}
