/*
 * Reads single grades by id and upserts lists of grades with insert-or-replace. The DAO comes from
 * the session object kept by the base class, not directly from the constructor argument.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Grade;
import com.valdara.tsm.data.db.model.GradeDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class GradeRepository extends BaseRepository {

    private GradeDao gradeDao;

    @Inject
    GradeRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        gradeDao = getDaoSession().getGradeDao();
    }

    /**
     * uniqueOrThrow throws when no grade has this id, and also when more than one row matches, so
     * callers must pass an id that exists; it never returns null.
     */
    public Grade getGrade(String gradeId) {
        return gradeDao.queryBuilder()
                .where(GradeDao.Properties.Id.eq(gradeId))
                .build()
                .uniqueOrThrow();
    }

    public void upsert(List<Grade> gradeList, boolean inTx) {
        // inTx makes the whole list one atomic transaction; without it each grade commits
        // separately, and a failure keeps the grades written before it.
        if (inTx) {
            gradeDao.insertOrReplaceInTx(gradeList);
        } else {
            for (Grade grade : gradeList) {
                gradeDao.insertOrReplace(grade);
            }
        }
    }
}
