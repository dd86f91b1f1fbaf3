/*
 * Loads, inserts and updates UserTechnique rows through the DAO from the shared DaoSession. The
 * deep lookups call getHighestScore on each loaded entity before returning it. The lesson lookup
 * finds techniques through a join to LessonTechniqueMapping. Deleting everything clears scores
 * through a lazily resolved ScoreRepository before the technique table.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTechniqueMappingDao;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTechniqueDao;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.QueryBuilder;

@Reusable
public class UserTechniqueRepository extends BaseRepository {

    private UserTechniqueDao dao;

    /**
     * ScoreRepository is only built when a full delete calls get().
     */
    @Inject
    Lazy<ScoreRepository> scoreRepositoryLazy;

    @Inject
    UserTechniqueRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        this.dao = daoSession.getUserTechniqueDao();
    }

    public UserTechnique getDeepUserTechnique(Long id) {
        // load returns null when no row has this id.
        UserTechnique ut = dao.load(id);
        // The result is dropped. The call is made only for its effect on ut before ut is returned.
        ut.getHighestScore();
        return ut;
    }

    public UserTechnique getUserTechnique(Long id) {
        return dao.load(id);
    }

    public List<UserTechnique> getDeepUserTechniquesForLessonId(String lessonId) {
        QueryBuilder<UserTechnique> queryBuilder =
                dao.queryBuilder();
        // Joins LessonTechniqueMappingId to the mapping's primary key and keeps only techniques
        // whose mapping has this lessonId. With no match, the result is an empty list.
        queryBuilder.join(UserTechniqueDao.Properties.LessonTechniqueMappingId,
                LessonTechniqueMapping.class)
                .where(LessonTechniqueMappingDao.Properties.LessonId.eq(lessonId));
        List<UserTechnique> userTechniques = queryBuilder.list();
        // The size is read once, since the loop does not change the list.
        for (int i = 0, sz = userTechniques.size(); i < sz; i++) {
            UserTechnique ut = userTechniques.get(i);
            ut.getHighestScore();
        }
        return userTechniques;
    }

    public void insert(List<UserTechnique> data, boolean batch) {
        if (batch) {
            dao.insertInTx(data);
        } else {
            for (UserTechnique item : data)
                dao.insert(item);
        }
    }

    public void update(UserTechnique data) {
        // Uses the entity's own update method instead of dao. In greenDAO this requires the entity
        // to be attached to a DaoSession, as loaded or inserted ones are.
        data.update();
    }

    public void deleteAllUserTechniqueWithRelatedData() {
        // The value 3 is passed through as is. Scores are cleared before techniques, and an
        // exception there leaves the technique table intact.
        scoreRepositoryLazy.get().deleteAll(3);
        dao.deleteAll();
    }

    public void insert(UserTechnique data) {
        dao.insert(data);
    }
}
