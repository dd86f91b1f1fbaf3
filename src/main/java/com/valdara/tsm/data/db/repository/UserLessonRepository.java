/*
 * Manages UserLesson rows and the per-user progress rows attached to each lesson.
 * insertUserLessonWithUserExercises writes a user lesson and, in the same transaction, one
 * progress row for each technique, ear training and theory mapping and for each sight reading
 * group of the linked lesson, plus one row per reading in each group. Updates post a
 * UserLessonModified event. Bulk deletion clears the child repositories, reached through Lazy
 * fields, and level 5 certificates before emptying this table.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.LessonEarTrainingMapping;
import com.valdara.tsm.data.db.model.LessonTechniqueMapping;
import com.valdara.tsm.data.db.model.LessonTheoryMapping;
import com.valdara.tsm.data.db.model.SightReadingGroup;
import com.valdara.tsm.data.db.model.SightReadingGroupSightReadingMapping;
import com.valdara.tsm.data.db.model.UserEarTraining;
import com.valdara.tsm.data.db.model.UserEarTrainingDao;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserLessonDao;
import com.valdara.tsm.data.db.model.UserSightReading;
import com.valdara.tsm.data.db.model.UserSightReadingDao;
import com.valdara.tsm.data.db.model.UserSightReadingGroup;
import com.valdara.tsm.data.db.model.UserSightReadingGroupDao;
import com.valdara.tsm.data.db.model.UserTechnique;
import com.valdara.tsm.data.db.model.UserTechniqueDao;
import com.valdara.tsm.data.db.model.UserTheory;
import com.valdara.tsm.data.db.model.UserTheoryDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

/**
 * For maintaining UserLesson table entries (dao)
 */
@Reusable
public class UserLessonRepository extends BaseRepository {

    private static final String TAG_LOG = "UserLessonRepository";
    /**
     * These are Lazy so each repository is resolved only when deleteAllUserLessonWithRelatedData
     * first uses it.
     */
    @Inject Lazy<UserTechniqueRepository> userTechniqueRepositoryLazy;
    @Inject Lazy<UserSightReadingGroupRepository> userSightReadingGroupRepositoryLazy;
    @Inject Lazy<UserTheoryRepository> userTheoryRepositoryLazy;
    @Inject Lazy<UserEarTrainingRepository> userEarTrainingRepositoryLazy;
    @Inject Lazy<CertificateRepository> certificateRepositoryLazy;
    private UserLessonDao dao;

