/*
 * Reads and writes School rows through the SchoolDao it takes from the inherited session. It lists
 * schools in their stored order, fetches one by id, and supports insert, delete-all and bulk
 * upsert. It also overrides the inherited transaction hooks so they act on this DAO's database.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.SchoolDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class SchoolRepository extends BaseRepository {

    private SchoolDao schoolDao;

    @Inject
    public SchoolRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        schoolDao = getDaoSession().getSchoolDao();
    }

    public List<School> getAllSchools() {
        // Sorted ascending by the Order column rather than by id.
        return schoolDao.queryBuilder().orderAsc(SchoolDao.Properties.Order).list();
    }

    public School getSchool(String schoolId) {
        // Gives null when no school has this id.
        return schoolDao.queryBuilder()
                .where(SchoolDao.Properties.Id.eq(schoolId))
                .build()
                .unique();
    }

    public void insertSchool(School school) {
        schoolDao.insert(school);
    }

    public void deleteAllSchools() {
        schoolDao.deleteAll();
    }

    /**
     * With isTransaction true, the list is written in one insertOrReplaceInTx call. Otherwise each
     * school is written separately, and an existing key is replaced in both cases.
     */
    public void upsert(List<School> schools, boolean isTransaction){
        if (isTransaction){
            schoolDao.insertOrReplaceInTx(schools);
        } else {
            for (School school : schools){
                schoolDao.insertOrReplace(school);
            }
        }
    }

    @Override
    public void beginTransaction() {
        schoolDao.getDatabase().beginTransaction();
    }

    @Override
    public void endTransaction() {
        schoolDao.getDatabase().endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        schoolDao.getDatabase().setTransactionSuccessful();
    }
}
