/*
 * Loads, inserts, updates and deletes UserTheory rows through the UserTheoryDao taken from the
 * shared DaoSession. The "deep" reads call getHighestScore on each result before returning it.
 * Updates announce themselves on the bus. Bulk deletion first clears question-mapping data through
 * a lazily resolved repository.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMappingDao;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.greendao.query.QueryBuilder;

@Reusable
public class UserTheoryRepository extends BaseRepository {

    private UserTheoryDao dao;

    /**
     * Set by member injection after the constructor runs; the Lazy defers creating the mapping
     * repository until a bulk delete first needs it.
     */
    @Inject
    Lazy<UserTheoryQuestionMappingRepository> userTheoryQuestionMappingRepositoryLazy;

    @Inject
    UserTheoryRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserTheoryDao();
    }


    public UserTheory getDeepUserTheory(Long userTheoryId) {
        UserTheory userTheory = dao.load(userTheoryId);
        // to make sure the score is properly loaded
        userTheory.getHighestScore();
        return userTheory;
    }

    public UserTheory getUserTheory(Long userTheoryId) {
        return dao.load(userTheoryId);
    }

    public List<UserTheory> getDeepUserTheoryForCurriculumId(String curriculumId) {
        QueryBuilder<UserTheory> queryBuilder = dao.queryBuilder();
        // Joins LessonTheoryMappingId to the LessonTheoryMapping key and keeps rows whose LessonId
        // equals curriculumId; no match gives an empty list.
        queryBuilder.join(UserTheoryDao.Properties.LessonTheoryMappingId,LessonTheoryMapping.class)
                .where(LessonTheoryMappingDao.Properties.LessonId.eq(curriculumId));
        List<UserTheory> userTheories = queryBuilder.list();

        int size = userTheories.size();
        for (int i = 0; i < size; i++) {
            // to make sure the score is properly loaded
            userTheories.get(i).getHighestScore();
        }

        return userTheories;
    }

    /**
     * With isTransaction true the whole batch commits as one unit; otherwise each insert stands
     * alone, so rows inserted before a failing one remain.
     */
    public void insert(List<UserTheory> userTheories, boolean isTransaction) {
        if (isTransaction) {
            dao.insertInTx(userTheories);
        } else {
            for (UserTheory userTheory : userTheories) {
                dao.insert(userTheory);
            }
        }
    }

    public void update(UserTheory userTheory) {
        userTheory.update();
        // Posted after the write and carrying only the id; a listener that reloads that id sees
        // the updated row.
        getBus().post(new BusEvents.DBEvents.UserTheoryModified(userTheory.getId()));
    }

    public void deleteAllUserTheoryWithRelatedData() {
        // Question-mapping data is removed before the user theories themselves.
        userTheoryQuestionMappingRepositoryLazy.get().deleteAllUserTheoryQuestionMappingWithRelatedData();
        dao.deleteAll();
    }

    public void insert(UserTheory userTheory) {
        dao.insert(userTheory);
    }

    public UserTheory getUserTheory(Long lessonTheoryMappingId, Long userLessonId) {
        // unique() returns null when no row matches both ids and throws when several do.
        return dao.queryBuilder()
                .where(UserTheoryDao.Properties.LessonTheoryMappingId.eq(lessonTheoryMappingId))
                .where(UserTheoryDao.Properties.UserLessonId.eq(userLessonId)).build().unique();
    }
}
