/*
 * Inserts, updates and clears UserTheoryQuestionMapping rows through the DAO from the shared
 * DaoSession. Clearing first empties the question attempts table through a lazily resolved
 * repository.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserTheoryQuestionMapping;
import com.valdara.tsm.data.db.model.UserTheoryQuestionMappingDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserTheoryQuestionMappingRepository extends BaseRepository {

    private final UserTheoryQuestionMappingDao dao;

    @Inject
    Lazy<UserTheoryQuestionsAttemptRepository> userTheoryQuestionsAttemptRepositoryLazy;

    @Inject
    UserTheoryQuestionMappingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getUserTheoryQuestionMappingDao();
    }

    /**
     * With batch true, one transaction is used. With false, rows are inserted one by one, and
     * earlier rows are kept if a later insert fails.
     */
    public void insert(List<UserTheoryQuestionMapping> data, boolean batch) {
        if (batch) {
            dao.insertInTx(data);
        } else {
            for (UserTheoryQuestionMapping item : data)
                dao.insert(item);
        }
    }

    /**
     * All rows are updated in one transaction, and each row needs its primary key set.
     */
    public void update(List<UserTheoryQuestionMapping> data) {
        dao.updateInTx(data);
    }


    /**
     * Attempts are cleared before mappings. If that call throws, the mappings stay.
     */
    public void deleteAllUserTheoryQuestionMappingWithRelatedData() {
        userTheoryQuestionsAttemptRepositoryLazy.get().deleteAllUserTheoryQuestionsAttemptWithRelatedData();
        dao.deleteAll();
    }
}
