/*
 * Stores and loads UserGrade rows through the greenDAO dao taken from the session, and posts a
 * UserGradeModified event after each update. Clearing all grades first removes curriculum data and
 * level 2 certificates through lazily resolved repositories, then empties this table.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserGrade;
import com.valdara.tsm.data.db.model.UserGradeDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserGradeRepository extends BaseRepository {

    @Inject Lazy<CurriculumRepository> curriculumRepositoryLazy;
    @Inject Lazy<CertificateRepository> certificateRepositoryLazy;

    private UserGradeDao dao;

    @Inject
    UserGradeRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserGradeDao();
    }

    public void insert(List<UserGrade> list, boolean isTransactionNeed) {
        if (isTransactionNeed) {
            dao.insertInTx(list);
        } else {
            for (UserGrade userGrade : list) {
                dao.insert(userGrade);
            }
        }
    }

    public void insert(UserGrade userGrade) {
        dao.insert(userGrade);
    }

    public void update(UserGrade userGrade) {
        dao.update(userGrade);
        // The event is posted only after the row is written, and it carries just the id.
        getBus().post(new BusEvents.DBEvents.UserGradeModified(userGrade.getId()));
    }

    public UserGrade getUserGradeDeep(Long id) {
        // loadDeep fetches the row together with its to-one relations in one joined query; an
        // unknown id gives null.
        return dao.loadDeep(id);
    }

    void deleteAllUserGradesWithRelatedData() {
        // Curriculum data is removed before the grade table is emptied.
        curriculumRepositoryLazy.get().deleteAllCurriculumWithRelatedData();
        // certificate level of user grades
        certificateRepositoryLazy.get().deleteAll(2);
        dao.deleteAll();
    }
}
