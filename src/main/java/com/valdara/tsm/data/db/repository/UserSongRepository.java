/*
 * Manages a user's songs through the greenDAO session and coordinates their dependent rows. Single
 * inserts post an added event. The paired insert and delete run together with the song's practice
 * rows inside one session transaction. The bulk clear removes practices, scores, certificates and
 * then songs. The score, certificate and practice repositories are deferred references, resolved
 * on first use.
 */
package com.valdara.tsm.data.db.repository;

import com.valdara.tsm.base.BaseRepository;
import com.valdara.tsm.data.db.model.DaoSession;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.model.UserSongDao;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import dagger.Lazy;
import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

@Reusable
public class UserSongRepository extends BaseRepository {
    private static final String TAG_LOG = "UserSongRepository";
    private final UserSongDao dao;

    @Inject
    Lazy<ScoreRepository> scoreRepository;

    @Inject
    Lazy<CertificateRepository> certificateRepository;

    @Inject
    Lazy<UserSongPracticeRepository> userSongPracticeRepository;


    @Inject
    UserSongRepository(DaoSession daoSession, RxBus bus) {
        super(daoSession, bus);
        dao = daoSession.getUserSongDao();
    }

    public long insert(UserSong userSong) {
        long id = dao.insert(userSong);
        // Posted after the insert, once greenDAO has set the entity's id, so the event carries the
        // new key.
        postEvent(new BusEvents.DBEvents.UserSongAdded(userSong.getId()));
        return id;
    }

    public UserSong getUserSong(Long id) {
        return dao.load(id);
    }

    public void insertUserSongWithUserSongPractices(UserSong userSong) {
        getDaoSession().runInTx(() -> {
            // The song goes in first so its id exists for the practice rows. Any exception rolls
            // back both inserts.
            insert(userSong);
            userSongPracticeRepository.get().insertAllUserSongPractices(userSong);
        });
    }

    public void deleteUserSongWithUserSongPractices(UserSong userSong) {
        getDaoSession().runInTx(() -> {
            // Deletes practices and their scores first, then the song's own scores, then the song,
            // all inside one transaction.
            userSongPracticeRepository.get().deleteSongPracticesWithScores(userSong.getUserSongPractices());
            scoreRepository.get().deleteAll(1, userSong.getId());
            delete(userSong);
        });
    }

    void deleteAllUserSongWithRelatedData() {
        userSongPracticeRepository.get().deleteAllUserSongPracticesWithRelatedData();
        scoreRepository.get().deleteAll(1);
        certificateRepository.get().deleteAll(4);
        dao.deleteAll();
    }

    public void update(UserSong userSong) {
        userSong.update();
        postEvent(new BusEvents.DBEvents.UserSongModified(userSong.getId()));
    }

    public void delete(UserSong userSong) {
        userSong.delete();
        dao.detachAll();
    }

    public void insert(List<UserSong> userSongList, boolean batch) {
        // The batch path inserts in one transaction and posts no events. The other path posts one
        // added event per song.
        if(batch)
            dao.insertInTx(userSongList);
        else
            for(UserSong item : userSongList){
                insert(item);
            }
    }

    public List<UserSong> getUserSongsByCurriculumId(Long curriculumId) {
        return dao.queryBuilder().where(UserSongDao.Properties.CurriculumId.eq(curriculumId)).list();
    }
}
