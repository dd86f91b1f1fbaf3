/*
 * Reads and writes UserSchool rows through greenDAO, with bulk or per-row inserts, lookup by
 * school id, and a delete that clears user stages before the schools themselves.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserSchool;
import com.valdara.tsm.data.db.model.UserSchoolDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserSchoolRepository extends BaseRepository {
    @Inject
    Lazy<UserStageRepository> userStageRepositoryLazy;
    private final UserSchoolDao dao;

    @Inject
    UserSchoolRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserSchoolDao();
    }

    /**
     * With inTx, insertInTx adds the whole list in one transaction; otherwise each row is inserted
     * separately, so a failure partway keeps the rows already written.
     */
    public void insert(List<UserSchool> userSchoolList, boolean inTx) {
        if (inTx) {
            dao.insertInTx(userSchoolList);
        } else {
            for (UserSchool userSchool : userSchoolList) {
                dao.insert(userSchool);
            }
        }
    }

    public void insert(UserSchool userSchool) {
        dao.insert(userSchool);
    }

    public void deleteAllSchoolsWithRelatedData() {
        userStageRepositoryLazy.get().deleteAllUserStagesWithRelatedData();
        dao.deleteAll();
    }

    public List<UserSchool> getAllUserSchools() {
        return dao.loadAll();
    }

    /**
     * Matches the SchoolId column, not the primary key; unique() returns null on no match and
     * throws if two rows share that id.
     */
    public UserSchool getUserSchool(String id) {
        return dao.queryBuilder().where(UserSchoolDao.Properties.SchoolId.eq(id)).unique();
    }
}
