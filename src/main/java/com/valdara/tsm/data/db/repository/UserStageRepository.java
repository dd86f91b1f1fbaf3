/*
 * Reads and writes UserStage rows through a greenDAO DAO taken from the shared DaoSession. Rows
 * are found either by their StageId column or by their primary key. upsert uses the StageId match
 * to choose between inserting and updating. Only update posts a change event on the bus. Clearing
 * the table first clears grade and certificate data through repositories that are resolved lazily.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.data.db.model.UserStageDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserStageRepository extends BaseRepository {

    /**
     * The grade repository is not built until a delete calls get() on this Lazy.
     */
    @Inject
    Lazy<UserGradeRepository> userGradeRepositoryLazy;
    @Inject
    Lazy<CertificateRepository> certificateRepositoryLazy;
    private UserStageDao dao;

    @Inject
    UserStageRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getUserStageDao();
    }

    /**
     * With batch true, all rows go in one transaction. Otherwise each insert stands alone, so a
     * failure partway keeps the rows already written. An empty list writes nothing.
     */
    public void insert(List<UserStage> data, boolean batch) {
        if (batch) {
            dao.insertInTx(data);
        } else {
            for (UserStage item : data)
                dao.insert(item);
        }
    }


    public void insert(UserStage data) {
        dao.insert(data);
    }

    public UserStage getUserStage(String id) {
        // unique() returns null when no row has this StageId.
        return dao.queryBuilder()
                .where(UserStageDao.Properties.StageId.eq(id))
                .unique();
    }

    public UserStage getUserStage(Long id) {
        return dao.queryBuilder()
                .where(UserStageDao.Properties.Id.eq(id))
                .unique();
    }


    public void update(UserStage data) {
        dao.update(data);
        getBus().post(new BusEvents.DBEvents.UserStageModified(data.getId()));
    }

    /**
     * Example: data with StageId s1 and an existing row with id 7 is given id 7 and overwrites
     * that row. With no match, save stores it as given. Unlike update, this posts no bus event.
     */
    public void upsert(UserStage data) {
        UserStage existingData =
                dao.queryBuilder().
                        where(UserStageDao.Properties.StageId.eq(data.getStageId())).unique();
        if (existingData == null) {
            dao.save(data);
        } else {
            data.setId(existingData.getId());
            dao.update(data);
        }
    }

    /**
     * Runs grades, then certificates, then stages. If an earlier call throws, the later tables are
     * left untouched. The value 3 is passed through as is.
     */
    void deleteAllUserStagesWithRelatedData() {
        userGradeRepositoryLazy.get().deleteAllUserGradesWithRelatedData();
        certificateRepositoryLazy.get().deleteAll(3);
        dao.deleteAll();
    }


}
