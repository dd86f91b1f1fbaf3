/*
 * Upserts grade concept rows with insert-or-replace, so a stored row with a matching primary key
 * is replaced. The DAO is taken from the session once, when the repository is built.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.GradeConcept;
import com.valdara.tsm.data.db.model.GradeConceptDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class GradeConceptRepository extends BaseRepository {

    private final GradeConceptDao dao;

    @Inject
    GradeConceptRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getGradeConceptDao();
    }

    public void upsert(List<GradeConcept> gradeConceptList, boolean batchInsert) {
        // With batchInsert the list is written inside one transaction, all or nothing; otherwise
        // each concept commits on its own and earlier rows stay after a failure.
        if (batchInsert) {
            dao.insertOrReplaceInTx(gradeConceptList);
        } else {
            for (GradeConcept gradeConcept : gradeConceptList) {
                dao.insertOrReplace(gradeConcept);
            }
        }
    }
}
