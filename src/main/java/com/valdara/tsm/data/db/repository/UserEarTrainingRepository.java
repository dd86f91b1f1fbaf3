/*
 * Reads and writes UserEarTraining rows through the greenDAO dao that the constructor takes from
 * the session. Lookups go by id, or by lesson through a join on the lesson ear training mapping.
 * Updates post a UserEarTrainingModified event on the bus after the write. Bulk deletion first has
 * the lazily reached question-mapping repository clear its rows, then empties this table.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonEarTrainingMappingDao;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.QueryBuilder;

@Reusable
public class UserEarTrainingRepository extends BaseRepository {

    /**
     * Kept as a Lazy so the question-mapping repository is resolved only when
     * deleteAllUserEarTrainingWithRelatedData runs.
     */
    @Inject Lazy<UserEarTrainingQuestionMappingRepository>userEarTrainingQuestionMappingRepositoryLazy;
    private UserEarTrainingDao dao;

    @Inject
    public UserEarTrainingRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserEarTrainingDao();
    }

    public UserEarTraining getUserEarTraining(Long id) {
        return dao.load(id);
    }

    /**
     * Query the userEarTrainings of particular lesson id using relation
     */

    public List<UserEarTraining> getDeepUserEarTrainingForLessonId(String lessonId) {
        // The join matches each row's mapping id to a LessonEarTrainingMapping and keeps the rows
        // whose mapping carries the given lesson id; if nothing matches, the result is an empty
        // list.
        QueryBuilder<UserEarTraining> queryBuilder = dao.queryBuilder();
        queryBuilder.join(UserEarTrainingDao.Properties.LessonEarTrainingMappingId, LessonEarTrainingMapping.class)
                .where(LessonEarTrainingMappingDao.Properties.LessonId.eq(lessonId));

        List<UserEarTraining> userEarTrainingList = queryBuilder.list();
        int size = userEarTrainingList.size();
        for (int idx = 0; idx < size; idx++) {
            UserEarTraining userEarTraining = userEarTrainingList.get(idx);
            // Calling the relation getters makes greenDAO resolve and cache them now, so callers
            // receive the lesson exercise and question mappings already filled in.
            userEarTraining.getLessonExercise();
            userEarTraining.getUserEarTrainingQuestionMappings();
        }
        return userEarTrainingList;
    }

    public void insert(List<UserEarTraining> userEarTrainings, boolean isTransactionNeed) {
        // With the flag set, all rows go in one transaction. Without it, each insert stands alone,
        // so a failure part way leaves the earlier rows written.
        if (isTransactionNeed) {
            dao.insertInTx(userEarTrainings);
        } else {
            for (UserEarTraining entity : userEarTrainings) {
                dao.insert(entity);
            }
        }
    }

    public void insert(UserEarTraining userEarTraining) {
        dao.insert(userEarTraining);
    }

    public void update(UserEarTraining userEarTraining) {
        // Writes through the entity itself, which must be attached to a session; the event
        // carrying its id is posted only after the write returns.
        userEarTraining.update();
        getBus().post(new BusEvents.DBEvents.UserEarTrainingModified(userEarTraining.getId()));
    }

    public void deleteAllUserEarTrainingWithRelatedData() {
        // Question mappings are cleared before the ear training rows they belong to.
        userEarTrainingQuestionMappingRepositoryLazy.get().deleteAllUserEarTrainingQuestionMappingWithRelatedData();
        dao.deleteAll();
    }
}
