/*
 * Writes TheoryOption rows through the DAO taken from the session at construction; upsert replaces
 * any stored row that shares an entity's key.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.TheoryOption;
import com.valdara.tsm.data.db.model.TheoryOptionDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class TheoryOptionRepository extends BaseRepository {

    private final TheoryOptionDao dao;

    @Inject
    TheoryOptionRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getTheoryOptionDao();
    }

    public void upsert(List<TheoryOption> options, boolean isInTx) {
        // With isInTx the whole list goes into one transaction; otherwise each row is written on
        // its own, so a failure partway leaves the earlier rows written.
        if (isInTx) {
            dao.insertOrReplaceInTx(options);
        } else {
            for (TheoryOption theoryOption : options) {
                dao.insertOrReplace(theoryOption);
            }
        }
    }
}
