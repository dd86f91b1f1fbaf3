/*
 * Manages Curriculum rows through the session's CurriculumDao. It loads by local id or level id,
 * inserts, updates with a bus notification, and deletes all curricula. Three other repositories
 * arrive as Dagger Lazy fields after construction and are only used by the bulk delete. They are
 * resolved on first get(), so they are still null while the constructor runs.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.CurriculumDao;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class CurriculumRepository extends BaseRepository {

    private CurriculumDao dao;

    /**
     * Field-injected after construction; must not be used from the constructor.
     */
    @Inject Lazy<UserSongRepository> userSongRepository;
    @Inject Lazy<UserLessonRepository> userLessonRepository;
    @Inject Lazy<CertificateRepository> certificateRepository;

    @Inject
    CurriculumRepository(DaoSession daoSession, RxBus rxBus) {
        super(daoSession, rxBus);
        dao = daoSession.getCurriculumDao();
    }

    //GET Deep Curriculum By PrimaryKey
    public Curriculum getDeepCurriculum(Long curriculumLocalId) {
        // uniqueOrThrow() throws when no curriculum has this local id, unlike getCurriculum, which
        // returns null.
        Curriculum deepCurriculum = dao.queryBuilder()
                .where(CurriculumDao.Properties.LocalId.eq(curriculumLocalId))
                .build()
                .uniqueOrThrow();
        // The getters' results are discarded, so these calls matter only for what they do to the
        // entity before it is returned.
        deepCurriculum.getCertificate();
        deepCurriculum.getLevel();
        deepCurriculum.getPopSongs();
        deepCurriculum.getCoreSongs();
        deepCurriculum.getUserLessons();
        return deepCurriculum;
    }

    public Curriculum getCurriculum(Long curriculumLocalId) {
        return dao.load(curriculumLocalId);
    }

    public Curriculum getCurriculumByLevelId(String levelId) {
        // Returns null if no curriculum has the level id; throws if several do.
        return dao.queryBuilder()
                .where(CurriculumDao.Properties.LevelId.eq(levelId))
                .build()
                .unique();
    }

    public void insert(Curriculum curriculum) {
        dao.insert(curriculum);
    }

    public void update(Curriculum curriculum) {
        // The entity writes itself; the event is posted afterwards, carrying the local id, so
        // listeners are told only after the update call returned without throwing.
        curriculum.update();

        //trigger CurriculumModified Event
        getBus().post(new BusEvents.DBEvents.CurriculumModified(curriculum.getLocalId()));
    }

    public void insert(List<Curriculum> curriculums, boolean inTransaction) {
        if(inTransaction){
            dao.insertInTx(curriculums);
        } else {
            for (Curriculum curriculum:curriculums) {
                dao.insert(curriculum);
            }
        }
    }

    public void deleteAllCurriculumWithRelatedData() {
        // Related user song, user lesson and type 1 certificate data are cleared before the
        // curriculum rows themselves. Each get() creates the other repository on its first use.
        userSongRepository.get().deleteAllUserSongWithRelatedData();
        userLessonRepository.get().deleteAllUserLessonWithRelatedData();
        certificateRepository.get().deleteAll(1);
        dao.deleteAll();
    }

    public long getCount() {
        return dao.count();
    }

    public List<Curriculum> getAllCurriculums() {
        return dao.loadAll();
    }
}
