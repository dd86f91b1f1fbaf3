/*
 * Upserts Theory rows through the session's TheoryDao, replacing any row that shares an entity's
 * primary key.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Theory;
import com.valdara.tsm.data.db.model.TheoryDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class TheoryRepository extends BaseRepository {

    private final TheoryDao dao;
    @Inject
    TheoryRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getTheoryDao();
    }

    public void upsert(List<Theory> theories, boolean isInTx) {
        // The transactional path commits the whole list at once. The loop writes each theory
        // separately, so a failure midway through the list keeps the earlier ones.
        if (isInTx) {
            dao.insertOrReplaceInTx(theories);
        } else {
            for (Theory theory : theories) {
                dao.insertOrReplace(theory);
            }
        }
    }
}
