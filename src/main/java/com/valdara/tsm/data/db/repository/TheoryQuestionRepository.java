/*
 * Stores TheoryQuestion rows using the session's TheoryQuestionDao; an entity whose key already
 * exists replaces the stored row.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.TheoryQuestion;
import com.valdara.tsm.data.db.model.TheoryQuestionDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class TheoryQuestionRepository extends BaseRepository {

    private final TheoryQuestionDao dao;

    @Inject
    TheoryQuestionRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getTheoryQuestionDao();
    }

    public void upsert(List<TheoryQuestion> question, boolean isInTx) {
        // Passing true writes the list in a single all-or-nothing transaction. Passing false
        // issues one statement per question, so rows before a failing one stay saved.
        if (isInTx) {
            dao.insertOrReplaceInTx(question);
        } else {
            for (TheoryQuestion theoryQuestion : question) {
                dao.insertOrReplace(theoryQuestion);
            }
        }
    }
}