    @Inject
    UserLessonRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserLessonDao();
    }

    public void insert(UserLesson userLesson) {
        dao.insert(userLesson);
    }

    public void insertUserLessonWithUserExercises(UserLesson userLesson) {
        // runInTx commits only if the block returns normally; an exception rolls back every row
        // inserted here and is rethrown to the caller.
        getDaoSession().runInTx(() -> {
            // This insert must come first: greenDAO stores the new row id on the entity, and every
            // child row below reads it through userLesson.getId().
            dao.insert(userLesson);
            Lesson lesson = userLesson.getLesson();

            UserTechniqueDao userTechniqueDao = getDaoSession().getUserTechniqueDao();
            // The flag is inverted, so a mapping with isMandatory false yields a row that starts
            // completed, while a mandatory one starts incomplete. An empty mapping list adds no
            // rows of that kind.
            for (LessonTechniqueMapping lessonTechniqueMapping : lesson.getTechniqueMappings()) {
                UserTechnique userTechnique = new UserTechnique();
                // Technique, ear training and theory rows link by the mapping's getId(); sight
                // reading group rows by the group's local id.
                userTechnique.setLessonTechniqueMappingId(lessonTechniqueMapping.getId());
                userTechnique.setUserLessonId(userLesson.getId());
                userTechnique.setIsCompleted(!lessonTechniqueMapping.getIsMandatory());
                userTechniqueDao.insert(userTechnique);
            }

            UserEarTrainingDao userEarTrainingDao = getDaoSession().getUserEarTrainingDao();
            for (LessonEarTrainingMapping lessonEarTrainingMapping : lesson.getEarTrainingMappings()) {
                UserEarTraining userEarTraining = new UserEarTraining();
                userEarTraining.setUserLessonId(userLesson.getId());
                userEarTraining.setLessonEarTrainingMappingId(lessonEarTrainingMapping.getId());
                userEarTraining.setIsCompleted(!lessonEarTrainingMapping.getIsMandatory());
                userEarTrainingDao.insert(userEarTraining);
            }

            UserTheoryDao userTheoryDao = getDaoSession().getUserTheoryDao();
            for (LessonTheoryMapping lessonTheoryMapping : lesson.getTheoryMappings()) {
                UserTheory userTheory = new UserTheory();
                userTheory.setUserLessonId(userLesson.getId());
                userTheory.setLessonTheoryMappingId(lessonTheoryMapping.getId());
                userTheory.setIsCompleted(!lessonTheoryMapping.getIsMandatory());
                userTheoryDao.insert(userTheory);
            }

            UserSightReadingGroupDao userSightReadingGroupDao = getDaoSession().getUserSightReadingGroupDao();
            UserSightReadingDao userSightReadingDao = getDaoSession().getUserSightReadingDao();
            for (SightReadingGroup sightReadingGroup : lesson.getSightReadingGroupMappings()) {
                UserSightReadingGroup userSightReadingGroup = new UserSightReadingGroup();
                userSightReadingGroup.setUserLessonId(userLesson.getId());
                userSightReadingGroup.setSightReadingGroupId(sightReadingGroup.getLocalId());
                userSightReadingGroup.setIsCompleted(!sightReadingGroup.getIsMandatory());
                // insert returns the new row id, which links each UserSightReading below to this
                // group row.
                long userSightReadingGroupId = userSightReadingGroupDao.insert(userSightReadingGroup);
                for (SightReadingGroupSightReadingMapping groupSightReadingMapping : sightReadingGroup.getGroupSightReadingMappings()) {
                    UserSightReading userSightReading = new UserSightReading();
                    userSightReading.setSightReadingGroupSightReadingId(groupSightReadingMapping.getId());
                    userSightReading.setUserSightReadingGroupId(userSightReadingGroupId);
                    // Example: with isMandatory true and isTeachingMandatory false, a type 1
                    // reading starts incomplete, while a type 2 reading starts completed.
                    int sightReadingModuleType = groupSightReadingMapping.getType();
                    // type 1 follows the group's mandatory flag, other types its teaching-mandatory flag
                    boolean isCompleted = sightReadingModuleType == 1
                            ? !sightReadingGroup.getIsMandatory() : !sightReadingGroup.getIsTeachingMandatory();
                    userSightReading.setIsCompleted(isCompleted);
                    userSightReadingDao.insert(userSightReading);
                }
            }
        });
    }

    public void update(UserLesson userLesson) {
        userLesson.update();
        // Writes through the entity, which must be attached to a session, and then posts the event
        // with its id.
        postEvent(new BusEvents.DBEvents.UserLessonModified(userLesson.getId()));
    }


    public void insert(List<UserLesson> userLessons, boolean isTransactionNeed) {
        // When the flag is set, the whole list goes in one transaction. Otherwise each row is
        // inserted on its own, and rows inserted before a failure stay written. This path creates
        // no child progress rows.
        if (isTransactionNeed) {
            dao.insertInTx(userLessons);
        } else {
            for (UserLesson userLesson : userLessons) {
                dao.insert(userLesson);
            }
        }
    }

    void deleteAllUserLessonWithRelatedData() {
        // Each child repository clears its own related data before the lesson table is emptied, so
        // no progress row is left referring to a deleted lesson.
        userTechniqueRepositoryLazy.get().deleteAllUserTechniqueWithRelatedData();
        userEarTrainingRepositoryLazy.get().deleteAllUserEarTrainingWithRelatedData();
        userTheoryRepositoryLazy.get().deleteAllUserTheoryWithRelatedData();
        userSightReadingGroupRepositoryLazy.get().deleteAllUserSightReadingGroupWithRelatedData();
        // certificate level of user lessons
        certificateRepositoryLazy.get().deleteAll(5);
        dao.deleteAll();
    }

    public UserLesson getUserLesson(Long id) {
        // A plain load by key; an id with no row gives null.
        return dao.load(id);
    }
}
